/*
 * A service that cannot be bound, whose only logic is a round-trip test of a shared preference
 * file. test() writes three header strings into the first entry of each KEY_VIDEOS row and commits
 * them. It then clears the first entry in memory, and readPrefs reloads it from the file and logs
 * it, so a working file logs Title. KEY_VIDEOS is static, so every instance shares it.
 */
package com.solbedor.silvergearliveweathervideoringFree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

public class preferences extends Service {
	private SharedPreferences sharedPreferences;
	
	public static final String PREFS_READ_WRITE = "PREFS_READ_WRITE";
       public static final String KEY_READ_WRITE  = "KEY_READ_WRITE";
       /**
        * Three rows of 100 entries, of which only index 0 of each row is used. The preference keys
        * are literal strings such as "KEY_VIDEOS[0][0]"; they are not built from the indices.
        */
       public static String KEY_VIDEOS[][] = new String[3][100];
       
       /**
        * readPrefs()
        * <SharedPreferences sharedPreferences>
        */
       private void readPrefs()
       {
           /* Read back the preferences written by writePrefsTest() */
           try {
    		   // The package context is not kept and a missing package is ignored, so the read
    		   // below always uses this service's own preference file.
    		   createPackageContext("com.solbedor.service", Context.MODE_PRIVATE);
		   } catch (PackageManager.NameNotFoundException e) {
		    }
    		 sharedPreferences = getSharedPreferences( PREFS_READ_WRITE, Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE);

           // Falls back to an empty string when the key was never written.
           KEY_VIDEOS[0][0]  = sharedPreferences.getString("KEY_VIDEOS[0][0]", "");
           
       }
       
       private void writePrefsTest() 
       {        	
           /* Write some test values into the preferences */
           try {
    		   createPackageContext("com.solbedor.service", Context.MODE_WORLD_WRITEABLE);
		   } catch (PackageManager.NameNotFoundException e) {
		    }
    		 
    		 
    		 // put key-value pairs in a string        
                    KEY_VIDEOS[0][0] = "Title";
	    			KEY_VIDEOS[1][0] = "Thumb";
	    			KEY_VIDEOS[2][0] = "Video";
	    		
	    			sharedPreferences = getSharedPreferences( PREFS_READ_WRITE, Context.MODE_WORLD_WRITEABLE + Context.MODE_WORLD_READABLE);
		        	SharedPreferences.Editor prefsPrivateEditor = 
		        		    sharedPreferences.edit();
               
               prefsPrivateEditor.putString("KEY_VIDEOS[0][0]", KEY_VIDEOS[0][0]);
               prefsPrivateEditor.putString("KEY_VIDEOS[1][0]", KEY_VIDEOS[1][0]);
               prefsPrivateEditor.putString("KEY_VIDEOS[2][0]", KEY_VIDEOS[2][0]);
               
               // commit() writes synchronously, so the read in test() sees these values.
               prefsPrivateEditor.commit();
       }
       
       /**
        * Writes test values, reads them back and logs the result
        */
       public void test() 
       {          
           writePrefsTest();
           // Now read these preferences back
           
           KEY_VIDEOS[0][0] = null;
           
           // Because the entry was cleared just before this read, a logged Title can only have
           // come from the file.
           readPrefs();
           Log.e("preferences", KEY_VIDEOS[0][0] + ""  );               

       }
	
	 
	@Override
	public void onCreate() {
		 super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}

}
