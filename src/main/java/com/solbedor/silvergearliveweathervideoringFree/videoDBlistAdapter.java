/*
 * Loads the Videos rows and the Config video once, at construction, and serves them as list rows.
 * Selecting a row stores its videofilm in Config immediately and redraws the list. Each row's
 * PhoneList control opens main_contact for that video. Rows match the selection by videofilm, the
 * third element.
 */
package com.solbedor.silvergearliveweathervideoringFree;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.solbedor.videoDB;

import java.util.ArrayList;

/**
 * The Videos rows, each with its thumbnail and name; the ringtone video's row is marked.
 */
public class videoDBlistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String[]> videos;
	/**
	 * A copy of Config.videofilm that setSelectedPosition keeps in step; a change made elsewhere
	 * shows only in a new adapter.
	 */
	private String selected;

	public videoDBlistAdapter(Context context) {
		this.context = context;
		videoDB vDB = new videoDB();
		videos = vDB.getVideos();
		selected = vDB.getVideofilmconfig();
	}

	public int getCount() {
		return videos.size();
	}

	public Object getItem(int position) {
		return videos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Makes this row's video the ringtone video
	 */
	public void setSelectedPosition(int position) {
		selected = getLink(position);
		new videoDB().setVideofilmconfig(selected);
		notifyDataSetChanged();
	}

	/**
	 * @return the row's videofilm
	 */
	public String getLink(int position) {
		return videos.get(position)[2];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_solbedor, parent, false);
		}
		// The thumbnail is decoded from its file on every bind. A missing or unreadable file
		// decodes to null, which leaves the image empty.
		final String[] video = videos.get(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile("/sdcard/videoDB/" + video[1]));
		((TextView) convertView.findViewById(R.id.text)).setText(video[0]);
		// The row's background follows the selection, so a recycled view is always reset.
		convertView.setBackgroundResource(video[2].equals(selected) ? R.drawable.selectedentry_solbedor : R.drawable.deselectedentry_solbedor);
		// The listener is set anew on every bind, so a recycled view always opens the video of its
		// current row.
		convertView.findViewById(R.id.config_info_PhoneList).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the row's videofilm as VideoName and its videoname as Name.
				context.startActivity(new Intent(context, main_contact.class)
						.putExtra("VideoName", video[2]).putExtra("Name", video[0]));
			}
		});
		return convertView;
	}
}
