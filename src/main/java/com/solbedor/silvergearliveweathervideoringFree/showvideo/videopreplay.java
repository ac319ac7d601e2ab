/*
 * Plays once without looping. On the done click it starts main before finishing, so the user
 * returns to main rather than to whatever opened the preview.
 */
package com.solbedor.silvergearliveweathervideoringFree.showvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.solbedor.silvergearliveweathervideoringFree.main;

/**
 * Preview of the video file given in the extra ComingFrom
 */
public class videopreplay extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videopreplay_solbedor);
		VideoView videoView = (VideoView) findViewById(R.id.surface_view_preplay);
		// The extra is taken as a full path, unlike video, which puts the videoDB folder in front
		// of a stored name.
		videoView.setVideoPath(getIntent().getStringExtra("ComingFrom"));
		videoView.start();
		findViewById(R.id.info_done_vrt_preplay).setOnClickListener(this);
	}

	public void onClick(View v) {
		startActivity(new Intent(this, main.class));
		finish();
	}
}
