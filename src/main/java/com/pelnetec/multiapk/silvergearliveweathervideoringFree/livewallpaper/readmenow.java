/*
 * Portrait-only info screen with two buttons. One opens the system live wallpaper picker and the
 * other opens a market search. Each button finishes this activity before launching, and the
 * activity also finishes itself whenever its window loses focus.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;

public class readmenow extends Activity {

    /**
     * Holds the outer instance so the anonymous click listeners can call finish() on the activity.
     */
    final readmenow myreadmenow = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.info_livewallpaper);
        Button b1 = (Button) findViewById(R.id.ButtonConfig);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish() only schedules the close, so the startActivity call after it still runs
                // from this context.
                myreadmenow.finish();
                Intent IntentofLiveMenu = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity"));
                startActivity(IntentofLiveMenu);
            }
        });

        final Button blink1 = (Button) findViewById(R.id.ButtonLink1);
        blink1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myreadmenow.finish();
                Intent marketIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=ExampleDeveloper"));
                try {
                    // The catch makes a device with no handler for the market: scheme ignore the
                    // tap.
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // no app handles the market: scheme on this device
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example when another activity or the notification shade covers the
        // window, closes this screen, so it does not reappear when the user comes back.
        if (!hasFocus) {
            finish();
        }
    }
}
