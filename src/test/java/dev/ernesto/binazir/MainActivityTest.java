/*
 * Checks the launcher grid: its five labels in order, that each position opens the screen at the
 * same index, and that the biography screen closes from its back image. The first test also prints
 * the labels, so running it shows the first screen as text.
 */
package dev.ernesto.binazir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** README's start command: prints what the first screen shows. */
    @Test
    public void startShowsTheFiveItems() throws Exception {
        Activity main = App.start();
        GridView grid = main.findViewById(R.id.shabake);
        // setup lays out the grid, so all five items are children here and can be read in order.
        assertEquals(5, grid.getChildCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.append(App.text(grid.getChildAt(i), R.id.txtshabake)).append('\n');
        }
        System.out.println(App.app().getClass().getSimpleName() + " started "
                + main.getClass().getSimpleName() + ", which shows:\n" + shown);
        assertEquals("لیست آهنگ ها\nعلاقه مندی ها\nتنظیمات\nتماس با ما\nبیوگرافی\n", shown.toString());
    }

    @Test
    public void eachItemOpensItsScreen() throws Exception {
        Class<?>[] screens = {Lstcases.class, Lstfav.class, Settings.class, Contactus.class, Biography.class};
        for (int i = 0; i < screens.length; i++) {
            // Each tap starts from a new launcher, since tap checks only the next activity that
            // this launcher started.
            App.tap(App.start(), R.id.shabake, i, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void biographyClosesWithItsBackImage() throws Exception {
        Biography biography = App.tap(App.start(), R.id.shabake, 4, Biography.class);
        // The back image finishes the activity instead of starting another one.
        biography.findViewById(R.id.backir).performClick();
        assertTrue(biography.isFinishing());
    }
}
