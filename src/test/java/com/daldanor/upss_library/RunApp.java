/*
 * A JUnit test used as a program: after App.splash it taps the splash button, follows the started
 * MainActivity and prints its title and each menu entry to standard output.
 */
package com.daldanor.upss_library;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app under Robolectric, waits for the splash screen to
 * load the catalogue, taps its button and prints the screen it reaches. `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        SplashScreen splash = App.splash();
        System.out.println("Splash: " + ((android.widget.TextView) splash.findViewById(R.id.determinate)).getText());
        // The tap starts MainActivity only because App.splash has already waited for loading to
        // finish; StartTest shows an earlier tap does nothing.
        splash.findViewById(R.id.determinate).performClick();
        MainActivity main = App.follow(splash, MainActivity.class);
        System.out.println(main.getTitle());
        ListView list = main.findViewById(R.id.listMain);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("  " + list.getAdapter().getItem(i));
    }
}
