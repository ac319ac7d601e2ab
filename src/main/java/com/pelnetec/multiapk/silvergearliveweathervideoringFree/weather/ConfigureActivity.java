/*
 * Loads the widget's row from ForecastProvider into the form. On the save click it writes the form
 * back as that row, queues the widget for UpdateService, starts the service and finishes with
 * RESULT_OK. The one id from the intent picks both the row, appwidgets/<id>, and the widget that
 * is redrawn.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;

/**
 * Configuration screen of one weather widget: the place and the units. Started by the host with
 * EXTRA_APPWIDGET_ID, or by weatherinfo for the widget in weatherinfo.widgetid_extern.
 */
public class ConfigureActivity extends Activity implements View.OnClickListener {

    private int mAppWidgetId;
    private Uri mAppWidgetUri;
    private EditText mTitle;
    private CheckBox mUnits;
    private CheckBox mWakeUpUpdate;
    private CheckBox mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_weather);
        mTitle = (EditText) findViewById(R.id.conf_title);
        mUnits = (CheckBox) findViewById(R.id.conf_unitsCheckBox);
        mWakeUpUpdate = (CheckBox) findViewById(R.id.conf_WakeUpUpdateCheckBox);
        mLocation = (CheckBox) findViewById(R.id.conf_locationCheckBox);
        findViewById(R.id.conf_save).setOnClickListener(this);

        // Without the extra, the id comes from weatherinfo.widgetid_extern, and both the row and
        // the redraw then follow that value.
        mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, weatherinfo.widgetid_extern);
        mAppWidgetUri = ContentUris.withAppendedId(ForecastProvider.AppWidgets.CONTENT_URI, mAppWidgetId);

        Cursor cursor = getContentResolver().query(mAppWidgetUri, MedAppWidget.PROJECTION_APPWIDGETS, null, null, null);
        // A widget that was never saved has no row, so the form keeps the layout's defaults.
        if (cursor.moveToFirst()) {
            mTitle.setText(cursor.getString(MedAppWidget.COL_TITLE));
            // Checked only for Fahrenheit; Celsius or any other stored value leaves the box clear.
            mUnits.setChecked(cursor.getInt(MedAppWidget.COL_UNITS) == ForecastUtils.UNITS_FAHRENHEIT);
            // The flags are stored as the text "true" or "false" (String.valueOf on save), so a
            // null column reads as unchecked.
            mWakeUpUpdate.setChecked("true".equals(cursor.getString(MedAppWidget.COL_onShowScreen)));
            mLocation.setChecked("true".equals(cursor.getString(MedAppWidget.COL_AutoSearchLocation)));
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        // The keys are the appwidgets column names of ForecastProvider, and units stores 1 for
        // Fahrenheit or 2 for Celsius.
        values.put("title", mTitle.getText().toString());
        values.put("units", mUnits.isChecked() ? ForecastUtils.UNITS_FAHRENHEIT : ForecastUtils.UNITS_CELSIUS);
        values.put("onShowScreen", String.valueOf(mWakeUpUpdate.isChecked()));
        values.put("AutoSearchLocation", String.valueOf(mLocation.isChecked()));
        ContentResolver resolver = getContentResolver();
        // update returns the number of rows changed. 0 means the widget has no row yet, so the
        // values are inserted instead, and insert takes the _id from the uri.
        if (resolver.update(mAppWidgetUri, values, null, null) == 0) {
            resolver.insert(mAppWidgetUri, values);
        }

        // The id is queued before the service is started because onStartCommand handles only what
        // is already in the queue and then stops itself.
        UpdateService.requestUpdate(new int[] { mAppWidgetId });
        startService(new Intent(this, UpdateService.class));

        // The host reads RESULT_OK with the same widget id as a finished configuration.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId));
        finish();
    }
}
