/*
 * Builds the medium-size home screen weather widget from one widget row: it reads the row's title
 * and unit settings through the content resolver, fetches an XML weather feed for that title,
 * parses it with a SAX handler and fills a RemoteViews layout. onUpdate hands the widget ids to
 * UpdateService and starts it, and buildUpdate is static so other code can call it with a widget's
 * content URI. Each parsed WeatherSet, with its unit and screen flag, is stored in public static
 * arrays indexed by widget id. get_back maps an icon file name to a day or night drawable.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google.GoogleWeatherHandler;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google.WeatherCurrentCondition;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google.WeatherSet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MedAppWidget extends AppWidgetProvider {
    private static final String TAG = "MedAppWidget";

    /**
     * Column order here must match the COL_ indexes below, since the cursor in buildUpdate is read
     * by position.
     */
    static final String[] PROJECTION_APPWIDGETS = {
        "title","units","onShowScreen","AutoSearchLocation"};
    static final int COL_TITLE = 0;
    static final int COL_UNITS = 1;
    static final int COL_onShowScreen = 2;
    static final int COL_AutoSearchLocation = 3;
    private static final String[] PROJECTION_FORECASTS = {
        "conditions","tempHigh","tempLow",};
    private static final int COL_CONDITIONS = 0;
    private static final int COL_TEMP_HIGH = 1;
    private static final int COL_TEMP_LOW = 2;

    private static boolean firstupdate = true;
    /**
     * Shared by widget id across the process and filled by save_ws; an id of 20000 or more makes
     * save_ws throw ArrayIndexOutOfBoundsException.
     */
    public static WeatherSet[] ws_last = new WeatherSet[20000];
    public static int[] tempUnits_last = new int[20000];
    public static String[] onShowScreen_last = new String[20000];

    /**
     * A null id array means the system gave no specific ids, so every placed instance of this
     * provider is updated; the service is started after the ids are queued.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

        // Update specific list of appWidgetIds if given, otherwise default to all
        final int[] appWidgetIdsSafe = appWidgetIds == null
                ? appWidgetManager.getAppWidgetIds(new ComponentName(context, MedAppWidget.class))
                : appWidgetIds;

        // Push out updates to each requested appWidgetId
        UpdateService.requestUpdate(appWidgetIdsSafe);

        context.startService(new Intent(context, UpdateService.class));
    }

    /**
     * Removes each deleted widget's settings row from ForecastProvider; the static ws_last cache
     * entries for those ids are left as they are.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        ContentResolver resolver = context.getContentResolver();

        for (int appWidgetId : appWidgetIds) {
            Uri appWidgetUri = ContentUris.withAppendedId(ForecastProvider.AppWidgets.CONTENT_URI, appWidgetId);
            resolver.delete(appWidgetUri, null, null);
        }
    }
    /**
     * Returns null when the widget row has no title, which also skips the network fetch; otherwise
     * it returns views even when fetching or parsing fails, in which case only the location text
     * and click action are set.
     */
    public static RemoteViews buildUpdate(Context context, Uri appWidgetUri) {

        Log.d(TAG, "Building medium widget update");
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_med_weather);
        ForecastUtils.isDaytime();
        ContentResolver resolver = context.getContentResolver();
        String title = null;
        Resources res = context.getResources();
        // Load requested AppWidget
        Cursor cursor = null;

        // Defaults used if the row has no value; a missing row leaves title null, so these never
        // reach the views in that case.
        int tempUnits = ForecastUtils.UNITS_FAHRENHEIT;
        String onShowScreen = "true";
        String aWidgetId = "";
        try {
            cursor = resolver.query(appWidgetUri, PROJECTION_APPWIDGETS, null, null, null);
            // Only the first row is read; the URI names a single widget, so at most one row is
            // expected.
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(COL_TITLE);
                tempUnits = cursor.getInt(COL_UNITS);
                onShowScreen = cursor.getString(COL_onShowScreen);
                views.setTextViewText(R.id.location, title);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
         if (title == null) {
             views = null;
         }
         else
         {
             String atitle = title;
             // Setup failures such as encoding or parser creation are caught by the outer handler,
             // network and parse failures by the inner one, and both only log, so the click intent
             // below is still attached.
             try {
                 // The device locale's country code is sent as the feed's language parameter.
                 String country = context.getResources().getConfiguration().locale.getCountry();
                 atitle = URLEncoder.encode(atitle, "UTF-8");
                 String myURL = "http://www.google.com/ig/api?weather=" + atitle + "&hl=" + country;
                 myURL = new String(myURL.getBytes("UTF-8"), "ISO-8859-1");
                 myURL = myURL.replace(" ", "%20");
                 URL url = new URL(myURL);
                 SAXParserFactory spf = SAXParserFactory.newInstance();
                 SAXParser sp = spf.newSAXParser();

                 // Get the XMLReader of the SAXParser we created.
                 XMLReader xr = sp.getXMLReader();
                 // Never resolve external entities from the downloaded XML
                 xr.setEntityResolver(new EntityResolver() {
                     @Override
                     public InputSource resolveEntity(String publicId, String systemId) {
                         // An empty source makes any external DTD or entity read as no text, so
                         // parsing continues without another fetch.
                         return new InputSource(new StringReader(""));
                     }
                 });
                 // Create a new ContentHandler and apply it to the XML-Reader
                 GoogleWeatherHandler gwh = new GoogleWeatherHandler();
                 xr.setContentHandler(gwh);
                 try {
                     HttpURLConnection con = (HttpURLConnection) url.openConnection();
                     con.setRequestMethod("GET");
                     con.setDoOutput(false);
                     con.setRequestProperty("Content-Type",
                             "text/xml; charset=utf-8");
                     con.setRequestProperty(
                             "User-Agent",
                             "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");
                     con.connect();

                     InputStream inputStream = con.getInputStream();

                     byte[] buffer = new byte[1024];
                     ByteArrayOutputStream myData = new ByteArrayOutputStream();
                     int read = 0;
                     // read() returns -1 at end of stream, which ends the loop. The bytes are
                     // decoded once, whole, so no character is split between two reads.
                     while((read=inputStream.read(buffer))>0){
                         myData.write(buffer, 0, read);
                     }
                     // ByteArrayOutputStream.toString decodes with the platform default charset.
                     InputSource is2 = new InputSource(new StringReader(myData.toString()));
                     xr.parse(is2);
                     WeatherSet ws = gwh.getWeatherSet();
                     String mData = appWidgetUri.toString();
                     // The widget id is whatever follows the fixed provider prefix, e.g.
                     // ".../appwidgets/42" gives "42"; a URI with another prefix gives a
                     // non-numeric id and Integer.valueOf throws, which the inner catch logs.
                     aWidgetId = mData.substring(("content://com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather/appwidgets/").length());
                     // The cache is written before the forecast list is indexed, so it is updated
                     // even if the list is empty and get(0) throws afterwards.
                     MedAppWidget.save_ws(ws,Integer.valueOf(aWidgetId), tempUnits, onShowScreen);

                     int mymax = ws.getWeatherForecastConditions()
                             .get(0).getTempMaxCelsius();
                     int mymin = ws.getWeatherForecastConditions()
                             .get(0).getTempMinCelsius();
                     int myaktuell = ws.getWeatherCurrentCondition()
                             .getTempCelcius();

                     // Widens the day's range to include the current reading, e.g. high 20, low
                     // 12, current 23 shows high 23; the same holds for the low below.
                     if (mymax < myaktuell) {
                         mymax = myaktuell;
                     }

                     if (mymin > myaktuell) {
                         mymin = myaktuell;
                     }
                     // The drawable depends on the icon's file name and on ForecastUtils.isDaytime
                     // at call time.
                     int rawImage = get_back(ws
                             .getWeatherCurrentCondition().getIconURL());
                     views.setImageViewResource(R.id.icon, rawImage);
                     String myconditions = ws.getWeatherCurrentCondition()
                             .getCondition();

                     views.setTextViewText(R.id.conditions, myconditions);

                     // All three temperatures come from the Celsius getters and are formatted with
                     // the row's unit setting.
                     views.setTextViewText(R.id.high,
                             ForecastUtils.formatTemp(res, mymax, tempUnits));
                     views.setTextViewText(R.id.low,
                             ForecastUtils.formatTemp(res, mymin, tempUnits));
                     views.setTextViewText(R.id.currentTemp, ForecastUtils
                             .formatTemp(res, myaktuell, tempUnits));
                     mData = ws.getWeatherCurrentCondition()
                             .getWindCondition();
                     // Keeps the text after the first colon, e.g. "Wind: N at 5 km/h" becomes " N
                     // at 5 km/h" with its leading space; with no colon indexOf gives -1, so the
                     // whole string is kept.
                     mData = mData.substring(mData.indexOf(":")+1);
                     views.setTextViewText(R.id.windcondition, mData);
                     firstupdate = false;

                 } catch (Exception e) {
                     Log.e(TAG, "GOOGLE WeatherQueryError", e);
                 }
             } catch (Exception e) {
             Log.e(TAG, "GOOGLE WeatherQueryError", e);
             }
            Intent detailIntent = new Intent(context, weatherinfo.class);
            // The detail activity receives the widget URI as its data, so it can load the same
            // row.
            if (appWidgetUri.toString().length() > 1) {
              detailIntent.setData(appWidgetUri);
              PendingIntent pending = PendingIntent.getActivity(context, 0, detailIntent, 0);
              views.setOnClickPendingIntent(R.id.widget, pending);
            }
         }
        return views;
    }


    /**
     * To Convert the InputStream to String we use the BufferedReader.readLine()
     * method. We iterate until the BufferedReader return null which means
     * there's no more data to read. Each line will appended to a StringBuilder
     * and returned as String.
     */
    public String convertStreamToString1(InputStream is) throws IOException {
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
     }

    /**
     * Stores the three values at the same index, so ws_last, tempUnits_last and onShowScreen_last
     * stay in step per widget.
     */
    private static void save_ws(WeatherSet ws, int intAppWidgetId,
            int tempUnits, String onShowScreen) {
        ws_last[intAppWidgetId] = ws;
        tempUnits_last[intAppWidgetId] = tempUnits;
        onShowScreen_last[intAppWidgetId] = onShowScreen;
    }

    /**
     * Starts from sunny_weather, so a night icon with no match still gets the day sunny drawable.
     * Example: ".../chance_of_snow.gif" first matches "snow.gif" (snow_weather), then
     * "chance_of_snow.gif" later overrides it to chance_of_snow_weather.
     */
    static int get_back(String iconURL) {
        int rawImage = R.drawable.sunny_weather;
        if (ForecastUtils.isDaytime()) {
            // Checks run in this order and every match overwrites the one before, so the last
            // matching name decides the drawable. The plain names start with the path's "/", so
            // "/storm.gif" does not match inside "thunderstorm.gif" or "chance_of_storm.gif".
            // A name found at index 0 does not count, because the test is "> 0".
            if (iconURL.indexOf("mostly_sunny.gif") > 0
                    || iconURL.indexOf("partly_cloudy.gif") > 0) {
                rawImage = R.drawable.mostly_sunny_weather;
            }
            if (iconURL.indexOf("chance_of_rain.gif") > 0
                    || iconURL.indexOf("chance_of_storm.gif") > 0
                    || iconURL.indexOf("showers.gif") > 0) {
                rawImage = R.drawable.chance_of_rain_weather;
            }
            if (iconURL.indexOf("snow.gif") > 0
                    || iconURL.indexOf("sleet.gif") > 0) {
                rawImage = R.drawable.snow_weather;
            }
            if (iconURL.indexOf("fog.gif") > 0
                    || iconURL.indexOf("haze.gif") > 0
                    || iconURL.indexOf("dust.gif") > 0
                    || iconURL.indexOf("smoke.gif") > 0) {
                rawImage = R.drawable.fog_weather;
            }
            if (iconURL.indexOf("mist.gif") > 0
                    || iconURL.indexOf("/rain.gif") > 0) {
                rawImage = R.drawable.rain_weather;
            }
            if (iconURL.indexOf("chance_of_snow.gif") > 0) {
                rawImage = R.drawable.chance_of_snow_weather;
            }
            if (iconURL.indexOf("mostly_cloudy.gif") > 0) {
                rawImage = R.drawable.mostly_cloudy_weather;
            }
            if (iconURL.indexOf("flurries.gif") > 0) {
                rawImage = R.drawable.flurries_weather;
            }
            if (iconURL.indexOf("/cloudy.gif") > 0) {
                rawImage = R.drawable.cloudy_weather;
            }
            if (iconURL.indexOf("chance_of_tstorm.gif") > 0) {
                rawImage = R.drawable.chance_of_tstorm_weather;
            }
            if (iconURL.indexOf("thunderstorm.gif") > 0) {
                rawImage = R.drawable.thunderstorm_weather;
            }
            if (iconURL.indexOf("/storm.gif") > 0) {
                rawImage = R.drawable.storm_weather;
            }
            if (iconURL.indexOf("/sunny.gif") > 0) {
                rawImage = R.drawable.sunny_weather;
            }
            if (iconURL.indexOf("icy.gif") > 0) {
                rawImage = R.drawable.icy_weather;
            }
        } else {
            // Same tests in the same order as the day branch, each choosing the night drawable.
            if (iconURL.indexOf("mostly_sunny.gif") > 0
                    || iconURL.indexOf("partly_cloudy.gif") > 0) {
                rawImage = R.drawable.mostly_sunny_night_weather;
            }
            if (iconURL.indexOf("chance_of_rain.gif") > 0
                    || iconURL.indexOf("chance_of_storm.gif") > 0
                    || iconURL.indexOf("showers.gif") > 0) {
                rawImage = R.drawable.chance_of_rain_night_weather;
            }
            if (iconURL.indexOf("snow.gif") > 0
                    || iconURL.indexOf("sleet.gif") > 0) {
                rawImage = R.drawable.snow_night_weather;
            }
            if (iconURL.indexOf("fog.gif") > 0
                    || iconURL.indexOf("haze.gif") > 0
                    || iconURL.indexOf("dust.gif") > 0
                    || iconURL.indexOf("smoke.gif") > 0) {
                rawImage = R.drawable.fog_night_weather;
            }
            if (iconURL.indexOf("mist.gif") > 0
                    || iconURL.indexOf("/rain.gif") > 0) {
                rawImage = R.drawable.rain_night_weather;
            }
            if (iconURL.indexOf("chance_of_snow.gif") > 0) {
                rawImage = R.drawable.chance_of_snow_night_weather;
            }
            if (iconURL.indexOf("mostly_cloudy.gif") > 0) {
                rawImage = R.drawable.mostly_cloudy_night_weather;
            }
            if (iconURL.indexOf("flurries.gif") > 0) {
                rawImage = R.drawable.flurries_night_weather;
            }
            if (iconURL.indexOf("/cloudy.gif") > 0) {
                rawImage = R.drawable.cloudy_night_weather;
            }
            if (iconURL.indexOf("chance_of_tstorm.gif") > 0) {
                rawImage = R.drawable.chance_of_tstorm_night_weather;
            }
            if (iconURL.indexOf("thunderstorm.gif") > 0) {
                rawImage = R.drawable.thunderstorm_night_weather;
            }
            if (iconURL.indexOf("/storm.gif") > 0) {
                rawImage = R.drawable.storm_night_weather;
            }
            if (iconURL.indexOf("/sunny.gif") > 0) {
                rawImage = R.drawable.sunny_night_weather;
            }
            if (iconURL.indexOf("icy.gif") > 0) {
                rawImage = R.drawable.icy_night_weather;
            }
        }
        return rawImage;
    }

    /**
     * The file path is plain concatenation, so a_path must end with a separator; mkdir creates
     * only the last directory, not missing parents.
     */
    private static void setXMLtofile(byte[] mydata, String a_path,
            String filename) throws IOException {
        String xmldatei = a_path + filename;
        File f = new File(a_path);
        if (!f.exists()) {
            f.mkdir();
        }
        FileOutputStream fo = new FileOutputStream(xmldatei);
        fo.write(mydata);
        fo.flush();
        fo.close();
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped; bytes are decoded with the
     * platform default charset. A read error is printed and the text read so far is returned.
     */
    static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Prefixes the condition's icon path with the host to form an absolute URL; a
     * MalformedURLException is thrown if the combined string is not a valid URL.
     */
    private static void updateWeatherInfoView(int aResourceID,
            WeatherCurrentCondition aWCIS) throws MalformedURLException {
        String myURL = "http://www.google.com" + aWCIS.getIconURL();
        URL url = new URL(myURL);
    }
}
