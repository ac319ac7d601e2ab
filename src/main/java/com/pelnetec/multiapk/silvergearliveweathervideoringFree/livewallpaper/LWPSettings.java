/*
 * Settings screen that never shows preferences: as soon as it is created, it launches the
 * package's readmenow activity by explicit component and finishes itself.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class LWPSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private int state = 0; // 0 = not started, 1 = destroyed, 2 = created

    @Override
    protected void onDestroy() {
        this.state = 1;
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.state = 2;
        // The explicit ComponentName picks readmenow directly, so no intent resolution among other
        // apps is involved.
        Intent IntentofLiveMenu = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName("com.pelnetec.multiapk.silvergearliveweathervideoringFree", "com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper.readmenow"));
        startActivity(IntentofLiveMenu);                   
        // Finishing right away keeps this activity off the back stack, so only readmenow stays
        // visible.
        finish();
      
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
