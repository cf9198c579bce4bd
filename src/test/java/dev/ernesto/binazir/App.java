package dev.ernesto.binazir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;

/** Takes the app's steps as a user would: from its start, through the screens it opens. */
final class App {

    /** The length that every track is described to Robolectric's player with. */
    static final int TRACK_MS = 12000;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The application, then the launcher activity that the manifest names. */
    static Activity start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Taps the item at position in the adapter view of the given id and opens what it starts. */
    static <T extends Activity> T tap(Activity from, int viewId, int position, Class<T> expected) {
        return opened(from, viewId, position, expected).get();
    }

    /** As tap, giving the controller that drives the opened activity through its lifecycle. */
    static <T extends Activity> ActivityController<T> opened(Activity from, int viewId, int position,
                                                             Class<T> expected) {
        AdapterView<?> list = from.findViewById(viewId);
        list.performItemClick(list.getChildAt(position), position, position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Describes each track sa1..sa26 to Robolectric's player, as MediaPlayer.create opens them. */
    static void describeTracks() {
        for (int i = 1; i <= 26; i++) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + raw("sa" + i)),
                    new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        }
    }

    /** The notification player that openMatn's Matn started. */
    static Notifservice service;

    /** The controller of the Matn that openMatn opened. */
    static ActivityController<Matn> screen;

    /** From the start through the song list to the row's Matn, with the service it starts. */
    static Matn openMatn(int row) throws Exception {
        describeTracks();
        Lstcases list = tap(start(), R.id.shabake, 0, Lstcases.class);
        screen = opened(list, R.id.lstlist, row - 1, Matn.class);
        service = startService();
        return screen.get();
    }

    /** Creates the service that the app has just started and hands it the intent. */
    static Notifservice startService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(Notifservice.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(Notifservice.class, intent).create().startCommand(0, 1).get();
    }

    /** Hands the service an intent with the action that a notification button sends. */
    static void press(Notifservice service, String action) {
        service.onStartCommand(new Intent(app(), Notifservice.class).setAction(action), 0, 2);
    }

    /** The id of the track of the given name, looked up as the app looks it up. */
    static int raw(String name) {
        return app().getResources().getIdentifier(name, "raw", app().getPackageName());
    }

    static byte[] bytes(InputStream in) throws Exception {
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    /** The drawable that the image of the given id shows. */
    static int icon(android.view.View root, int imageId) {
        return shadowOf(((ImageView) root.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    static String text(android.view.View root, int textId) {
        return ((TextView) root.findViewById(textId)).getText().toString();
    }

    private App() {
    }
}
