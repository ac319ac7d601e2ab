/*
 * Preference screen for the flag that videoDB stores as the no-standard-ring setting. onCreate
 * copies the stored flag into both the named preference file and the manager's default file before
 * the XML is inflated, so the checkbox starts at the stored value. The listener writes every later
 * change back to videoDB. Losing window focus reopens the main screen and closes this one.
 */
package com.solbedor.silvergearliveweathervideoringFree;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.solbedor.videoDB;

public class mypref extends PreferenceActivity implements OnSharedPreferenceChangeListener
{
   static final String PREFERENCE = "preference_silvergearliveweathervideoringFree";
   @SuppressWarnings("unused")
private int nix = 0;
   
   @Override
   protected void onDestroy()
   {	
	  nix = 1;
      // Unregistered before super.onDestroy(), so no change callback reaches a destroyed activity.
      getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
      super.onDestroy();
   }

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        SharedPreferences prefs = getSharedPreferences(mypref.PREFERENCE, Context.MODE_PRIVATE);

        videoDB vDB1 = new videoDB();
        
        prefs.edit().putBoolean("preference_silvergearliveweathervideoringFree_oldringtoneoff", vDB1.getnostandardringconfig()).commit();
        
        getSharedPreferences(mypref.PREFERENCE, Context.MODE_PRIVATE);
        // The inflated preferences read from the manager's file, so this write sets the checkbox's
        // starting state.
        getPreferenceManager().getSharedPreferences().edit().putBoolean("preference_silvergearliveweathervideoringFree_oldringtoneoff", vDB1.getnostandardringconfig()).commit();
    	    	
      addPreferencesFromResource(R.xml.preferences_solbedor);
      
      // Registered after inflation, so the writes above trigger no callback.
      getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
   {
	   videoDB vDB1 = new videoDB();
       // The key argument is ignored: any change rereads this one flag, with true as the default
       // when it is absent.
       vDB1.setnostandardringconfig(sharedPreferences.getBoolean("preference_silvergearliveweathervideoringFree_oldringtoneoff", true));
   }
   
   @Override
   public void onWindowFocusChanged(boolean hasFocus) 
   {
	   super.onWindowFocusChanged(hasFocus);
	       if (!hasFocus)
	       {
	    		Intent i = new Intent(Intent.ACTION_VIEW)
	    		.addCategory(Intent.CATEGORY_DEFAULT)
	    		.setComponent(new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree", 
	    		"com.solbedor.silvergearliveweathervideoringFree.main") );
	    			
				startActivity(i);
	    		finish();		
	       }
   }

}
