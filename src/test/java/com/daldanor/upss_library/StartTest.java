/*
 * Tests the app's start: the splash button does nothing until loading has finished, then finishes
 * the splash screen and opens MainActivity, whose ten entries route to Home or Homee with the
 * index taken modulo 5. The second test writes Library.db into the app's database folder with one
 * row first and expects the writer list to show only that row, so an existing database is used and
 * not replaced.
 */
package com.daldanor.upss_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashIgnoresTapsUntilLoadedThenMainMenuOpensEachList() throws Exception {
        // Only create() runs, so loading has not completed and the tap must start nothing.
        SplashScreen early = Robolectric.buildActivity(SplashScreen.class).create().get();
        early.findViewById(R.id.determinate).performClick();
        assertNull(shadowOf(early).getNextStartedActivity());

        SplashScreen splash = App.splash();
        splash.findViewById(R.id.determinate).performClick();
        assertTrue(splash.isFinishing());
        MainActivity main = App.follow(splash, MainActivity.class);

        ListView list = main.findViewById(R.id.listMain);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.d1), list.getAdapter().getItem(0));
        assertEquals(main.getString(R.string.d2pe), list.getAdapter().getItem(9));
        for (int i = 0; i < 10; i++) {
            // performItemClick goes through the ListView's listener; for i = 7 it expects Homee
            // with position 2.
            list.performItemClick(null, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals((i < 5 ? Home.class : Homee.class).getName(), next.getComponent().getClassName());
            assertEquals(i % 5, next.getIntExtra("position", -1));
        }
    }

    @Test
    public void laterStartsReuseTheDatabaseInTheAppsFolder() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("Library.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Fourteen untyped columns; only AN and WN get values, giving one writer.
        db.execSQL("create table accession_register (AN, WN, BN, PN, PNA, PY, PGN, CN, BNO, VL, ED, RM, SUB, RM1)");
        db.execSQL("insert into accession_register (AN, WN) values (?, ?)", new Object[]{"9", "नया लेखक"});
        db.close();
        // A single row means the file in the database folder was kept rather than written over.
        assertEquals(Collections.singletonList("नया लेखक"), App.rows(App.list(Home.class, 0)));
    }
}
