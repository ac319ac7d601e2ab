/*
 * Runs the live wallpaper's frame loop on its own thread: run() builds a scale matrix from the
 * screen size and a reference bitmap, then decodes each of 19 frame images in turn and draws it
 * onto the locked surface canvas. pausePainting, resumePainting and stopPainting change flags and
 * notify this object's monitor to wake the loop. silverandroidsetSurfaceSize rebuilds the shared
 * matrix while holding the surface holder's lock, which is the same lock the loop holds while it
 * draws.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.livewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;

public class LWPPainting extends Thread {

    private SurfaceHolder surfaceHolder;
    private Context context;
    private boolean run;
    /**
     * While true, the loop parks after each frame. It starts true, so a newly started thread draws
     * one frame and then waits for resumePainting.
     */
    private boolean wait;
    Matrix matrix = new Matrix(); // for the matrix to prepare the drawing
    /**
     * These are filled in by run() and reused by silverandroidsetSurfaceSize. Until run() computes
     * them they keep identity values, so a resize before then gives an unscaled matrix.
     */
    float scaleWidth = 1;
    float scaleHeight = 1;
    float offsetX = 0;

    public LWPPainting(SurfaceHolder surfaceHolder, Context context, int frameRate) {
        this.surfaceHolder = surfaceHolder;
        this.context = context;
        this.wait = true;
    }

    public void pausePainting() {
        // The loop only checks the flag after it finishes a frame. The notify wakes a parked
        // thread, which draws one more frame and then parks again.
        this.wait = true;
        synchronized (this) {
            this.notify(); // wakes up the LWPPainting
        }
    }

    public void resumePainting() {
        this.wait = false;
        synchronized (this) {
            this.notify(); // wakes up the LWPPainting
        }
    }

    public void stopPainting() {
        this.run = false;
        // Clearing run alone would leave a paused thread blocked; the notify lets it reach the
        // loop test and exit, and a thread still drawing sees run cleared before it waits.
        synchronized (this) {
            this.notify(); // wakes up the LWPPainting
        }
    }

    @Override
    public void run() {
        this.run = true;
        Canvas canvas = null;
        Paint paint = new Paint();
        Resources res = context.getResources();
        // This bitmap is used only for its width and height, which set the scale factors; it is
        // never drawn.
        Bitmap background_bitmap = BitmapFactory.decodeResource(res, R.drawable.silverandroid0000);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Stretch the width by the screen's aspect ratio relative to 1.4375
        float scale_adapted = (float) height / (float) width;
        scale_adapted = scale_adapted / 1.4375f;
        scaleWidth = (float) width / background_bitmap.getWidth();
        scaleWidth = scaleWidth * scale_adapted;
        scaleHeight = (float) height / background_bitmap.getHeight();
        // For a 720x1280 screen: 1280/720 = 1.778, and 1.778/1.4375 is about 1.237. scaleWidth
        // becomes (720/bitmap width)*1.237, and offsetX = 720 - 720/1.237/1.5, about 720 - 388 =
        // 332.
        offsetX = width - ((float) width / scale_adapted / 1.5f);
        // The matrix is still identity at this point, so it holds only this scale, with (offsetX,
        // 0) as the fixed pivot.
        matrix.preScale(scaleWidth, scaleHeight, offsetX, 0);

        int[] mObjectFrames = {
                R.drawable.silverandroid0001,
                R.drawable.silverandroid0002,
                R.drawable.silverandroid0003,
                R.drawable.silverandroid0004,
                R.drawable.silverandroid0005,
                R.drawable.silverandroid0006,
                R.drawable.silverandroid0007,
                R.drawable.silverandroid0008,
                R.drawable.silverandroid0009,
                R.drawable.silverandroid0010,
                R.drawable.silverandroid0011,
                R.drawable.silverandroid0012,
                R.drawable.silverandroid0013,
                R.drawable.silverandroid0014,
                R.drawable.silverandroid0015,
                R.drawable.silverandroid0016,
                R.drawable.silverandroid0017,
                R.drawable.silverandroid0018,
                R.drawable.silverandroid0019
        };
        int mObjectNum = mObjectFrames.length;
        int desiredFrameTime = 50;
        // then starts at 0, so the first pass sees a huge elapsed time and never sleeps; after
        // that, 50 ms per frame caps the loop at about 20 frames per second.
        long then = 0;
        int nextFrame = 0;

        while (run) {
            try {
                canvas = surfaceHolder.lockCanvas(null);
                synchronized (surfaceHolder) {

                    // nextFrame is incremented before it is used, so the order is index 1 to 18,
                    // then 0, then 1 again.
                    nextFrame++;
                    if (nextFrame >= mObjectNum) {
                        nextFrame = 0;
                    }
                    Bitmap obj = BitmapFactory.decodeResource(res, mObjectFrames[nextFrame]);
                    long now = System.currentTimeMillis();
                    long elapsedTime = now - then;
                    // keep at least desiredFrameTime ms between frames
                    if (elapsedTime < desiredFrameTime) {
                        try {
                            // The sleep happens while the canvas and the surface holder lock are
                            // held, so silverandroidsetSurfaceSize blocks until this frame is
                            // drawn.
                            sleep(desiredFrameTime - elapsedTime);
                        } catch (InterruptedException e) {
                        }
                    }
                    try {
                        canvas.drawBitmap(obj, matrix, paint);
                    } catch (Exception e) {
                    }
                    then = System.currentTimeMillis();
                }

            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

            synchronized (this) {
                // Checking run as well keeps a stopped thread from parking.
                if (wait && run) {
                    try {
                        this.wait(); // sleep until notify() wakes the Painting up again
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    public void doTouchEvent(MotionEvent event) {
    }

    public void silverandroidsetSurfaceSize(int width, int height) {

        // The render thread draws with the matrix while it holds the surface holder.
        synchronized (surfaceHolder) {
            if (width > height) {
                // setRotate resets the matrix, so the scale is added again instead of stacking on
                // the old one. Because it is prepended, the scale applies first, then the -90
                // degree turn about (height/2, height/2), computed with integer division.
                matrix.setRotate(-90, (height / 2), (height / 2));
                matrix.preScale(scaleWidth, scaleHeight, offsetX, 0);
            } else {
                matrix.setRotate(0);
                matrix.preScale(scaleWidth, scaleHeight, offsetX, 0);
            }
        }
        synchronized (this) {
            // Wakes a paused loop so it draws one frame with the new matrix before it parks again.
            this.notify();
        }
    }
}
