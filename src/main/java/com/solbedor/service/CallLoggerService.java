/*
 * Registers a call-state listener when created and removes it when destroyed, so it reacts only
 * while the service runs. Ringing starts the video activity in a new task with the caller's
 * number. Any other state finishes the screen that video.showing points to.
 */
package com.solbedor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.solbedor.silvergearliveweathervideoringFree.showvideo.video;

/**
 * Runs while the video ringtone is activated: a ringing call opens the video screen for the caller,
 * and answering or ending the call closes it.
 */
public class CallLoggerService extends Service {
	private TelephonyManager telephony;

	private final PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				// A service has no task of its own, so the activity needs FLAG_ACTIVITY_NEW_TASK
				// to start. The number is passed on exactly as the listener received it.
				startActivity(new Intent(CallLoggerService.this, video.class)
						.putExtra("number", incomingNumber).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} else if (video.showing != null) {
				// Offhook and idle both land here; when no screen is showing there is nothing to
				// close.
				video.showing.finish();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		// Unregisters the same listener instance; without this step it would keep receiving call
		// states after the service is gone.
		telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
