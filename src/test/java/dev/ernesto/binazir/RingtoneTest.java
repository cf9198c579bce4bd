/*
 * Checks Matn's bell button, which copies the row's track out and registers it with the media
 * store as a ringtone, alarm or notification sound. Media is set up under the MediaStore
 * authority: insert keeps the values and numbers rows from 1, and each row's file lives in the
 * cache directory under that number, so a test can read back both the inserted values and the
 * written bytes. One test forces SDK_INT to 28 to walk the storage permission path; the other
 * walks the write-settings path for each of the three choices.
 */
package dev.ernesto.binazir;

import static dev.ernesto.binazir.App.bytes;
import static dev.ernesto.binazir.App.raw;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    /** The device's media store, as far as Matn uses it: rows in memory, their files in a folder. */
    public static class Media extends ContentProvider {
        /**
         * Index i holds the row with id i + 1, which getType relies on.
         */
        final List<ContentValues> rows = new ArrayList<>();

        File file(Uri uri) {
            // One file per row id in the cache directory, so what Matn writes through openFile can
            // be read back here.
            return new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the size after adding, so the first row is 1, matching the i + 1 checks
            // below.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            // The id is turned back into an index by subtracting one; an id that no insert
            // returned throws.
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the resolver's mode string into the flags for opening the row's
            // file.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // query, update and delete do nothing and report no rows.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void belowApi29TheStoragePermissionComesFirst() throws Exception {
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Matn matn = App.openMatn(2);
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field; ReflectionHelpers overwrites it so that Matn takes its
        // below-29 path, and the finally block puts the real value back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            matn.findViewById(R.id.imgzange).performClick();
            // Request code 100 is asked for and no choice dialog is shown yet, so the permission
            // comes before the choices.
            assertEquals(100, shadowOf(matn).getLastRequestedPermission().requestCode);
            assertEquals(null, ShadowDialog.getLatestDialog());
            // The result is handed in directly, as if the user had refused.
            matn.onRequestPermissionsResult(100, new String[]{storage},
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("نمی تواند مجوز را دریافت کند", ShadowToast.getTextOfLatestToast());

            // Asked before and refused for good: only the app's settings screen can grant it.
            matn.findViewById(R.id.imgzange).performClick();
            // The second click shows an alert whose positive button opens the app's details
            // settings for a result.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent details = shadowOf(matn).peekNextStartedActivityForResult().intent;
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            shadowOf(App.app()).grantPermissions(storage);
            shadowOf(matn).receiveResult(details, Activity.RESULT_OK, null);
            // The dialog count is taken once the result has arrived, so calling onPostResume must
            // not show the choice dialog a second time.
            int popups = ShadowDialog.getShownDialogs().size();
            ReflectionHelpers.callInstanceMethod(matn, "onPostResume");
            assertEquals(popups, ShadowDialog.getShownDialogs().size());

            // Choosing ringtone copies sa2 into the external files directory, records that path in
            // the DATA column and points the system ringtone at media row 1.
            ShadowDialog.getLatestDialog().findViewById(R.id.txthalghe).performClick();
            File copy = new File(matn.getExternalFilesDir(null), "sa2.mp3");
            assertArrayEquals(bytes(matn.getResources().openRawResource(raw("sa2"))),
                    Files.readAllBytes(copy.toPath()));
            assertEquals(copy.getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
            String chosen = android.provider.Settings.System.getString(matn.getContentResolver(),
                    android.provider.Settings.System.RINGTONE);
            assertEquals(1, ContentUris.parseId(Uri.parse(chosen)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void bellSetsTheTrackAsRingtoneAlarmOrNotificationSound() throws Exception {
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Matn matn = App.openMatn(5);
        // The three arrays line up: index i pairs a dialog choice with its media flag and the
        // system setting it sets.
        int[] choices = {R.id.txthalghe, R.id.txtwar, R.id.txtpayam};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
                MediaStore.Audio.Media.IS_NOTIFICATION};
        String[] defaults = {android.provider.Settings.System.RINGTONE,
                android.provider.Settings.System.ALARM_ALERT,
                android.provider.Settings.System.NOTIFICATION_SOUND};
        byte[] track = bytes(matn.getResources().openRawResource(raw("sa5")));
        AppOpsManager appOps = matn.getSystemService(AppOpsManager.class);
        // Each round adds one row, so round i expects i rows before writing and a new row with id
        // i + 1 after.
        for (int i = 0; i < 3; i++) {
            // Not allowed to write settings: the system screen for it opens beside the choices.
            shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                    matn.getPackageName(), AppOpsManager.MODE_ERRORED);
            // The mode is set to errored at the start of each round, because the round before left
            // it allowed.
            matn.findViewById(R.id.imgzange).performClick();
            Intent allow = shadowOf(matn).getNextStartedActivity();
            assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, allow.getAction());
            // Back without allowing it: nothing is written and nothing is said to be set.
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(choices[i]).performClick();
            // While writing is still refused, the choice adds no row and shows no toast.
            assertEquals(i, media.rows.size());
            assertEquals(0, ShadowToast.shownToastCount());
            // Once allowed, the same dialog's choice goes ahead.
            shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                    matn.getPackageName(), AppOpsManager.MODE_ALLOWED);
            ShadowDialog.getLatestDialog().findViewById(choices[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            ContentValues row = media.rows.get(i);
            // Only the chosen kind's flag is true and the other two are stored as false, since
            // getAsBoolean of a missing key would not equal false.
            for (String flag : flags) {
                assertEquals(flag.equals(flags[i]), row.getAsBoolean(flag));
            }
            Uri written = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i + 1);
            // The bytes written through the resolver into row i + 1's file are exactly those of
            // raw sa5.
            assertArrayEquals(track, Files.readAllBytes(media.file(written).toPath()));
            String chosen = android.provider.Settings.System.getString(matn.getContentResolver(), defaults[i]);
            // The system setting for the chosen kind ends in the new row's id.
            assertEquals(i + 1, ContentUris.parseId(Uri.parse(chosen)));
        }
    }
}
