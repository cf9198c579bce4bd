/*
 * Exercises the Matn screen together with Notifservice, whose static MediaPlayer pakhsh both of
 * them drive. Each test opens a row through App.openMatn, which gives each track a length for
 * Robolectric's player, taps the row in the song list and builds the service from the intent that
 * Matn started. Clicks are followed by idling the main looper, so work posted to the main thread
 * has run before anything is asserted. The helper track reads the raw resource the player was made
 * from, and notificationPlayIcon applies the notification layout to a spare parent to see the icon
 * it shows. The tests cover display settings, play and pause, seeking, next and previous, the move
 * to the next track, focus loss, favourites, sharing and volume.
 */
package dev.ernesto.binazir;

import static dev.ernesto.binazir.App.bytes;
import static dev.ernesto.binazir.App.icon;
import static dev.ernesto.binazir.App.raw;
import static dev.ernesto.binazir.App.service;
import static dev.ernesto.binazir.App.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.app.Notification;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MatnTest {

    private static void click(Matn matn, int id) {
        matn.findViewById(id).performClick();
        // Updates that the click or the service posts to the main thread only run once the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int track() {
        return shadowOf(Notifservice.pakhsh).getSourceResId();
    }

    /** The notification's play button as the posted notification shows it. */
    private static int notificationPlayIcon() {
        // The result of applying namayeshdoor to a throwaway FrameLayout is the view tree the
        // notification would show, so its play icon can be read like any other view.
        View shown = Notifservice.namayeshdoor.apply(App.app(), new FrameLayout(App.app()));
        return icon(shown, R.id.payamptv);
    }

    @Test
    public void showsTheRowInTheSavedSettings() throws Exception {
        // The preferences are committed before openMatn, so Matn reads them while it is created;
        // "lighter?" false leaves keep-screen-on unset, as the last assertion checks.
        App.app().getSharedPreferences("Settings", 0).edit().putString("ghalam?", "Koodak")
                .putInt("andaze", 20).putInt("faza", 3).putInt("rang", Color.RED)
                .putInt("rangha", Color.WHITE).putBoolean("lighter?", false).commit();
        Matn matn = App.openMatn(3);
        TextView matntext = matn.findViewById(R.id.txtmtn);
        assertEquals("آهنگ ۳", text(matn.getWindow().getDecorView(), R.id.txtonvani));
        assertTrue(matntext.getText().toString().startsWith("متن آهنگ ۳"));
        // The stored size 20 is in sp, so it is converted to pixels with the screen's metrics
        // before the comparison.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                matn.getResources().getDisplayMetrics()), matntext.getTextSize(), 0.01);
        // faza 3 becomes 3 of extra line spacing, with a fixed multiplier of 1.3.
        assertEquals(3, matntext.getLineSpacingExtra(), 0.01);
        assertEquals(1.3f, matntext.getLineSpacingMultiplier(), 0.01);
        assertEquals(Color.WHITE, matntext.getCurrentTextColor());
        assertEquals(Color.RED, ((ColorDrawable) matntext.getBackground()).getColor());
        // A typeface other than the default shows that the stored font name was applied.
        assertNotEquals(Typeface.DEFAULT, matntext.getTypeface());
        assertEquals(0, matn.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void playPauseFromTheScreenAndTheNotification() throws Exception {
        Matn matn = App.openMatn(1);
        assertEquals(raw("sa1"), track());
        assertTrue(Notifservice.pakhsh.isPlaying());
        // The service runs in the foreground with notification id 1, and exactly one notification
        // is posted.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager notifications = App.app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        click(matn, R.id.imgptv);
        assertFalse(Notifservice.pakhsh.isPlaying());
        // While paused the screen shows bt_pause and the notification shows npauz, so each icon
        // shows the current state, not the action a tap would take.
        assertEquals(R.drawable.bt_pause, icon(matn.getWindow().getDecorView(), R.id.imgptv));
        assertEquals(R.drawable.npauz, notificationPlayIcon());
        assertEquals("pause", text(matn.getWindow().getDecorView(), R.id.vazetxts));

        // The notification's "play" action goes to the service, and the open Matn's icon and
        // status text follow.
        App.press(service, "play");
        assertTrue(Notifservice.pakhsh.isPlaying());
        assertEquals(R.drawable.bt_play, icon(matn.getWindow().getDecorView(), R.id.imgptv));
        assertEquals(R.drawable.nplay, notificationPlayIcon());
        assertEquals("playing...", text(matn.getWindow().getDecorView(), R.id.vazetxts));
    }

    @Test
    public void fiveSecondStepsStopAtTheEnds() throws Exception {
        Matn matn = App.openMatn(1);
        // Idling after the seek lets the player's new position settle before the button reads it.
        Notifservice.pakhsh.seekTo(3000);
        shadowOf(Looper.getMainLooper()).idle();
        // The step is 5000 ms: from 3000 a step back would reach -2000, so it stops at 0.
        click(matn, R.id.imgaghabs);
        assertEquals(0, Notifservice.pakhsh.getCurrentPosition());
        // From 0, a step forward lands on 5000.
        click(matn, R.id.imgjolo);
        assertEquals(5000, Notifservice.pakhsh.getCurrentPosition());
        click(matn, R.id.imgaghabs);
        assertEquals(0, Notifservice.pakhsh.getCurrentPosition());
        // Pausing keeps the position still while it is set near the end.
        click(matn, R.id.imgptv);
        Notifservice.pakhsh.seekTo(9000);
        shadowOf(Looper.getMainLooper()).idle();
        click(matn, R.id.imgjolo);
        // From 9000, a step forward would reach 14000, so it stops at TRACK_MS, 12000.
        assertEquals(App.TRACK_MS, Notifservice.pakhsh.getCurrentPosition());
    }

    @Test
    public void seekBarAndTimesFollowThePlayer() throws Exception {
        Matn matn = App.openMatn(1);
        SeekBar bar = matn.findViewById(R.id.seekmusp);
        // The bar's maximum is the track's length in ms, as given to the player.
        assertEquals(App.TRACK_MS, bar.getMax());
        // Idling 2100 ms lets the periodic refresh run; the progress is compared with 2000 ms,
        // within 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2000, bar.getProgress(), 100);
        // Times show minutes and seconds with spaces and a trailing space: 2000 ms gives "0 : 2 "
        // and 12000 ms gives "0 : 12 ".
        assertEquals("0 : 2 ", text(matn.getWindow().getDecorView(), R.id.stimetxt));
        assertEquals("0 : 12 ", text(matn.getWindow().getDecorView(), R.id.ftimetxt));

        // Closed, the screen is no longer refreshed.
        App.screen.pause().stop().destroy();
        // The progress is read after the screen is destroyed; a further second of idling must
        // leave it where it was.
        int shown = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(shown, bar.getProgress());
    }

    @Test
    public void repeatLoopsTheTrack() throws Exception {
        Matn matn = App.openMatn(1);
        click(matn, R.id.imgtekrari);
        assertTrue(Notifservice.pakhsh.isLooping());
        assertEquals(R.drawable.repeaton, icon(matn.getWindow().getDecorView(), R.id.imgtekrari));
        // Looping carries over when the next track is loaded, both from the screen and from the
        // notification's "next".
        click(matn, R.id.imgbadis);
        assertTrue(Notifservice.pakhsh.isLooping());
        App.press(service, "next");
        assertTrue(Notifservice.pakhsh.isLooping());
        click(matn, R.id.imgtekrari);
        assertFalse(Notifservice.pakhsh.isLooping());
        assertEquals(R.drawable.repeat, icon(matn.getWindow().getDecorView(), R.id.imgtekrari));
    }

    @Test
    public void nextAndPreviousFromTheScreenAndTheNotification() throws Exception {
        Matn matn = App.openMatn(1);
        View screen = matn.getWindow().getDecorView();
        // On row 1 the previous button only shows a toast.
        click(matn, R.id.imgghabli);
        assertEquals("آهنگ اول", ShadowToast.getTextOfLatestToast());
        // The notification's "prev" on row 1 also leaves the row at 1.
        App.press(service, "prev");
        assertEquals(1, Matn.safhe);

        MediaPlayer before = Notifservice.pakhsh;
        click(matn, R.id.imgbadis);
        // The old player reaches END, so it is released when the next track makes a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertEquals("آهنگ ۲", text(screen, R.id.txtonvani));
        assertTrue(text(screen, R.id.txtmtn).startsWith("متن آهنگ ۲"));
        // Row 2 is a favourite, so the heart switches to b_favone along with the title and text.
        assertEquals(R.drawable.b_favone, icon(screen, R.id.ghalbaks));
        assertEquals(raw("sa2"), track());
        assertTrue(Notifservice.pakhsh.isPlaying());

        // The paused player is released, not left behind.
        click(matn, R.id.imgptv);
        // The paused player is kept here to show that "next" releases it too, and the new track
        // still plays.
        before = Notifservice.pakhsh;
        App.press(service, "next");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertEquals("آهنگ ۳", text(screen, R.id.txtonvani));
        assertEquals(raw("sa3"), track());
        // Two steps back from row 3, first from the notification and then from the screen, reach
        // row 1, which is not a favourite.
        App.press(service, "prev");
        click(matn, R.id.imgghabli);
        assertEquals("آهنگ ۱", text(screen, R.id.txtonvani));
        assertEquals(R.drawable.b_favnot, icon(screen, R.id.ghalbaks));
        assertEquals(raw("sa1"), track());
        assertTrue(Notifservice.pakhsh.isPlaying());
    }

    @Test
    public void theNotificationReopensTheClosedScreenOnTheCurrentItem() throws Exception {
        Matn matn = App.openMatn(1);
        App.press(service, "next");
        matn.findViewById(R.id.back).performClick();
        NotificationManager notifications = App.app().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The saved intent of the notification's content intent builds a new Matn on row 2, the
        // row reached by "next", not the row that was first opened.
        Intent reopen = shadowOf(shown.contentIntent).getSavedIntent();
        Matn again = Robolectric.buildActivity(Matn.class, reopen).setup().get();
        assertEquals("آهنگ ۲", text(again.getWindow().getDecorView(), R.id.txtonvani));
    }

    @Test
    public void lastRowHasNoNext() throws Exception {
        Matn matn = App.openMatn(26);
        click(matn, R.id.imgbadis);
        assertEquals("آهنگ آخر", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the next check sees a toast from the notification's
        // "next", not the earlier one.
        ShadowToast.reset();
        App.press(service, "next");
        assertEquals("آهنگ آخر", ShadowToast.getTextOfLatestToast());
        // At row 26 neither "next" moves the row or changes the track.
        assertEquals(26, Matn.safhe);
        assertEquals(raw("sa26"), track());
    }

    @Test
    public void theNextTrackFollowsWhenOneEnds() throws Exception {
        Matn matn = App.openMatn(1);
        // Each track lasts 12000 ms, so 50 ms past that the completion has fired and row 2 is
        // loaded and playing; a second wait reaches row 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(App.TRACK_MS + 50));
        assertEquals("آهنگ ۲", text(matn.getWindow().getDecorView(), R.id.txtonvani));
        assertEquals(raw("sa2"), track());
        assertTrue(Notifservice.pakhsh.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(App.TRACK_MS + 50));
        assertEquals("آهنگ ۳", text(matn.getWindow().getDecorView(), R.id.txtonvani));
    }

    @Test
    public void losingAudioFocusPauses() throws Exception {
        // A fresh openMatn for each kind of loss, so each one starts from a playing track.
        for (int loss : new int[]{AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT}) {
            Matn matn = App.openMatn(1);
            AudioManager audio = App.app().getSystemService(AudioManager.class);
            // The listener of the last focus request is called directly with the loss; a permanent
            // and a transient loss both pause.
            shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest
                    .getOnAudioFocusChangeListener().onAudioFocusChange(loss);
            assertFalse(Notifservice.pakhsh.isPlaying());
            assertEquals("pause", text(matn.getWindow().getDecorView(), R.id.vazetxts));
        }
    }

    @Test
    public void heartTogglesTheFavouriteAndTheListFollows() throws Exception {
        Matn matn = App.openMatn(1);
        click(matn, R.id.ghalbaks);
        assertEquals(R.drawable.b_favone, icon(matn.getWindow().getDecorView(), R.id.ghalbaks));
        // A new launcher is used each time, since the favourites list is built when its screen
        // opens.
        Lstfav favourites = App.tap(App.start(), R.id.shabake, 1, Lstfav.class);
        // Row 1 joins rows 2 and 5, so three rows show; a second tap removes it and two remain.
        assertEquals(3, ((android.widget.ListView) favourites.findViewById(R.id.lstghalb)).getCount());

        click(matn, R.id.ghalbaks);
        assertEquals(R.drawable.b_favnot, icon(matn.getWindow().getDecorView(), R.id.ghalbaks));
        favourites = App.tap(App.start(), R.id.shabake, 1, Lstfav.class);
        assertEquals(2, ((android.widget.ListView) favourites.findViewById(R.id.lstghalb)).getCount());
    }

    @Test
    public void shareOffersTheTrackThroughTheFileProvider() throws Exception {
        Matn matn = App.openMatn(4);
        click(matn, R.id.imgshar);
        Intent chooser = shadowOf(matn).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which is read back from its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("dev.ernesto.binazir.fileprovider", stream.getAuthority());
        byte[] track = bytes(matn.getResources().openRawResource(raw("sa4")));
        // Reading the shared URI through the resolver gives the exact bytes of raw sa4.
        assertArrayEquals(track, bytes(matn.getContentResolver().openInputStream(stream)));
        // The track is also copied as "sa4.mp3" into the app's external files directory.
        assertArrayEquals(track, Files.readAllBytes(new File(matn.getExternalFilesDir(null), "sa4.mp3").toPath()));
    }

    @Test
    public void volumeDialogSetsTheMusicStream() throws Exception {
        Matn matn = App.openMatn(1);
        AudioManager audio = (AudioManager) matn.getSystemService(Context.AUDIO_SERVICE);
        click(matn, R.id.seda);
        // The bell-less volume dialog holds its own seek bar, found through the latest shown
        // dialog.
        SeekBar volume = ShadowDialog.getLatestDialog().findViewById(R.id.seekvolum);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        // Progress 3 sets the music stream volume to 3, and the bar's maximum is that stream's
        // maximum.
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
