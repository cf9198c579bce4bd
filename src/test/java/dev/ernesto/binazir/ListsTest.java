/*
 * Covers the song list, the favourites list and the Sqdatabase class behind both. The list tests
 * reach their screens through the launcher grid, read rows through the adapter and tap rows to
 * check the id extra that Matn receives. One test clears the shared Notifservice.pakhsh so that
 * the first tap finds no player, then shows that the second tap stops the service the first Matn
 * started. The last test drives Sqdatabase directly: the first-run copy of the database into the
 * files directory, the favourite flag read and set by row id, and the copy that a new instance
 * reopens.
 */
package dev.ernesto.binazir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * getView is asked for a new row instead of a laid-out child, so a row's background can be
     * read even when it is not on screen; the id comes from Robolectric's record of the resource
     * the drawable was loaded from.
     */
    private static int background(ListView list, int position) {
        Drawable shown = list.getAdapter().getView(position, null, list).getBackground();
        return shadowOf(shown).getCreatedFromResId();
    }

    @Test
    public void songListShowsEveryNameInIdOrderAndOpensTheRow() throws Exception {
        App.describeTracks();
        Lstcases songs = App.tap(App.start(), R.id.shabake, 0, Lstcases.class);
        ListView list = songs.findViewById(R.id.lstlist);
        assertEquals(26, list.getCount());
        // The id of each row's map is a string: position 0 holds "1" and position 25 holds "26".
        for (int i = 0; i < 26; i++) {
            assertEquals(String.valueOf(i + 1), ((HashMap<?, ?>) list.getItemAtPosition(i)).get("id"));
        }
        assertEquals("آهنگ ۱", App.text(list.getChildAt(0), R.id.txtlst));
        // Rows alternate between two backgrounds, so the first two positions show different
        // drawables.
        assertEquals(R.drawable.lstone, background(list, 0));
        assertEquals(R.drawable.lsttwo, background(list, 1));
        assertNotNull(list.getLayoutAnimation());
        // A row built by getView carries its own animation, on top of the list's layout animation.
        assertNotNull(list.getAdapter().getView(3, null, list).getAnimation());
        assertTrue((songs.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Matn matn = App.tap(songs, R.id.lstlist, 3, Matn.class);
        // The fourth row, at position 3, opens Matn with the id extra "4".
        assertEquals("4", matn.getIntent().getStringExtra("id"));
        songs.findViewById(R.id.menuback).performClick();
        assertTrue(songs.isFinishing());
    }

    @Test
    public void aRowTapStopsThePlayingNotificationPlayerFirst() throws Exception {
        App.describeTracks();
        // The player is static and outlives each test, so it is cleared here to make sure the
        // first tap finds no player and stops nothing.
        Notifservice.pakhsh = null;
        Lstcases songs = App.tap(App.start(), R.id.shabake, 0, Lstcases.class);
        App.tap(songs, R.id.lstlist, 0, Matn.class);
        // Nothing is stopped by the first tap, because no player existed yet.
        assertNull(shadowOf(App.app()).getNextStoppedService());

        // The Matn just opened made a player, so the next tap stops the service first.
        App.tap(songs, R.id.lstlist, 1, Matn.class);
        Intent stopped = shadowOf(App.app()).getNextStoppedService();
        assertEquals(Notifservice.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void favouritesShowOnlyTheFavouriteRows() throws Exception {
        App.describeTracks();
        Lstfav favourites = App.tap(App.start(), R.id.shabake, 1, Lstfav.class);
        ListView list = favourites.findViewById(R.id.lstghalb);
        // The favourites are rows 2 and 5, so the list shows two rows in id order.
        assertEquals(2, list.getCount());
        assertEquals("آهنگ ۲", App.text(list.getChildAt(0), R.id.txtlst));
        assertEquals("آهنگ ۵", App.text(list.getChildAt(1), R.id.txtlst));
        Matn matn = App.tap(favourites, R.id.lstghalb, 1, Matn.class);
        // Position 1 opens id 5, so the extra is the row's own id and not its position plus one.
        assertEquals("5", matn.getIntent().getStringExtra("id"));
        favourites.findViewById(R.id.menubacc).performClick();
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void firstRunCopiesTheDatabaseAndFavouritesAreKeptById() {
        File copy = new File(App.app().getFilesDir(), "ernest");
        assertFalse(copy.exists());
        // A copy that fails partway leaves no file behind, so the next run copies again.
        new Sqdatabase(new ContextWrapper(App.app()) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("read error");
            }
        }).baze();
        assertFalse(copy.exists());
        Sqdatabase db = new Sqdatabase(App.app());
        db.baze();
        assertTrue(copy.exists());
        // The copied database holds 26 rows, matching the song list.
        assertEquals(26, db.gettedad());

        assertEquals(0, db.getvazeghalb(7));
        assertTrue(db.tanzimvazeghalb(7, 1));
        assertEquals(1, db.getvazeghalb(7));
        assertEquals(0, db.getvazeghalb(8));
        // An id with no row changes nothing and returns false.
        assertFalse(db.tanzimvazeghalb(99, 1));
        List<HashMap<String, Object>> favourites = db.gettblghalb();
        // Rows 2 and 5 were favourites already and 7 is added, so three rows come back, and index
        // 2 is row 7 since the rows are ordered by id.
        assertEquals(3, favourites.size());
        assertEquals(R.drawable.b_favone, favourites.get(2).get("fav"));
        assertEquals(R.drawable.b_favone, db.getmatnmain("7").get("fav"));
        assertEquals(R.drawable.b_favnot, db.getmatnmain("8").get("fav"));
        // The "save" value is the raw track's name, "sa" followed by the row id.
        assertEquals("sa8", db.getmatnmain("8").get("save"));
        db.close();

        // A later run opens the copy, with what was written kept.
        Sqdatabase again = new Sqdatabase(App.app());
        again.baze();
        // The favourite set on row 7 before close is read back by a new instance, so baze opens
        // the existing copy instead of copying again.
        assertEquals(1, again.getvazeghalb(7));
        again.close();
    }
}
