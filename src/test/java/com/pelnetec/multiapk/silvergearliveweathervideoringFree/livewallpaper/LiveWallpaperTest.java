/*
 * Drives the wallpaper engine from LWPService through a SurfaceHolder proxy that hands out a
 * canvas over one shared bitmap and counts the frames posted to it, then reads pixels and frame
 * counts to check drawing, animation speed, pausing, rotation and removal. The timing helpers only
 * sleep and compare the shared counter, so the drawing thread and the test thread meet only
 * through that counter and that bitmap. The last test follows the settings activity to the info
 * screen and its two buttons.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    /**
     * Kept so the shadow of the application can report which activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A portrait surface: (100, 400) lies near its bottom and (100, 100) near its top, the two
     * points the rotation check reads.
     */
    private final Bitmap surface = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    /**
     * Atomic because the engine's drawing thread increments it while the test thread reads it.
     */
    private final AtomicInteger posted = new AtomicInteger();

    /** The host's surface: a canvas over a bitmap, counting the frames posted. */
    private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
                // Each lock returns a new canvas over the same bitmap, so every frame draws into
                // surface.
                if (method.getName().equals("lockCanvas")) {
                    return new Canvas(surface);
                }
                if (method.getName().equals("unlockCanvasAndPost")) {
                    posted.incrementAndGet();
                }
                // Every other holder call does nothing; a proxy that returns null from a method
                // with a primitive return type throws, so the engine can use only void or
                // object-returning methods of this holder.
                return null;
            });

    /**
     * Counts the frames posted while the test sleeps; a frame that is already being drawn when it
     * starts still counts if it is posted during the sleep.
     */
    private int framesIn(long millis) throws InterruptedException {
        int before = posted.get();
        Thread.sleep(millis);
        return posted.get() - before;
    }

    /** Waits until no frame has come for 200 ms, as when the thread is paused. */
    private void settle() throws InterruptedException {
        // The work is in the loop condition; it stops at the first 200 ms window without a frame,
        // or after 25 windows (5 s) if frames keep coming.
        for (int i = 0; i < 25 && framesIn(200) > 0; i++) {
        }
    }

    /** Erases the surface of a paused thread and changes its size, which redraws one frame. */
    private void redrawAt(WallpaperService.Engine engine, int width, int height) throws InterruptedException {
        // Settling first keeps a frame from the running loop from landing after the erase and
        // being taken for the redraw.
        settle();
        // Every pixel becomes 0, so any non-zero pixel read afterwards was drawn by the redraw.
        surface.eraseColor(0);
        int before = posted.get();
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        // Polls every 10 ms, for at most 300 polls (3 s), until one more frame is posted; if none
        // comes it returns anyway and the pixel checks that follow fail.
        for (int i = 0; i < 300 && posted.get() == before; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void animatesWhileVisibleTurnsInLandscapeAndStopsWhenRemoved() throws Exception {
        WallpaperService.Engine engine = Robolectric.buildService(LWPService.class).create().get().onCreateEngine();
        engine.onSurfaceCreated(holder);
        redrawAt(engine, 320, 470);
        assertNotEquals(0, surface.getPixel(100, 400));

        engine.onVisibilityChanged(true);
        long start = System.nanoTime();
        int frames = framesIn(1000);
        long elapsed = (System.nanoTime() - start) / 1000000;
        // More than one frame shows it animates; the upper bound allows about one frame per 50 ms,
        // e.g. 1003 ms elapsed gives 1003 / 50 + 1 = 21 frames at most.
        assertTrue(frames + " frames in " + elapsed + " ms", frames > 1 && frames <= elapsed / 50 + 1);
        Bitmap frame = surface.copy(Bitmap.Config.ARGB_8888, false);
        // 120 ms is more than two 50 ms frame periods, so the new frames must differ from the copy
        // and not just be posted again.
        Thread.sleep(120);
        assertFalse(frame.sameAs(surface));

        engine.onVisibilityChanged(false);
        settle();
        // Once hidden, the engine must post nothing at all, not just post less often.
        assertEquals(0, framesIn(300));

        // turned by -90 degrees, the frame no longer reaches the bottom of the portrait surface
        redrawAt(engine, 470, 320);
        // The bitmap stays 320 by 470 while the engine is told 470 by 320, so the drawing now
        // covers only the top of it.
        assertEquals(0, surface.getPixel(100, 400));
        assertNotEquals(0, surface.getPixel(100, 100));

        engine.onVisibilityChanged(true);
        // Visible but with its surface destroyed, the engine must post nothing.
        engine.onSurfaceDestroyed(holder);
        assertEquals(0, framesIn(200));
    }

    @Test
    public void removedWhileItDrawsItsFirstFrameTheThreadEnds() throws Exception {
        // drawing tells the test the drawing thread is inside lockCanvas; draw holds that thread
        // there until the test lets it go.
        CountDownLatch drawing = new CountDownLatch(1);
        CountDownLatch draw = new CountDownLatch(1);
        SurfaceHolder slow = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        drawing.countDown();
                        draw.await();
                        return new Canvas(surface);
                    }
                    return null;
                });
        WallpaperService.Engine engine = Robolectric.buildService(LWPService.class).create().get().onCreateEngine();
        engine.onSurfaceCreated(slow);
        // From here the drawing thread is held in the middle of its first frame.
        drawing.await();
        // Removed from another thread so that, if the removal waits for the drawing thread, the
        // test can still release the held frame.
        Thread removing = new Thread(() -> engine.onSurfaceDestroyed(slow));
        removing.start();
        Thread.sleep(200); // the removal has stopped the thread before its frame is drawn
        draw.countDown();
        removing.join(5000);
        // Still alive after 5 s means the removal never returned.
        assertFalse(removing.isAlive());
    }

    @Test
    public void settingsOpenTheInfoScreenWhoseButtonsOpenThePickerAndTheMarket() {
        LWPSettings settings = Robolectric.buildActivity(LWPSettings.class).setup().get();
        // The settings activity finishes itself once it has opened the info screen.
        assertTrue(settings.isFinishing());
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(readmenow.class.getName(), info.getComponent().getClassName());

        readmenow screen = Robolectric.buildActivity(readmenow.class, info).setup().get();
        screen.findViewById(R.id.ButtonConfig).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("com.android.wallpaper.livepicker.LiveWallpaperListActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Rebuilt because the first screen finished after its click.
        screen = Robolectric.buildActivity(readmenow.class, info).setup().get();
        screen.findViewById(R.id.ButtonLink1).performClick();
        assertEquals("market://search?q=ExampleDeveloper", shadowOf(app).getNextStartedActivity().getDataString());
        // with no app store the tap only closes the screen
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent no activity resolves throws; the test passes
        // only if the click handles that.
        Robolectric.buildActivity(readmenow.class, info).setup().get().findViewById(R.id.ButtonLink1).performClick();
    }
}
