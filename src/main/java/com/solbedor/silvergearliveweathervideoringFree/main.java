/*
 * Main screen. On creation it makes sure the shared SQLite database at /sdcard/videoDB/videoDB
 * exists and holds a row for the app's own video, downloading that video and its thumbnail when
 * the row is missing. It then lists the stored videos and opens a preplay screen for the one
 * tapped. The activation checkbox mirrors a flag kept through videoDB. When the screen stops, that
 * flag is saved, CallLoggerService is started or stopped to match it, and the ring stream is muted
 * or restored. FirstinitDB must finish before the flag or the list is read, because both depend on
 * the database file.
 */
package com.solbedor.silvergearliveweathervideoringFree;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.solbedor.service.CallLoggerService;
import com.solbedor.videoDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * Also acts as the click handler for the three buttons wired in onCreate.
 */
public class main extends Activity implements OnClickListener  {
	private static final String TAG = "main.class";
	
	/**
	 * mainview
	 */
	public CheckBox ActivatedChkBx;
		
	public static int widgetid_extern = 0;
	
	/**
	 * videolist
	 */
	public ListView videoDBlist;
	/**
	 * Supplies, through getLink(position), the file name that is appended to /sdcard/videoDB/ when
	 * a row is tapped.
	 */
	public videoDBlistAdapter videoDBadapter;
	
	/**
	 * Name of the private SharedPreferences file that getSettings returns.
	 */
	public static final String PREFS_NAME = "VRTPrefsFile";
	public static final String PREF_FILE_NAME = "VRT.conf";
	
	public SharedPreferences prefs;
	
	public ProgressDialog MyDialog;
	
	/**
	 * Self reference, used as the Context for the Toast shown when the first download fails.
	 */
	public final main MyMain = this;
	
	/**
	 * Set to true only after onCreate has read the stored activation state.
	 */
	public Boolean listOK = false;
	
