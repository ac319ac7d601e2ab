/*
 * Hands every wallpaper lifecycle event on to the engine's LWPPainting thread, which is created
 * and started when the surface appears. Visibility pauses and resumes painting, size changes and
 * touches are passed on, and on destruction the engine stops the thread and waits for it to end.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each Engine draws through its own LWPPainting thread.
 */
public class LWPService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LWPEngine();
    }

    class LWPEngine extends Engine {
        private LWPPainting painting;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A new thread for each surface; painting stays null until this point, so the other
            // callbacks rely on the surface having been created first.
            painting = new LWPPainting(holder, LWPService.this, 20);
            painting.start();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                painting.resumePainting();
            } else {
                painting.pausePainting();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            painting.silverandroidsetSurfaceSize(width, height);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            painting.doTouchEvent(event);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            painting.stopPainting();
            // join returns only once the thread has finished, so the surface is not released while
            // it may still be drawing; an interrupt just ends the wait.
            try {
                painting.join();
            } catch (InterruptedException e) {
            }
        }
    }
}
