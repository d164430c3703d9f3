/*
 * Tests the Rate and About menu items on a list and on a details screen. Rate must open the
 * store's market URI; when that URI resolves to nothing and only the web URL has a handler, it
 * must open the web page. About must start the About activity, which shows the about text exactly
 * once.
 */
package com.daldanor.upss_library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Jobs 13 and 14: the menus' Rate and About items.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void rateOpensTheStoreOrFallsBackToTheWebPage() throws Exception {
        Home home = App.list(Home.class, 0);
        shadowOf(home).clickMenuItem(R.id.action_play);
        // With activity checking off, Robolectric records the market intent even though nothing
        // handles it.
        assertEquals(Uri.parse("market://details?id=com.daldanor.upss_library"),
                shadowOf(home).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.daldanor.upss_library");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http intent gets a handler; with checkActivities on, the market intent then
        // throws ActivityNotFoundException, which must lead to the web fallback.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The details screen is built without App.splash and without a "result" extra; its menu is
        // expected to work anyway.
        ResultsActivity details = Robolectric.buildActivity(ResultsActivity.class,
                new Intent().putExtra("position", "1")).setup().get();
        shadowOf(details).clickMenuItem(R.id.action_play);
        assertEquals(web, shadowOf(details).getNextStartedActivity().getData());
    }

    @Test
    public void aboutOpensTheAboutScreen() throws Exception {
        Homee homee = App.list(Homee.class, 0);
        shadowOf(homee).clickMenuItem(R.id.about);
        About about = App.follow(homee, About.class);
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.about_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        ResultsActivity details = Robolectric.buildActivity(ResultsActivity.class,
                new Intent().putExtra("position", "1")).setup().get();
        shadowOf(details).clickMenuItem(R.id.about);
        App.follow(details, About.class);
    }
}
