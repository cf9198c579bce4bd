/*
 * Robolectric tests of the Settings screen, opened through the App helpers. One test changes every
 * control (font spinner, size and spacing seek bars, the text and background color pickers, and a
 * toggle image), checks each change on the sample text or the icon, then leaves and reads what was
 * saved to the "Settings" preferences. The other test seeds non-default preferences, presses
 * reset, and checks that the controls, the sample and the saved values all hold the defaults.
 * Clicks and selections are followed by an idle of the main looper so that posted work runs before
 * anything is asserted.
 */
package dev.ernesto.binazir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static ActivityController<Settings> open() throws Exception {
        return App.opened(App.start(), R.id.shabake, 2, Settings.class);
    }

    /**
     * Runs the tasks queued on Robolectric's main looper; without this, posted spinner callbacks
     * and dialog work would not run before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker behind the text of the given id, drags to x, y on its square, presses OK. */
    private static void pick(Settings settings, int textId, float x, float y) {
        settings.findViewById(textId).performClick();
        idle();
        // The click must already have shown the dialog, or this returns an older one or none.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // Only a press at x, y on the colour square is sent, with no move or release, before OK
        // accepts the colour.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void choicesChangeTheSampleAndAreSavedOnLeaving() throws Exception {
        ActivityController<Settings> controller = open();
        Settings settings = controller.get();
        TextView sample = settings.findViewById(R.id.txttanzimat);
        Typeface before = sample.getTypeface();
        ((Spinner) settings.findViewById(R.id.spinsett)).setSelection(3);
        idle();
        // Compared by identity: position 3 must give a different Typeface object, and it is saved
        // as "Koodak".
        assertNotSame(before, sample.getTypeface());
        ((SeekBar) settings.findViewById(R.id.seeksizeset)).setProgress(25);
        // Progress is in sp, so 25 is converted with the display metrics before it is compared
        // with the pixel size.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                settings.getResources().getDisplayMetrics()), sample.getTextSize(), 0.01);
        ((SeekBar) settings.findViewById(R.id.seekfazaset)).setProgress(6);
        // Spacing progress is used as pixels unchanged: 6 gives an extra of 6.
        assertEquals(6, sample.getLineSpacingExtra(), 0.01);
        pick(settings, R.id.txtsetcolor, 200, 40);
        // Kept so that the saved "rangha" value can be compared exactly.
        int text = sample.getCurrentTextColor();
        assertNotEquals(Color.BLACK, text);
        pick(settings, R.id.txtsetpass, 10, 10);
        int background = ((ColorDrawable) sample.getBackground()).getColor();
        // This is the default background that reset restores.
        assertNotEquals(Color.rgb(238, 247, 254), background);
        settings.findViewById(R.id.norsetimg).performClick();
        // One click turns the icon off, which is later saved as "lighter?" false.
        assertEquals(R.drawable.off, App.icon(settings.getWindow().getDecorView(), R.id.norsetimg));

        settings.findViewById(R.id.backicot).performClick();
        assertTrue(settings.isFinishing());
        // Preferences are read only after pause, when the screen writes them.
        controller.pause();
        SharedPreferences saved = App.app().getSharedPreferences("Settings", 0);
        assertEquals("Koodak", saved.getString("ghalam?", null));
        assertEquals(25, saved.getInt("andaze", 0));
        assertEquals(6, saved.getInt("faza", 0));
        assertEquals(text, saved.getInt("rangha", 0));
        assertEquals(background, saved.getInt("rang", 0));
        assertFalse(saved.getBoolean("lighter?", true));
    }

    @Test
    public void resetBringsTheDefaultsBack() throws Exception {
        // commit writes the values at once, so they are in place before the screen opens and reads
        // them.
        App.app().getSharedPreferences("Settings", 0).edit().putString("ghalam?", "Nazanin")
                .putInt("andaze", 30).putInt("faza", 9).putInt("rang", Color.RED)
                .putInt("rangha", Color.WHITE).commit();
        ActivityController<Settings> controller = open();
        Settings settings = controller.get();
        Spinner fonts = settings.findViewById(R.id.spinsett);
        // The seeded font "Nazanin" shows as position 2.
        assertEquals(2, fonts.getSelectedItemPosition());
        settings.findViewById(R.id.btndefset).performClick();
        idle();
        TextView sample = settings.findViewById(R.id.txttanzimat);
        assertEquals(0, fonts.getSelectedItemPosition());
        assertEquals(17, ((SeekBar) settings.findViewById(R.id.seeksizeset)).getProgress());
        assertEquals(1, ((SeekBar) settings.findViewById(R.id.seekfazaset)).getProgress());
        assertEquals(Color.BLACK, sample.getCurrentTextColor());
        assertEquals(Color.rgb(238, 247, 254), ((ColorDrawable) sample.getBackground()).getColor());

        // Pausing saves the restored defaults: "Iransans", size 17 and spacing 1.
        controller.pause();
        SharedPreferences saved = App.app().getSharedPreferences("Settings", 0);
        assertEquals("Iransans", saved.getString("ghalam?", null));
        assertEquals(17, saved.getInt("andaze", 0));
        assertEquals(1, saved.getInt("faza", 0));
        assertEquals(Color.BLACK, saved.getInt("rangha", 0));
        assertEquals(Color.rgb(238, 247, 254), saved.getInt("rang", 0));
    }
}
