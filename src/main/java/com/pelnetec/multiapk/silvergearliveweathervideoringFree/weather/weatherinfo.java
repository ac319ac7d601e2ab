/*
 * Activity opened for one widget that shows that widget's stored forecast. It reads the widget id
 * from the end of the launch URI and copies it into the static widgetid_extern. It then looks up
 * the WeatherSet and temperature units in MedAppWidget's static per-widget arrays, using that id
 * as the index. If no WeatherSet is stored yet, a dialog closes the activity; otherwise it fills
 * the city and forecast days 1 to 3 and routes three clickable views to onClick. callURL is a
 * separate blocking HTTP GET helper.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google.WeatherSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class weatherinfo extends Activity implements View.OnClickListener
{

	private static final String TAG = "info.class";

	/**
	 * Static, so it outlives the activity; each onCreate overwrites it with the id just parsed,
	 * and it stays 0 until then.
	 */
	public static int widgetid_extern = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.weatherinfo_weather);
		Intent intent = getIntent();
		// The launch intent must carry a data URI at least as long as the prefix below; a null URI
		// or a shorter string throws here.
		Uri mData = intent.getData();
		// the widget id is the last path segment of the widget URI
		String str = mData.toString().substring(
				"content://com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather/appwidgets/"
						.length());

		// With ".../appwidgets/17" the remainder is "17", giving 17; any non-numeric or extra
		// trailing text throws NumberFormatException.
		int widgetid = Integer.valueOf(str);
		widgetid_extern = widgetid;

		// The id is used directly as an array index, so it must lie within ws_last; a null entry
		// means nothing has been stored for this widget yet.
		WeatherSet ws = MedAppWidget.ws_last[widgetid];
		if (ws == null)
		{
			// The layout is already set but left unfilled; pressing OK finishes the activity, so
			// the empty screen is never used.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Not loaded");
			alertDialog
					.setMessage("Please wait .. weather is loading on your phone !!!");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			alertDialog.setIcon(R.drawable.appicon_weather);
			alertDialog.show();
		}
		else
		{
			TextView location = (TextView) findViewById(R.id.city);
			// Concatenating with "" turns the value into a String; a null postal code would show
			// as the text "null".
			location.setText("" + ws.getWeatherCurrentCondition().getPostalCode());

			/*
			 ****************************************************************************
			 * Today
			 * ****************************************************************************
			 */
			int mymax = ws.getWeatherForecastConditions().get(0).getTempMaxCelsius().intValue();
			int mymin = ws.getWeatherForecastConditions().get(0).getTempMinCelsius().intValue();
			int mytemp = ws.getWeatherCurrentCondition().getTempCelcius().intValue();

			/*
			 ****************************************************************************
			 * Tomorrow
			 * ****************************************************************************
			 */
			int resource1 = MedAppWidget.get_back(ws.getWeatherForecastConditions().get(1).getIconURL());
			// The forecast list must hold at least four entries, since indices 1, 2 and 3 are read
			// below; a shorter list throws IndexOutOfBoundsException.
			ImageView icon1 = (ImageView) findViewById(R.id.icon1);
			icon1.setImageResource(resource1);

			// Temperatures are taken in Celsius and cut to int with intValue before formatting.
			int mymax1 = ws.getWeatherForecastConditions().get(1).getTempMaxCelsius().intValue();
			int mymin1 = ws.getWeatherForecastConditions().get(1).getTempMinCelsius().intValue();

			String myday1 = ws.getWeatherForecastConditions().get(1).getDayofWeek();
			TextView day1 = (TextView) findViewById(R.id.day1);
			day1.setText(myday1);

			String myconditions1 = ws.getWeatherForecastConditions().get(1).getCondition();
			TextView conditions1 = (TextView) findViewById(R.id.conditions1);
			conditions1.setText(myconditions1);

			// The unit setting comes from tempUnits_last at the same widget index as ws_last, so
			// both arrays must be sized for every widget id.
			final String high1 = ForecastUtils.formatTemp(getResources(), mymax1,
					MedAppWidget.tempUnits_last[widgetid]);
			TextView max1 = (TextView) findViewById(R.id.high1);
			max1.setText(high1);

			final String low1 = ForecastUtils.formatTemp(getResources(), mymin1,
					MedAppWidget.tempUnits_last[widgetid]);
			TextView low1_temp = (TextView) findViewById(R.id.low1);
			low1_temp.setText(low1);
                        
			/*
			 ****************************************************************************
			 * DayAfterTomorrow
			 * ****************************************************************************
			 */
			int resource2 = MedAppWidget.get_back(ws.getWeatherForecastConditions().get(2).getIconURL());
			// Same sequence as for index 1, applied to forecast entry 2.
			ImageView icon2 = (ImageView) findViewById(R.id.icon2);
			icon2.setImageResource(resource2);

			int mymax2 = ws.getWeatherForecastConditions().get(2).getTempMaxCelsius().intValue();
			int mymin2 = ws.getWeatherForecastConditions().get(2).getTempMinCelsius().intValue();

			String myday2 = ws.getWeatherForecastConditions().get(2).getDayofWeek();
			TextView day2 = (TextView) findViewById(R.id.day2);
			day2.setText(myday2);

			String myconditions2 = ws.getWeatherForecastConditions().get(2).getCondition();
			TextView conditions2 = (TextView) findViewById(R.id.conditions2);
			conditions2.setText(myconditions2);

			final String high2 = ForecastUtils.formatTemp(getResources(), mymax2,
					MedAppWidget.tempUnits_last[widgetid]);
			TextView high2_temp = (TextView) findViewById(R.id.high2);
			high2_temp.setText(high2);

			final String low2 = ForecastUtils.formatTemp(getResources(), mymin2,
					MedAppWidget.tempUnits_last[widgetid]);
			TextView low2_temp = (TextView) findViewById(R.id.low2);
			low2_temp.setText(low2);
                        
                        /*
			 ****************************************************************************
			 * ThirdDay
			 * ****************************************************************************
			 */
			int resource3 = MedAppWidget.get_back(ws.getWeatherForecastConditions().get(3).getIconURL());
			// Entry 3 is the last one read, which fixes the four-entry minimum.
			ImageView icon3 = (ImageView) findViewById(R.id.icon3);
			icon3.setImageResource(resource3);

			int mymax3 = ws.getWeatherForecastConditions().get(3).getTempMaxCelsius().intValue();
			int mymin3 = ws.getWeatherForecastConditions().get(3).getTempMinCelsius().intValue();

			String myday3 = ws.getWeatherForecastConditions().get(3).getDayofWeek();
			TextView day3 = (TextView) findViewById(R.id.day3);
			day3.setText(myday3);

			String myconditions3 = ws.getWeatherForecastConditions().get(3).getCondition();
			TextView conditions3 = (TextView) findViewById(R.id.conditions3);
			conditions3.setText(myconditions3);

			final String high3 = ForecastUtils.formatTemp(getResources(), mymax3,MedAppWidget.tempUnits_last[widgetid]);
			TextView high3_temp = (TextView) findViewById(R.id.high3);
			high3_temp.setText(high3);

			final String low3 = ForecastUtils.formatTemp(getResources(), mymin3,MedAppWidget.tempUnits_last[widgetid]);
			TextView low3_temp = (TextView) findViewById(R.id.low3);
			low3_temp.setText(low3);

			((Button) findViewById(R.id.info_done_forecast)).setOnClickListener(this);
			((Button) findViewById(R.id.config_info)).setOnClickListener(this);
			((ImageView) findViewById(R.id.moreapps_weather)).setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.config_info:
			// Finishing after the start means Back from the configuration screen does not return
			// to this forecast.
			Intent config =
					new Intent(weatherinfo.this, ConfigureActivity.class);
			startActivity(config);
			finish();
			break;

		case R.id.moreapps_weather:

			// finish only marks the activity for closing, so the market intent below is still
			// started from this context.
			finish();
			Intent i =
					new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=ExampleAppStudio"));
			// A market: URI needs an installed store app; without one the exception is swallowed
			// and the activity still closes.
			try
			{
				startActivity(i);
			}
			catch (ActivityNotFoundException e)
			{
				// no app handles the market: scheme on this device
			}

			break;
		case R.id.info_done_forecast:
			finish();
			break;

		}

	}

	/*
	* ______________________________________________HTTP CALL___________________________________________________
	*/


	public boolean callURL(String myURL) throws IOException
	{
		// Returns true only when the response body yields at least one byte; the bytes themselves
		// are discarded.
		boolean gotdata = false;
		URL url = null;
		try
		{
			url = new URL(myURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			// No request body is sent; the request is a plain GET.
			urlConnection.setDoOutput(false);
			urlConnection.connect();
			// Connection failures and HTTP error responses throw IOException here and propagate to
			// the caller, unlike a malformed URL.
			InputStream resultstream = urlConnection.getInputStream();
			// One 1024-byte buffer is reused for every read; the loop only drains the stream until
			// read returns -1.
			byte[] content1 = new byte[1024];
			while (resultstream.read(content1) != -1)
			{
				gotdata = true;
			}

		}
		catch (MalformedURLException e)
		{
			// A malformed URL is the only exception turned into a false result.
			gotdata = false;
		}

		return gotdata;
	}

}
