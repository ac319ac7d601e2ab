/*
 * Shows the caller's number and plays a looping video chosen through videoDB: the number's own
 * video from Phonelist, else the one in Config. The static showing field lets CallLoggerService
 * close the screen from outside, and the take-call control closes it from inside.
 */
package com.solbedor.silvergearliveweathervideoringFree.showvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.solbedor.videoDB;

/**
 * The incoming call's screen: plays the video that Phonelist gives for the number in the extra
 * "number", else the selected one, looping.
 */
public class video extends Activity implements View.OnClickListener {

	/**
	 * The screen on show, which CallLoggerService closes when the call is answered or ends
	 */
	public static video showing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_solbedor);
		showing = this;
		String number = getIntent().getStringExtra("number");
		videoDB vDB = new videoDB();
		String videofilm = vDB.getPhonevideo(number);
		// Falls back to the Config video when no Phonelist entry matches the number.
		if (videofilm == null) {
			videofilm = vDB.getVideofilmconfig();
		}
		((TextView) findViewById(R.id.number)).setText(number);
		VideoView videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// Looping is set once the player is prepared, so the video repeats until the
				// screen closes.
				mp.setLooping(true);
			}
		});
		// The file is looked up under the videoDB folder by the name stored in the tables.
		videoView.setVideoPath("/sdcard/videoDB/" + videofilm);
		videoView.start();
		findViewById(R.id.takeCallUnlocker).setOnClickListener(this);
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the field only while it still points to this screen, so a newer screen opened in
		// the meantime stays reachable.
		if (showing == this) {
			showing = null;
		}
		super.onDestroy();
	}
}