    public void startVRT() {
    	Log.d(TAG, "startVRT()");
        // An explicit component means only this named video activity receives the intent, whatever
        // the intent filters say.
        Intent IntentofAlarm = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setComponent(new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree",
		"com.solbedor.silvergearliveweathervideoringFree.showvideo.video"));
        startActivity(IntentofAlarm);
    }
    
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_solbedor);
        
  	  	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  	  	/**
  	  	 * mainview
  	  	 */
  	  	ActivatedChkBx =  (CheckBox) findViewById(R.id.activeCheckBox);	
  	  	/**
	     * videoring data
	     */
	    try { FirstinitDB(); } catch (IOException e) { e.printStackTrace(); finish(); return; }
	    // Reached only when FirstinitDB returned normally; an IOException there has already
	    // finished the screen before any view was wired.
	    videoDB vDB = new videoDB();
    	/**
    	 * Show the stored activation state in the checkBox
    	 */

    	ActivatedChkBx.setChecked(vDB.getActivatedconfig());	
    	
    	/**
    	 * Set flag to on
    	 */
    	listOK = true;

		((Button)findViewById(R.id.info_done_vrt)).setOnClickListener(this);
		((Button)findViewById(R.id.info_done_vrt)).requestFocus();
		
		((Button)findViewById(R.id.config_info)).setOnClickListener(this);
		
		((Button)findViewById(R.id.morefromdeveloper)).setOnClickListener(this);
    
		/**
		 * Set Listview
		 */
		setMyListe();
        
    } 
     
    public void setMyListe() {
		
		/**
		 * videolist
		*/
		videoDBlist = (ListView)findViewById(R.id.listDB);
		// The adapter is built with this activity as its context, and the list rows come from it.
		videoDBadapter = new videoDBlistAdapter(this);
		videoDBlist.setAdapter(videoDBadapter);
		videoDBlist.setClickable(true);
		/**
		 * click on item
		 */
        videoDBlist.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
            	// The selection is recorded before finish(); finish() only schedules closing, so
            	// the intent below is still built and started.
            	videoDBadapter.setSelectedPosition(position);
            	
		    	finish();
				
				/**
				 * call video preplay
				 */				
		    	Intent i = new Intent(Intent.ACTION_VIEW)
		    	.addCategory(Intent.CATEGORY_DEFAULT)
		    	.setComponent(new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree", 
		    	"com.solbedor.silvergearliveweathervideoringFree.showvideo.videopreplay"));			
				/**
				 * path to your selected video
				 */
		    	i.putExtra("ComingFrom", "/sdcard/videoDB/" + videoDBadapter.getLink(position));		    		
		    	// Example: a link of clip.mp4 sends ComingFrom=/sdcard/videoDB/clip.mp4.
		    	startActivity(i);
				
			}

        });        
    }
	/**
	 * Starts an intent which will call the video preplay activity
	 * 
	 * @param path the directory of the video file
	 * @param fileName the name of the video file
	 * @param autoplay only start the activity when true
	 */
	public void videoPlayer(String path, String fileName, boolean autoplay)
	{						
		// Example: path /sdcard/videoDB and fileName clip.mp4 give
		// ComingFrom=/sdcard/videoDB/clip.mp4. With autoplay false nothing is started.
		if(autoplay == true)
		{
			Intent i = new Intent(Intent.ACTION_VIEW)
			.addCategory(Intent.CATEGORY_DEFAULT)
			.setComponent(new ComponentName(this, 
			"com.solbedor.silvergearliveweathervideoringFree.showvideo.videopreplay"));			
			/**
			 * path to your selected video
			 */
			i.putExtra("ComingFrom", path + "/" + fileName);		    		
			startActivity(i);
		}		
	}
	
	public SharedPreferences getSettings()
    {
    	// MODE_PRIVATE keeps the file readable only by this app.
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	return settings;
    }

	
	/**
	 * Any view id other than the three registered buttons falls through the switch and does
	 * nothing.
	 */
	public void onClick(View ziel)
	{
		switch (ziel.getId()){
			case R.id.morefromdeveloper:
				/**
				 * search the market for other developer products
				 */
	    		Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
	    				Uri.parse("market://search?q=android.videotones"));
	    		// Without an app that handles the market scheme the intent has no target; the
	    		// catch keeps the tap from crashing the screen.
	    		try { startActivity(marketIntent); } catch (ActivityNotFoundException e) { /* no app store on this device */ }
				break;
			case R.id.info_done_vrt:
	    		finish();
	    		break;
			case R.id.config_info:
	    		// Opens the preference screen and closes this one; mypref reopens this screen when
	    		// it loses focus.
	    		Intent i = new Intent(Intent.ACTION_VIEW)
	    		.addCategory(Intent.CATEGORY_DEFAULT)
	    		.setComponent(new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree", 
	    		"com.solbedor.silvergearliveweathervideoringFree.mypref") );
	    			
				startActivity(i);
	    		finish();
	    		break;
		}
	}
	
	

	/**
	 * Returns the package name of the first running service whose class name matches
	 * CallLoggerService, ignoring case. It returns an empty string when no service matches or the
	 * list is empty, and onStop reads that empty string as "not running".
	 */
	private String isCallServiceRun() {

		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so no match is cut off by a cap.
		List<ActivityManager.RunningServiceInfo> servList = 
			manager.getRunningServices(Integer.MAX_VALUE); 
		if ((servList != null) && (servList.size() > 0)){
			Iterator<ActivityManager.RunningServiceInfo> iterator = servList.iterator();
			ActivityManager.RunningServiceInfo runningServiceInfo;
			
			String thisClass = CallLoggerService.class.getName();
			// The loop advances until it finds a match; running out of entries returns the empty
			// string from inside the loop.
			do {
				if (!iterator.hasNext())
					return "";
				runningServiceInfo = iterator.next();
			}while (
			!runningServiceInfo.service
			.getClassName().equalsIgnoreCase(thisClass)
		);
			return runningServiceInfo.service.getPackageName();
		}
		
		return "";
	}
	
	
	/**
	 * save checkbox info
	 */
	@Override
	protected void onStop() {

		setContentView(R.layout.main_solbedor);

		/**
		 * videoring data & start/stop ringtoneservice 
		 */
	    videoDB vDB = new videoDB();
	    // The checkbox state is saved first, so the flag that videoDB stores matches what the
	    // screen showed.
	    vDB.setActivatedconfig(ActivatedChkBx.isChecked());
    	
    	// Puts the ringer back in normal mode before any volume is set below, so silent() works
    	// only through the ring stream volume and no silent or vibrate mode is left in place.
    	normal_reset();
    	
	    	// Read once, before any start or stop; a service started just below still counts as
	    	// not running for the stop check further down.
	    	String pkgName = isCallServiceRun();
	
	    	// Starts the service only when it is not already running and the box is ticked.
	    	// startService returns non-null when a matching service was found.
	    	if ( pkgName.equals("") & ActivatedChkBx.isChecked() ) {
		    	if ( startService(new Intent().setComponent(
			                                       		new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree", 
			        		"com.solbedor.service.CallLoggerService")))
			        		     != null )
		    		Log.e("main", "start service");
		    	}  			
	    	
	    	if ( ActivatedChkBx.isChecked() ) {
	    		videoDB vDB1 = new videoDB();
	    		// When the box is ticked, a true flag mutes the ring stream; when the box is
	    		// unticked, the ring is always restored.
	    		boolean ringmenot = vDB1.getnostandardringconfig();
	    		Log.d("ringmenot",""+ringmenot);
	    		if ( ringmenot ) {
	    			silent();
	    		} else {
	    			ring();
	    		}
	    	} else {
	    		ring();
	    	}
	    	
				// The condition is false only when the service was running and the box is now
				// unticked; every other case goes straight to super.onStop().
				if ( !( ( !pkgName.equals("") ) & 
						(ActivatedChkBx.isChecked() ==false)) )
					super.onStop();
				else {
				    
					Boolean myStopped = false;
					try
					{
				    // Stops the service in the package where isCallServiceRun found it running.
				    myStopped = stopService(new Intent().setComponent(
	                           new ComponentName(pkgName,
	                                   "com.solbedor.service.CallLoggerService")));
					}catch(SecurityException e){Log.e("stop error",""+e);}
			// The ring is restored only after a successful stop; a SecurityException leaves
			// myStopped false and is only logged.
			if (myStopped == false)
		    	Log.e("main", "Can't stop service");
			else{
				ring();
		    	Log.e("main", "stop service");}
				
				
	    	super.onStop();}
	}
	
	public void normal_reset(){
	    AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
	    // RINGER_MODE_NORMAL clears silent or vibrate-only mode.
	    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}
    
    /**
     * Ring off
     */
   public void silent() 
    {
	    // Volume 0 on STREAM_RING mutes the ring without changing the ringer mode.
	    setVolume(AudioManager.STREAM_RING, 0);
    }
    
    /**
     * ring on 
     */
    public void ring() 
    {
	    AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
	    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	    // setVolume clamps 100 to the stream maximum; with a maximum of 7 the ring ends at 7, its
	    // loudest step.
	    setVolume(AudioManager.STREAM_RING, 100);
    }
    
    private void setVolume(int stream, int volume)
    {
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Clamping keeps the value in 0..maxVolume: with a maximum of 7, a request of 100 becomes
        // 7 and -3 becomes 0.
        int maxVolume = audioManager.getStreamMaxVolume(stream);

        if(volume > maxVolume) volume = maxVolume;
        else if(volume < 0) volume = 0;

        // The flags play a feedback sound, drop queued sounds and vibrations, and allow vibration
        // if the change enters vibrate mode.
        int flags = AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_VIBRATE;

        audioManager.setStreamVolume(stream, volume, flags);
    }
    
	
	
	/**
	 * Download the video videoname and its thumbnail videoname.png to /sdcard/videoDB/
	 * 	
	 * @param videoname
	 * @return true if both files got data
	 * @throws IOException
	 */
    public boolean downloadVideo(String videoname) throws IOException
	{    			
    	// Each flag turns true only once at least one byte of its file has been written, so an
    	// empty response counts as failure.
    	boolean gotdata1 = false;
    	boolean gotdata2 = false;

    	// Both targets must resolve inside /sdcard/videoDB/. A name such as ../x points outside
    	// once canonicalised, so the method returns false before any connection is opened.
    	if (!isInVideoFolder(new File("/sdcard/videoDB/", videoname))
    			|| !isInVideoFolder(new File("/sdcard/videoDB/", videoname + ".png")))
    		return false;

    	try{
    		URL u = new URL("http://www.videodownloads.example/vrt/" + videoname);
    		HttpURLConnection c = (HttpURLConnection) u.openConnection();
    		c.setRequestMethod("GET");
    		c.setDoOutput(false);
    		c.connect();
    		// The video file is created, or overwritten, before the response is read.
    		FileOutputStream f = new FileOutputStream(new File("/sdcard/videoDB/", videoname));
    		InputStream in = c.getInputStream();
    		byte[] buffer = new byte[1024];
    		int len1 = 0;
    		while ( (len1 = in.read(buffer)) != -1 ) {
    			f.write(buffer, 0, len1);
    			gotdata1 = true;
    		}
    		f.close();

    		// The thumbnail is fetched only after the video is done. If this step fails, the video
    		// file stays written but the method returns false.
    		u = new URL("http://www.videodownloads.example/vrt/" + videoname + ".png");
    		c = (HttpURLConnection) u.openConnection();
    		c.setRequestMethod("GET");
    		c.setDoOutput(false);
    		c.connect();
    		f = new FileOutputStream(new File("/sdcard/videoDB/", videoname + ".png"));
    		in = c.getInputStream();

    		buffer = new byte[1024];
    		len1 = 0;
    		while ( (len1 = in.read(buffer)) != -1 ) {
    			f.write(buffer, 0, len1);
    			gotdata2 = true;
    		}
    		f.close();    		    		
    	} catch (IOException e) {
    		e.printStackTrace();
    		// An IOException in either transfer resets both flags, so a partial result never
    		// returns true.
    		gotdata1 = false;
    		gotdata2 = false;
    	}
    	if(gotdata1 && gotdata2)
    		return true;
    	else
    		return false;
	}
    
	
    /**
     * For each Videos row, it checks for a path under /data/data/ built from that row's videofilm
     * name. If that path is missing, it deletes the row, the video and the .png thumbnail under
     * /sdcard/videoDB/.
     */
    public void deleteNonExistEntrys( )
    {
    	// Opens the shared database file directly by path, not through the app's private database
    	// directory.
    	File dbfile = new File("/sdcard/videoDB/videoDB");
        SQLiteDatabase myDB = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        Cursor c = myDB.rawQuery("SELECT videofilm FROM Videos ", null);
        int videofilmColumn = c.getColumnIndex("videofilm");
        if (c != null ) {
            if (c.moveToFirst()) {
                do {
                    String videoname = c.getString(videofilmColumn);
                    if(!new File("/data/data/com.solbedor." + videoname).exists()) {
                    	videoDB vDB = new videoDB();
                    	vDB.deleteVideoname(videoname);
                    	File myfile = new File("/sdcard/videoDB/" + videoname);
                    	// The folder check stops a stored name that contains path segments from
                    	// deleting a file outside /sdcard/videoDB/.
                    	if (isInVideoFolder(myfile))
                    		myfile.delete();
                    	File myfile1 = new File("/sdcard/videoDB/" + videoname + ".png");
                    	if (isInVideoFolder(myfile1))
                    		myfile1.delete();
                    }
                } while (c.moveToNext());
            }
        }
        c.close();
        myDB.close();
    	
    }
    
    
    /**
     * Works in three stages, in order. If /sdcard/videoDB/videoDB is missing, it builds the
     * database and copies it there. If no Videos row carries the app name, it downloads the app's
     * video and adds that row. Last, it makes sure the Phonelist table exists. An IOException from
     * the copy or the download reaches onCreate, which then closes the screen.
     */
    public void FirstinitDB() throws IOException {
    	String videoappname = getString(R.string.videoappname_solbedor);
    	String appname = getString(R.string.app_name_solbedor);
    	final String DATABASE_NAME = "videoDB";
    	Boolean fileexist = check_file_exist("/sdcard/videoDB/", "videoDB"); 
    	
    	SQLiteDatabase myDB = null;
    	if (fileexist == false){
    		try {
        		// The database is built in private storage and then copied out; deleting any
        		// earlier private copy first means the tables start empty.
        		deleteDatabase(DATABASE_NAME);
        		// create database here
        		myDB = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        		//add table here
        		myDB.execSQL("CREATE TABLE IF NOT EXISTS Videos (videoname VARCHAR, videothumb VARCHAR, videofilm VARCHAR, videocategory VARCHAR) ");
        		myDB.execSQL("CREATE TABLE IF NOT EXISTS Config (activated int, videofilm VARCHAR );");
        		// The single Config row starts activated (1), with the app's own video name as the
        		// chosen film.
        		myDB.execSQL("INSERT INTO Config (activated, videofilm) VALUES (1, '" + videoappname + "') ");
        		myDB.execSQL("CREATE TABLE IF NOT EXISTS Phonelist (phonename VARCHAR, videofilm VARCHAR );");
        		myDB.close();		            
        		// copyDataBase needs this folder to exist before it can open its output file.
        		new File("/sdcard/videoDB/").mkdirs();
        		copyDataBase(DATABASE_NAME,"/sdcard/videoDB/",getDatabasePath(DATABASE_NAME).getParent() + "/");
        	}catch ( IOException e ) {
        		// without the copy in /sdcard/videoDB/ there is no database to open below
        		throw e;
        	}
    	}
    	
    	File dbfile = new File("/sdcard/videoDB/videoDB");
		SQLiteDatabase myDB1 = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		Cursor c = myDB1.rawQuery("SELECT videoname FROM Videos ", null);
		int videonameColumn = c.getColumnIndex("videoname");
		
		boolean exist = false;
		if ( c != null ) {
			// The loop condition ends the scan at the first row whose videoname equals the app
			// name.
			if (  c.moveToFirst() ) {
				do {
					//Get the Record's video name
					String videoname = c.getString(videonameColumn);
					if(videoname.equals(appname)){
						exist = true;
					}
				}while ( c.moveToNext() == true && exist == false );
				
			} 
		}
		c.close();
    	myDB1.close();
		
    	if(exist == false) {
    		
    		myDB1 = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
				
    			// The row is inserted only after both the video and the thumbnail have downloaded;
    			// a failed download shows a Toast and finishes the screen.
    			if ( downloadVideo(videoappname) ) {

    				myDB1.execSQL("INSERT INTO Videos (videoname, videothumb, videofilm, videocategory) VALUES ('" + appname + "', '', '', '') ");
    				// Example: with videoappname clip, the row gets videofilm clip and videothumb
    				// clip.png, the same names downloadVideo wrote.
    				myDB1.execSQL("UPDATE Videos SET videofilm='" + videoappname + "', videothumb='" + videoappname + ".png'" + " WHERE videoname='" + appname + "' ");
    				
    			} else {

    				Toast.makeText(MyMain, "Please activate your internet connection and try again !", 5).show();
    				myDB1.close();
    				finish();
    				
    			}
    			
    			myDB1.close();
    		
    	}
    	
		File dbfile1 = new File("/sdcard/videoDB/videoDB");
        SQLiteDatabase myDB2 = SQLiteDatabase.openOrCreateDatabase(dbfile1, null);
        // Runs on every call, so a database file without Phonelist gains it even when the first
        // stage was skipped.
        myDB2.execSQL("CREATE TABLE IF NOT EXISTS Phonelist (phonename VARCHAR, videofilm VARCHAR );");
        myDB2.close();
    	    	
    }

    /**
     * Copy DataBase
     * @param MY_DATABASE_NAME
     * @param MY_DATABASE_NAME_PATH
     * @param MY_DATABASE_NAME_PATH_ORG
     * @throws IOException
     */
    private void copyDataBase(String MY_DATABASE_NAME, String MY_DATABASE_NAME_PATH, String MY_DATABASE_NAME_PATH_ORG) throws IOException {
        // The destination is the shared folder plus the name; the source is the same name in the
        // private database directory that FirstinitDB passes in.
        OutputStream databaseOutputStream = new FileOutputStream (MY_DATABASE_NAME_PATH + MY_DATABASE_NAME);
        InputStream databaseInputStream = new FileInputStream(MY_DATABASE_NAME_PATH_ORG + MY_DATABASE_NAME);
		int length = 0;
		byte[] buffer=new byte[1];
		// Reads one byte at a time: read returns 1 until end of file returns -1, so writing the
		// whole one-byte buffer copies exactly what was read.
		while ( (length = databaseInputStream.read(buffer)) > 0 ) {
			databaseOutputStream.write( buffer );
		}
		databaseOutputStream.flush();
		databaseOutputStream.close();
		databaseInputStream.close();
	}	
    
    void fileCopy(File src, File dst) throws IOException
    {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Copy src to dst
        byte[] buf = new byte[1024];
        int len;
        // Writes only len bytes on each pass, so the last partial buffer is not padded.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    private boolean check_file_exist(String mypath, String myfile){  

		File f=new File(mypath, myfile);  

		boolean isExists=f.exists();  

		return isExists;  
	} 	

    private boolean isInVideoFolder(File file) {
    	try {
    		// The trailing separator keeps a sibling such as /sdcard/videoDBold from passing the
    		// prefix test; canonical paths resolve .. and symbolic links before the comparison.
    		String base = new File("/sdcard/videoDB/").getCanonicalPath() + File.separator;
    		return file.getCanonicalPath().startsWith(base);
    	} catch (IOException e) {
    		// A path that cannot be canonicalised counts as outside the folder.
    		return false;
    	}
    }
	/**
	 * window onfocus change close
	 */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
       super.onWindowFocusChanged(hasFocus);
       // Losing focus runs the same save, service and ring steps as onStop, then closes the
       // screen.
       if (!hasFocus)
       {
    	    onStop();
    	    finish();
       }
    }
	
}
