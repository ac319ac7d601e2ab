/*
 * requestUpdate puts widget ids into a static queue, and onStartCommand drains it. For each id it
 * builds the views from the provider row through MedAppWidget.buildUpdate and pushes them to
 * AppWidgetManager, then stops. Ids must be queued before the service is started.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.LinkedList;

/**
 * Builds and pushes the views of every widget id requested through requestUpdate, then stops.
 */
public class UpdateService extends Service {
    /**
     * Static so requestUpdate works without a service instance. The same id can sit in it more
     * than once and is then rebuilt each time.
     */
    private static final LinkedList<Integer> sAppWidgetIds = new LinkedList<Integer>();

    public static void requestUpdate(int[] appWidgetIds) {
        synchronized (sAppWidgetIds) {
            for (int appWidgetId : appWidgetIds) {
                sAppWidgetIds.add(appWidgetId);
            }
        }
    }

    private static Integer getNextUpdate() {
        synchronized (sAppWidgetIds) {
            // poll returns null on an empty queue, which ends the loop in onStartCommand.
            return sAppWidgetIds.poll();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        Integer appWidgetId;
        while ((appWidgetId = getNextUpdate()) != null) {
            Uri appWidgetUri = ContentUris.withAppendedId(ForecastProvider.AppWidgets.CONTENT_URI, appWidgetId);
            RemoteViews views = MedAppWidget.buildUpdate(this, appWidgetUri);
            // A null from buildUpdate leaves that widget's current views in place.
            if (views != null) {
                manager.updateAppWidget(appWidgetId, views);
            }
        }
        stopSelf();
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
