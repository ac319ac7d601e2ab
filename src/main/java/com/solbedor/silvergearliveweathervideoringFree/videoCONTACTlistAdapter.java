/*
 * Reads every phone number from the contacts provider once, at construction, and looks up each
 * one's Phonelist video, keeping the results in dataArray. setSelectedPosition toggles a row
 * between main_contact's VideoName and none, and getView marks the rows whose video equals it.
 * dataArray, changed in place, has the form that videoDB.setPhoneList saves.
 */
package com.solbedor.silvergearliveweathervideoringFree;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
 * The phone's contacts; those that use main_contact's video are marked.
 */
public class videoCONTACTlistAdapter extends BaseAdapter {
	private main_contact context;

	/**
	 * One entry a phone number: {name, number, videofilm}, videofilm "" when it has none
	 */
	public ArrayList<String[]> dataArray = new ArrayList<String[]>();

	public videoCONTACTlistAdapter(Context context) {
		// The context must be a main_contact, or the cast throws ClassCastException. Its VideoName
		// field decides which rows are marked.
		this.context = (main_contact) context;
		videoDB vDB = new videoDB();
		// A contact with several numbers gives one row per number.
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (c.moveToNext()) {
			// Each lookup opens the database and scans Phonelist, so construction runs one scan
			// per number.
			String videofilm = vDB.getPhonevideo(c.getString(1));
			dataArray.add(new String[] { c.getString(0), c.getString(1), videofilm == null ? "" : videofilm });
		}
		c.close();
	}

	public int getCount() {
		return dataArray.size();
	}

	public Object getItem(int position) {
		return dataArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gives the contact this video, or takes it away again
	 */
	public void setSelectedPosition(int position, String VideoName) {
		String[] entry = dataArray.get(position);
		// Example: with VideoName "b", an entry holding "b" becomes "", and one holding "" or "a"
		// becomes "b". A number therefore keeps at most one video.
		entry[2] = entry[2].equals(VideoName) ? "" : VideoName;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_solbedor, parent, false);
		}
		// Rows that use a different video stay unmarked, since only equality with VideoName
		// counts.
		String[] entry = dataArray.get(position);
		((ImageView) convertView.findViewById(R.id.image_contact)).setImageResource(entry[2].equals(context.VideoName)
				? R.drawable.selectedentry_solbedor : R.drawable.deselectedentry_solbedor);
		((TextView) convertView.findViewById(R.id.text_contact)).setText(entry[0]);
		((TextView) convertView.findViewById(R.id.text_contactPhone)).setText(entry[1]);
		return convertView;
	}
}
