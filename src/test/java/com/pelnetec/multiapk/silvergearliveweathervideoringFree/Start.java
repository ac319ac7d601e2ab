package com.pelnetec.multiapk.silvergearliveweathervideoringFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper.LWPService;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper.readmenow;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.ConfigureActivity;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.MedAppWidget;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather.UpdateService;
import com.solbedor.silvergearliveweathervideoringFree.main;

import server.StubServer;

/**
 * The start command's host: runs the component named by -Dcomponent in Robolectric as Android
 * would, with the stub server on loopback behind the proxy setting, prints the texts on the screen
 * and writes the screen to target/screen.png.
 * main, readmenow: the launcher activities; widget: the weather widget as a home screen adds it,
 * configured for -Dplace; wallpaper: the live wallpaper as the picker sets it, shown for a second.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Kept across calls, so one stub server serves the whole run.
     */
    private static HttpServer server;

    /** Starts the stub server on a free loopback port and points the proxy setting at it. */
    public static void stubServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below.
        if (server == null) {
            server = StubServer.start(0, "stubs/places.txt", "stubs/vrt");
        }
        // HTTP clients that honour these properties send their requests to the stub server instead
        // of the network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Test
    public void start() throws Exception {
        stubServer();
        Application app = RuntimeEnvironment.getApplication();
        Bitmap screen = null;
        View view = null;
        // Any other value matches no case and leaves both view and screen null.
        switch (System.getProperty("component", "main")) {
        case "main":
            view = Robolectric.buildActivity(main.class).setup().get().getWindow().getDecorView();
            break;
        case "readmenow":
            view = Robolectric.buildActivity(readmenow.class).setup().get().getWindow().getDecorView();
            break;
        case "widget":
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            // The shadow registers a MedAppWidget widget with this layout and returns its new id,
            // which the configure intent then carries.
            int id = shadowOf(manager).createWidget(MedAppWidget.class, R.layout.widget_med_weather);
            // setup drives the activity through create, start and resume, so the form is loaded
            // from the provider as on a device.
            Activity configure = Robolectric.buildActivity(ConfigureActivity.class,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
            ((EditText) configure.findViewById(R.id.conf_title)).setText(System.getProperty("place", "Berlin"));
            // The save click writes the row, queues the id and calls startService, which
            // Robolectric only records.
            configure.findViewById(R.id.conf_save).performClick();
            // Each recorded start is run here as a service; startCommand drains UpdateService's
            // queue and pushes the views to the shadow manager.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
                Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
            }
            // The pushed views, measured at exactly 320 wide and up to 470 high, so the widget's
            // height follows its content.
            view = shadowOf(manager).getViewFor(id);
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            break;
        case "wallpaper":
            Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
            WallpaperService.Engine engine = Robolectric.buildService(LWPService.class).create().get().onCreateEngine();
            // Every SurfaceHolder method returns null except lockCanvas, which returns a canvas
            // over frame, so whatever the painting thread draws ends up in frame.
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { SurfaceHolder.class },
                    (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
            // Calls run in the system's order: created, then sized, then visible, which resumes
            // painting.
            engine.onSurfaceCreated(holder);
            engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
            engine.onVisibilityChanged(true);
            // One second of real time for the painting thread to draw.
            Thread.sleep(1000);
            // Stops and joins the thread, so frame is no longer being drawn when it is saved.
            engine.onSurfaceDestroyed(holder);
            screen = frame;
            break;
        }
        if (view != null) {
            // Runs pending main-looper work, such as posted layout, before drawing.
            shadowOf(Looper.getMainLooper()).idle();
            screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
            print(view);
        }
        // The target directory must exist; the file is replaced on each run. screen is set here
        // either by the wallpaper case or by the view branch.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen written to target/screen.png");
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView text on its own line, in
     * layout order; EditText counts as a TextView.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The instanceof test sits in the loop condition, so for a leaf view the loop runs zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
