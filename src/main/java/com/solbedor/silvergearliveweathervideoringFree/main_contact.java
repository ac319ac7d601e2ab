/*
 * Assigns list rows to one video. The launching intent supplies a video name and a second name,
 * which is shown at the top of the screen. Tapping a row passes its position and the video name to
 * videoCONTACTlistAdapter. onStop then writes the adapter's dataArray through
 * videoDB.setPhoneList. The done button and the Back key both reopen the main screen and close
 * this one; losing window focus only closes it.
 */
package com.solbedor.silvergearliveweathervideoringFree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.solbedor.videoDB;

import java.io.File;

public class main_contact extends Activity implements OnClickListener  {
	private static final String TAG = "main.class";

	/**
	 * mainview
	 */
	public CheckBox ActivatedChkBx;
		
	public static int widgetid_extern = 0;
	
	/**
	 * videolist
	 */
	public ListView videoCONTACTlist;
	public videoCONTACTlistAdapter videoCONTACTadapter;
	
	public static final String PREFS_NAME = "VRTPrefsFile";
	public static final String PREF_FILE_NAME = "VRT.conf";
	
	public ProgressDialog MyDialog;
	
	public final main_contact MyMain = this;
	
	public Boolean listOK = false;
	
	String VideoName = "";
	String Name = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_contact_solbedor);
        
  	  	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	
    	/**
    	 * Set flag to on
    	 */
    	listOK = true;

    	/**
    	 * get contactname and used Videoname
    	 */
    	Intent sender = getIntent();
        // The launching intent must carry extras, since getExtras() is null when there are none.
        // VideoName is kept for the click handler below.
        VideoName = sender.getExtras().getString("VideoName" );
        Name = sender.getExtras().getString("Name" );
        TextView myAns = (TextView)findViewById(R.id.textCONTACTvideo);
        myAns.setText(Name);
    	
		((Button)findViewById(R.id.info_done_contact)).setOnClickListener(this);
		((Button)findViewById(R.id.info_done_contact)).requestFocus();
		
		/**
		 * Set Listview
		 */
		setMyListe();

    } 
     
    public void setMyListe() {
		
		/**
		 * videolist
		*/
		videoCONTACTlist = (ListView)findViewById(R.id.listCONTACT);
		videoCONTACTadapter = new videoCONTACTlistAdapter(this);
		videoCONTACTlist.setAdapter( videoCONTACTadapter );
		videoCONTACTlist.setClickable(true);
		/**
		 * click on item
		 */
        videoCONTACTlist.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
         	// Each click passes the tapped position together with the video name received in
         	// onCreate.
         	videoCONTACTadapter.setSelectedPosition(position, VideoName);
        	
			}

        });        
    }
	
	public void onClick(View ziel)
	{
		switch (ziel.getId()){
			case R.id.info_done_contact:
	    		// Explicit component for the main screen; finish() right after keeps this screen
	    		// off the back stack.
	    		Intent i = new Intent(Intent.ACTION_VIEW)
	    		.addCategory(Intent.CATEGORY_DEFAULT)
	    		.setComponent(new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree", 
	    		"com.solbedor.silvergearliveweathervideoringFree.main") );
	    			
				startActivity(i);
	    		finish();
	    		break;	
	    		
		}
	}
	

	
	/**
	 * save phone list
	 */
	@Override
	protected void onStop() {

		setContentView(R.layout.main_contact_solbedor);

		videoDB vDB = new videoDB();
		// Runs on every stop, so leaving by the done button, the Back key or a focus loss always
		// passes through this save of the adapter's current data.
		vDB.setPhoneList(videoCONTACTadapter.dataArray);	

		super.onStop();
	
	}


	private boolean check_file_exist(String mypath, String myfile){  

		File f=new File(mypath, myfile);  

		boolean isExists=f.exists();  

		return isExists;  
	} 	
	/**
	 * window onfocus change close
	 */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
       super.onWindowFocusChanged(hasFocus);
       if (!hasFocus)
       {
    	    finish();
       }
    }

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

	        // Back reopens the main screen explicitly before the default key handling runs.
	        if (keyCode == KeyEvent.KEYCODE_BACK) 
	        {
	    		Intent i = new Intent(Intent.ACTION_VIEW)
	    		.addCategory(Intent.CATEGORY_DEFAULT)
	    		.setComponent(new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree", 
	    		"com.solbedor.silvergearliveweathervideoringFree.main") );
	    			
				startActivity(i);
	    		finish();
	        }	        
	        
	        // The default handling still runs, for Back as well.
	        return super.onKeyDown(keyCode, event);
	 }


}
