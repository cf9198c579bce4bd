package dev.ernesto.binazir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as Android would: the application, then the manifest's launcher activity. */
    static Activity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startShowsTheFiveItems() throws Exception {
        Activity main = start();
        GridView grid = main.findViewById(R.id.shabake);
        assertEquals(5, grid.getAdapter().getCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.append(((TextView) grid.getChildAt(i).findViewById(R.id.txtshabake)).getText()).append('\n');
        }
        System.out.println(RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " started " + main.getClass().getSimpleName() + ", which shows:\n" + shown);
        assertEquals(5, grid.getChildCount());
    }
}
