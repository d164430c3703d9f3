/*
 * Test helpers that start the app under Robolectric and then act on its screens through their
 * views and the intents they record. splash is the start every other helper builds on, so whatever
 * the splash screen prepares is in place before a list opens. list then builds a Home or Homee
 * directly, and follow turns the last intent an activity started into the next activity. rows,
 * click and details read or tap what a list or details screen renders.
 */
package com.daldanor.upss_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's own screens for the tests and the start command, as a user's taps would.
 */
final class App {

    private App() {
    }

    /** Runs the main looper until the condition holds, for work the app's own threads post. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times, draining the main looper and sleeping 10 ms each round, so a
        // condition that never holds fails after about ten seconds instead of hanging.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts SplashScreen from the launcher intent and waits until its progress shows 100%. */
    static SplashScreen splash() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the splash screen's loading begins here.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        TextView button = splash.findViewById(R.id.determinate);
        // The button's text is the percentage it shows, so reaching 100% is taken as loading being
        // complete.
        waitFor(() -> "100%".equals(button.getText().toString()));
        return splash;
    }

    /** Starts the app and opens list "position" of Home or Homee the way MainActivity does. */
    static <T extends Activity> T list(Class<T> c, int position) throws InterruptedException {
        splash();
        // The list activity is built from a bare intent that carries only position, bypassing
        // MainActivity, so callers must pass 0 to 4 as MainActivity would.
        return Robolectric.buildActivity(c, new Intent().putExtra("position", position)).setup().get();
    }

    /** Builds the activity that "from" started last, checking that it is of class c. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once; when nothing was started it gives null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static ListView listView(Activity a) {
        return a.findViewById(R.id.listView);
    }

    /** The rows the list's adapter shows, in order. */
    static List<String> rows(Activity a) {
        ListAdapter adapter = listView(a).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add((String) adapter.getItem(i));
        return rows;
    }

    /** Taps the row that shows this text. */
    static void click(Activity a, String row) {
        ListView listView = listView(a);
        // indexOf picks the first row with this text, and -1 fails the assertion with the row as
        // its message.
        int i = rows(a).indexOf(row);
        assertTrue(row, i >= 0);
        // The adapter builds a fresh row view that is clicked directly, so this reaches only
        // listeners the adapter sets on that view, not ListView's item click listener.
        listView.getAdapter().getView(i, null, listView).performClick();
    }

    /** The title and value of each row of a details screen. */
    static List<String> details(Activity a) {
        android.view.ViewGroup scroll = a.findViewById(R.id.llScroll);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < scroll.getChildCount(); i++) {
            View v = scroll.getChildAt(i);
            // Each child of llScroll must hold txtTitle and txtSubTitle; they are joined as
            // "title=value", the form DetailsTest compares.
            rows.add(((TextView) v.findViewById(R.id.txtTitle)).getText() + "="
                    + ((TextView) v.findViewById(R.id.txtSubTitle)).getText());
        }
        return rows;
    }
}
