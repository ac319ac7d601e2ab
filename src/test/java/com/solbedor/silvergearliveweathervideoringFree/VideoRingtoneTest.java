/*
 * Tests the video ringtone screens against real files in one folder on the simulated SD card: main
 * copies its database there and downloads the app's video and thumbnail, lists the videos and lets
 * one be chosen and previewed. main_contact ties contacts from a stub contacts provider to a
 * video, and stopping main saves the activation, starts or stops CallLoggerService and sets the
 * ring volume. The service then opens the video activity when a call rings. Results are read back
 * through videoDB, the shadows of the application, audio and activity managers, and the files in
 * the folder, which setUp empties so each test begins as a first start.
 */
package com.solbedor.silvergearliveweathervideoringFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.pelnetec.multiapk.silvergearliveweathervideoringFree.R;
import com.pelnetec.multiapk.silvergearliveweathervideoringFree.Start;
import com.solbedor.service.CallLoggerService;
import com.solbedor.silvergearliveweathervideoringFree.showvideo.video;
import com.solbedor.silvergearliveweathervideoringFree.showvideo.videopreplay;
import com.solbedor.videoDB;

@RunWith(RobolectricTestRunner.class)
public class VideoRingtoneTest {
    /**
     * The app's own video, downloaded on first start and the fallback for callers without a video.
     */
    private static final String VIDEO = "silvergear.mp4";
    /**
     * The trailing slash lets file names be appended directly, as in DIR + VIDEO.
     */
    private static final String DIR = "/sdcard/videoDB/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    /** The phone's contacts provider, with two phone numbers. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
            cursor.addRow(new Object[] { "Anna", "+49 30 1234567" });
            cursor.addRow(new Object[] { "Ben", "555-0100" });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // listFiles returns null when the folder is missing, which ends the loop at once.
        File[] files = new File(DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only files go, so the database, videos and thumbnails of earlier tests are gone and
            // main acts as on a first start.
            files[i].delete();
        }
        Start.stubServer();
    }

    private String nextActivity() {
        // Throws if no activity was started, since the next intent is null.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row from the current data.
        return list.getAdapter().getView(position, null, list);
    }

    private int markOf(View view) {
        // Reads the resource a row's mark was created from: an ImageView's drawable, or any other
        // view's background.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstStartDownloadsTheAppsVideoAndListsItAndTappingAVideoSelectsAndPreviewsIt() {
        main screen = Robolectric.buildActivity(main.class).setup().get();
        // The database file is named videoDB and lies inside the folder of the same name.
        assertTrue(new File(DIR + "videoDB").exists());
        // Both the video and its .png thumbnail must be non-empty files.
        assertTrue(new File(DIR + VIDEO).length() > 0 && new File(DIR + VIDEO + ".png").length() > 0);
        assertTrue(((CheckBox) screen.findViewById(R.id.activeCheckBox)).isChecked());
        ListView list = (ListView) screen.findViewById(R.id.listDB);
        assertEquals(1, list.getAdapter().getCount());
        View item = row(list, 0);
        assertEquals("Silver Gear Video Ringtone", ((TextView) item.findViewById(R.id.text)).getText().toString());
        assertEquals(R.drawable.selectedentry_solbedor, markOf(item));

        // a second start downloads nothing and lists a video added beside it
        new File(DIR + VIDEO).delete();
        // Written straight into the copied database, so the second start finds a video it did not
        // download.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DIR + "videoDB", null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO Videos VALUES (?, ?, ?, ?)", new Object[] { "Other", "other.png", "other.mp4", "" });
        db.close();
        screen = Robolectric.buildActivity(main.class).setup().get();
        // The deleted video stays missing, so an existing database means no download.
        assertFalse(new File(DIR + VIDEO).exists());
        list = (ListView) screen.findViewById(R.id.listDB);
        // The added video shows the deselected mark.
        assertEquals(R.drawable.deselectedentry_solbedor, markOf(row(list, 1)));

        // Tapping the row saves its file as the chosen video, finishes main and opens the preview.
        shadowOf(list).performItemClick(1);
        assertEquals("other.mp4", new videoDB().getVideofilmconfig());
        assertTrue(screen.isFinishing());
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(videopreplay.class.getName(), preview.getComponent().getClassName());
        // The preview gets the full path, the folder plus the file name.
        assertEquals(DIR + "other.mp4", preview.getStringExtra("ComingFrom"));
    }

    @Test
    public void withoutTheVideoFolderOrTheServerFirstStartCloses() throws Exception {
        // a file where the folder should be: the database can't be copied there
        File dir = new File(DIR);
        dir.delete();
        // createNewFile returns true only if nothing was there, so this also shows the empty
        // folder was deleted.
        assertTrue(dir.createNewFile());
        try {
            assertTrue(Robolectric.buildActivity(main.class).setup().get().isFinishing());
        } finally {
            // The folder is restored for the rest of this test and for the tests after it.
            dir.delete();
            dir.mkdirs();
        }

        // After this the first-start download fails, as the toast and finish below show.
        System.setProperty("http.proxyPort", "1");
        main screen = Robolectric.buildActivity(main.class).setup().get();
        assertEquals("Please activate your internet connection and try again !", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void buttonsOpenTheSettingsTheMarketAndClose() {
        main screen = Robolectric.buildActivity(main.class).setup().get();
        screen.findViewById(R.id.config_info).performClick();
        assertEquals(mypref.class.getName(), nextActivity());
        screen.findViewById(R.id.morefromdeveloper).performClick();
        assertEquals("market://search?q=android.videotones", shadowOf(app).getNextStartedActivity().getDataString());
        // With checkActivities on, an intent no activity resolves throws, and the next click
        // passes only if main handles that.
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.morefromdeveloper).performClick();
        screen = Robolectric.buildActivity(main.class).setup().get();
        screen.findViewById(R.id.info_done_vrt).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onStopSavesTheActivationStartsTheServiceAndSetsTheRinger() {
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        controller.pause().stop();
        // Stopping main while active starts the call service.
        assertEquals(CallLoggerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Active with the old ringtone left on sets the ringer to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));

        // "old ringtone off", set on the preference screen, silences the ringer while active
        mypref pref = Robolectric.buildActivity(mypref.class).setup().get();
        ((CheckBoxPreference) pref.findPreference("preference_silvergearliveweathervideoringFree_oldringtoneoff")).setChecked(true);
        // The preference writes straight through to videoDB.
        assertTrue(new videoDB().getnostandardringconfig());
        Robolectric.buildActivity(main.class).setup().pause().stop();
        // With the old ringtone off, the ringer is set to 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));

        // unchecked while the service runs: saved, the service stopped and the ringer on again
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallLoggerService.class);
        // The shadow now reports the service as running, which main needs before it stops it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controller = Robolectric.buildActivity(main.class).setup();
        ((CheckBox) controller.get().findViewById(R.id.activeCheckBox)).setChecked(false);
        controller.pause().stop();
        assertFalse(new videoDB().getActivatedconfig());
        assertEquals(CallLoggerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping the service also turns the ringer back up to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void videoPlayerPreviewsAVideoThatReturnsToMain() {
        main screen = Robolectric.buildActivity(main.class).setup().get();
        // The folder is passed without its trailing slash; with false no activity is started.
        screen.videoPlayer(DIR.substring(0, DIR.length() - 1), VIDEO, false);
        assertNull(shadowOf(app).getNextStartedActivity());
        screen.videoPlayer(DIR.substring(0, DIR.length() - 1), VIDEO, true);
        Activity preview = Robolectric.buildActivity(videopreplay.class, shadowOf(app).getNextStartedActivity()).setup().get();
        VideoView view = (VideoView) preview.findViewById(R.id.surface_view_preplay);
        // The preview plays the folder, a slash and the file name.
        assertEquals(DIR + VIDEO, shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
        preview.findViewById(R.id.info_done_vrt_preplay).performClick();
        assertEquals(main.class.getName(), nextActivity());
        // Done returns to main and finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void contactsChosenForAVideoAreSavedAndMarked() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        main screen = Robolectric.buildActivity(main.class).setup().get();
        // Each row's phone-list button opens the contact screen for that row's video.
        row((ListView) screen.findViewById(R.id.listDB), 0).findViewById(R.id.config_info_PhoneList).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only the file name travels in the intent; the contact screen shows the title it has for
        // that file.
        assertEquals(VIDEO, intent.getStringExtra("VideoName"));

        ActivityController<main_contact> controller = Robolectric.buildActivity(main_contact.class, intent).setup();
        main_contact contacts = controller.get();
        assertEquals("Silver Gear Video Ringtone", ((TextView) contacts.findViewById(R.id.textCONTACTvideo)).getText().toString());
        ListView list = (ListView) contacts.findViewById(R.id.listCONTACT);
        // Rows follow the provider's order, so Ben is row 1.
        assertEquals("555-0100", ((TextView) row(list, 1).findViewById(R.id.text_contactPhone)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals(R.drawable.selectedentry_solbedor, markOf(row(list, 0).findViewById(R.id.image_contact)));
        assertEquals(R.drawable.deselectedentry_solbedor, markOf(row(list, 1).findViewById(R.id.image_contact)));
        controller.pause().stop();
        // Anna's number is saved in the form "030 1234567", not as the provider's "+49 30
        // 1234567".
        assertEquals(VIDEO, new videoDB().getPhonevideo("030 1234567"));
        // Ben was not tapped, so no video is saved for his number.
        assertNull(new videoDB().getPhonevideo("555-0100"));

        controller = Robolectric.buildActivity(main_contact.class, intent).setup();
        list = (ListView) controller.get().findViewById(R.id.listCONTACT);
        // Reopened, the screen marks the contacts already saved for this video.
        assertEquals(R.drawable.selectedentry_solbedor, markOf(row(list, 0).findViewById(R.id.image_contact)));
        // A second tap deselects Anna, and stopping the screen removes her entry.
        shadowOf(list).performItemClick(0);
        controller.get().findViewById(R.id.info_done_contact).performClick();
        assertEquals(main.class.getName(), nextActivity());
        controller.pause().stop();
        assertNull(new videoDB().getPhonevideo("030 1234567"));

        contacts = Robolectric.buildActivity(main_contact.class, intent).setup().get();
        // Back returns to main as the done button does.
        contacts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.class.getName(), nextActivity());
    }

    @Test
    public void incomingCallPlaysTheCallersVideoUntilAnswered() {
        Robolectric.buildActivity(main.class).setup().pause().stop();
        // The intent main started, used below to create the service.
        Intent service = shadowOf(app).getNextStartedService();
        ArrayList<String[]> phoneList = new ArrayList<String[]>();
        // Entries are name, number and video file.
        phoneList.add(new String[] { "Anna", "+49 30 1234567", "anna.mp4" });
        new videoDB().setPhoneList(phoneList);
        Robolectric.buildService(CallLoggerService.class, service).create();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // A ringing call from a listed number opens the video activity with that number's file;
        // only the path is checked, so the file itself need not exist.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+49 30 1234567");
        Activity call = Robolectric.buildActivity(video.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(DIR + "anna.mp4", shadowOf((VideoView) call.findViewById(R.id.surface_view)).getVideoPath());
        assertEquals("+49 30 1234567", ((TextView) call.findViewById(R.id.number)).getText().toString());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        // Answering finishes the video activity.
        assertTrue(call.isFinishing());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555-0199");
        call = Robolectric.buildActivity(video.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A number not in the list gets the app's own video.
        assertEquals(DIR + VIDEO, shadowOf((VideoView) call.findViewById(R.id.surface_view)).getVideoPath());
        // The unlock button also finishes the call screen.
        call.findViewById(R.id.takeCallUnlocker).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void publicCalls() throws Exception {
        main screen = Robolectric.buildActivity(main.class).setup().get();
        // Shows the app's video in the call screen without a call.
        screen.startVRT();
        Activity shown = Robolectric.buildActivity(video.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(DIR + VIDEO, shadowOf((VideoView) shown.findViewById(R.id.surface_view)).getVideoPath());

        assertTrue(screen.downloadVideo(VIDEO));
        assertFalse(screen.downloadVideo("missing.mp4"));
        // A name that leaves the folder is refused like a missing one.
        assertFalse(screen.downloadVideo("../outside.mp4"));
        screen.deleteNonExistEntrys();
        assertEquals(0, new videoDB().getVideos().size());
        // Afterwards no video row is left, and neither the video nor its thumbnail is on disk.
        assertFalse(new File(DIR + VIDEO).exists() || new File(DIR + VIDEO + ".png").exists());

        Robolectric.buildService(preferences.class).create().get().test();
        // The first entry of KEY_VIDEOS reads Title after the service's test call.
        assertEquals("Title", preferences.KEY_VIDEOS[0][0]);
    }
}
