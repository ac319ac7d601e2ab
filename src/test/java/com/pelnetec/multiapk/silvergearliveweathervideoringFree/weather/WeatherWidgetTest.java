/*
 * Tests the weather widget from the host's side: a widget is bound through the AppWidgetManager
 * shadow, its configuration activity saves a place and a unit choice, and the UpdateService starts
 * the app queues are run by hand to render the widget's views. Tests then read those views, the
 * widget's row in ForecastProvider, the detail screen weatherinfo and a few public helpers. Every
 * started service has to be run with runUpdates before the views show the fetched weather.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.Start;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.google.WeatherUtils;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @Before
    public void setUp() throws Exception {
        // Called before every test, before any widget or screen fetches weather.
        Start.stubServer();
    }

    /** Runs the UpdateService starts that are pending, as the phone would. */
    private void runUpdates() {
        Intent intent;
        // Drains the queue of started services; if a run starts the service again, the loop runs
        // that start too.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A fresh service for each intent, started with flags 0 and start id 1.
            Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Saves the configuration screen's fields and runs the update it asks for. */
    private Activity configure(Intent intent, String place, boolean fahrenheit) {
        // setup runs create, start and resume, so the fields already show what the configuration
        // loaded.
        Activity configure = Robolectric.buildActivity(ConfigureActivity.class, intent).setup().get();
        ((EditText) configure.findViewById(R.id.conf_title)).setText(place);
        ((CheckBox) configure.findViewById(R.id.conf_unitsCheckBox)).setChecked(fahrenheit);
        configure.findViewById(R.id.conf_save).performClick();
        runUpdates();
        return configure;
    }

    /** Adds a widget as a home screen does: the host binds it, then starts its configuration. */
    private int addWidget(String place, boolean fahrenheit) {
        // Binds a new widget with the medium layout and returns its id; the updates run next are
        // the ones the provider starts for a newly bound widget.
        int id = shadowOf(manager).createWidget(MedAppWidget.class, R.layout.widget_med_weather);
        runUpdates();
        Activity configure = configure(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), place, fahrenheit);
        // A host keeps a configured widget only if the configuration returns RESULT_OK with the
        // same widget id.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(configure.isFinishing());
        return id;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Uri uriOf(int id) {
        // Appends the widget id to the provider's content URI as its last path segment, the row
        // the widget reads and the click opens.
        return ContentUris.withAppendedId(ForecastProvider.AppWidgets.CONTENT_URI, id);
    }

    private Intent clickWidget(int id) {
        // Clicks the widget's root view, whose click intent starts the detail activity.
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void addedWidgetShowsTheConfiguredPlacesWeatherAndRefreshes() {
        int id = addWidget("Berlin", true);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Berlin", text(widget, R.id.location));
        assertEquals("Clear", text(widget, R.id.conditions));
        // US units from the server (hl=US): 18°C now, today 48..72°F, shown in °F
        assertEquals("64°F", text(widget, R.id.currentTemp));
        // The high and low match a round trip through the truncating conversions: 72°F to 22°C to
        // 71°F, and 48°F to 8°C to 46°F.
        assertEquals("71°F", text(widget, R.id.high));
        assertEquals("46°F", text(widget, R.id.low));
        // The wind text begins with a space.
        assertEquals(" W at 7 mph", text(widget, R.id.windcondition));
        // The expected icon depends on the time of day the test runs.
        assertEquals(ForecastUtils.isDaytime() ? R.drawable.sunny_weather : R.drawable.sunny_night_weather,
                shadowOf(((ImageView) widget.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        // the host's update refreshes every widget of the provider
        ((TextView) widget.findViewById(R.id.location)).setText("");
        // Null ids still refresh this widget, so the refresh reaches it without its id in the
        // call.
        new MedAppWidget().onUpdate(app, manager, null);
        runUpdates();
        // Read again from the manager, as the refresh replaces the widget's views.
        assertEquals("Berlin", text(shadowOf(manager).getViewFor(id), R.id.location));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void celsiusFromAnSIReplyAndTheCurrentTemperatureWidensHighAndLow() {
        int id = addWidget("Oslo", false);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("-3°C", text(widget, R.id.currentTemp));
        assertEquals("-1°C", text(widget, R.id.high));
        assertEquals("-7°C", text(widget, R.id.low));
        assertEquals(" N at 24 km/h", text(widget, R.id.windcondition));
    }

    @Test
    public void unknownPlaceShowsOnlyItsLocationAndStillOpensTheDetails() {
        int id = addWidget("Atlantis", false);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Atlantis", text(widget, R.id.location));
        // No weather came for the place, so the temperature stays empty while the location is
        // still shown.
        assertEquals("", text(widget, R.id.currentTemp));
        // The click still carries the widget's row URI.
        assertEquals(uriOf(id), clickWidget(id).getData());
    }

    @Test
    public void removedWidgetLosesItsRow() {
        int id = addWidget("London", false);
        new MedAppWidget().onDeleted(app, new int[] { id });
        // Once deleted, the row is gone and no views are built for its URI.
        assertNull(MedAppWidget.buildUpdate(app, uriOf(id)));
    }

    @Test
    public void detailScreenShowsTheNextThreeDaysAndItsButtonsWork() {
        int id = addWidget("Berlin", false);
        Intent details = clickWidget(id);
        weatherinfo info = Robolectric.buildActivity(weatherinfo.class, details).setup().get();
        View screen = info.getWindow().getDecorView();
        assertEquals("Berlin", text(screen, R.id.city));
        assertEquals("Wed", text(screen, R.id.day1));
        assertEquals("Chance of Rain", text(screen, R.id.conditions1));
        assertEquals("18°C", text(screen, R.id.high1));
        assertEquals("10°C", text(screen, R.id.low1));
        assertEquals("Fri", text(screen, R.id.day3));
        assertEquals("Cloudy", text(screen, R.id.conditions3));
        // config opens this widget's configuration, which shows its row and saves another place
        info.findViewById(R.id.config_info).performClick();
        // Opening the configuration finishes the detail screen.
        assertTrue(info.isFinishing());
        Intent config = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigureActivity.class.getName(), config.getComponent().getClassName());
        Activity configure = Robolectric.buildActivity(ConfigureActivity.class, config).setup().get();
        // The configuration loads the place saved in this widget's row.
        assertEquals("Berlin", ((EditText) configure.findViewById(R.id.conf_title)).getText().toString());
        // The same intent reaches this widget, as the re-rendered location shows.
        configure(config, "London", false);
        assertEquals("London", text(shadowOf(manager).getViewFor(id), R.id.location));

        // Built again for each button, since each click finishes the screen.
        info = Robolectric.buildActivity(weatherinfo.class, details).setup().get();
        info.findViewById(R.id.moreapps_weather).performClick();
        assertEquals("market://search?q=ExampleAppStudio", shadowOf(app).getNextStartedActivity().getDataString());
        // with no app store the tap only closes the screen
        shadowOf(app).checkActivities(true);
        info = Robolectric.buildActivity(weatherinfo.class, details).setup().get();
        info.findViewById(R.id.moreapps_weather).performClick();
        // With no activity to start, the tap still finishes the screen.
        assertTrue(info.isFinishing());
        info = Robolectric.buildActivity(weatherinfo.class, details).setup().get();
        info.findViewById(R.id.info_done_forecast).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void detailScreenBeforeTheFirstFetchSaysNotLoadedAndCloses() {
        // No widget was added with this id, so its row has no weather yet.
        weatherinfo info = Robolectric.buildActivity(weatherinfo.class, new Intent().setData(uriOf(19999))).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not loaded", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog click's follow-up runs on the main looper, so the looper is idled before
        // checking that the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
    }

    @Test
    public void publicCalls() throws Exception {
        assertTrue(new weatherinfo().callURL("http://www.google.com/ig/api?weather=Berlin&hl=US"));
        // Text that is not a URL makes the call return false.
        assertFalse(new weatherinfo().callURL("no url"));
        // A newline follows every line read, the last one too; a null stream gives an empty
        // string.
        assertEquals("a\nb\n", new MedAppWidget().convertStreamToString1(new ByteArrayInputStream("a\nb".getBytes())));
        assertEquals("", new MedAppWidget().convertStreamToString1(null));
        // The conversions truncate: 100°F is 37.8°C, returned as 37; 37°C is 98.6°F, returned as
        // 98; -40 is the same on both scales.
        assertEquals(37, WeatherUtils.fahrenheitToCelsius(100));
        assertEquals(-40, WeatherUtils.fahrenheitToCelsius(-40));
        assertEquals(98, WeatherUtils.celsiusToFahrenheit(37));
    }
}
