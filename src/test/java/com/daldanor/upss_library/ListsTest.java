/*
 * Tests walk the five Home and five Homee lists, started with App.list at positions 0 to 4:
 * writers, book titles, book subjects, manuscript names and manuscript subjects, as the rows
 * checked show. A row naming a single record starts a details activity with its key as the string
 * "position" and 0 for books or 1 for manuscripts in "result". A row naming several records starts
 * Home_1 or Home_1e, titled with that row, whose rows then lead to details. Back from a sub-list
 * and recreation must leave the rows intact.
 */
package com.daldanor.upss_library;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 3 to 7 and 15: each list, its sub-list and the details it opens, Hindi and English.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Taps the row and checks the details screen it opens: its class, "position" and "result". */
    private static void opensDetails(Activity list, String row, Class<?> c, String position, int result) {
        App.click(list, row);
        // The intent is only inspected, never built into an activity, so no details screen starts
        // here.
        Intent i = shadowOf(list).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(position, i.getStringExtra("position"));
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(result, i.getIntExtra("result", -1));
    }

    @Test
    public void booksByWriter() throws Exception {
        Home home = App.list(Home.class, 0);
        assertEquals(home.getString(R.string.d1), home.getTitle());
        // Rows come sorted, each writer once however many books they hold.
        assertEquals(asList("जयशंकर प्रसाद", "तुलसीदास", "प्रेमचंद", "बाल गंगाधर तिलक", "महादेवी वर्मा",
                "विनोबा भावे"), App.rows(home));
        // तुलसीदास has a single book, so the tap goes straight to details with accession number 3.
        opensDetails(home, "तुलसीदास", ResultsActivity.class, "3", 0);
        App.click(home, "प्रेमचंद");
        Home_1 sub = App.follow(home, Home_1.class);
        assertEquals("प्रेमचंद", sub.getTitle());
        assertEquals(asList("गबन", "गोदान"), App.rows(sub));
        // In the sub-list, position is the chosen book's own accession number, 2 for गबन.
        opensDetails(sub, "गबन", ResultsActivity.class, "2", 0);

        // Homee repeats the flow on the English catalogue, where writers show surname first.
        Homee homee = App.list(Homee.class, 0);
        opensDetails(homee, "Austen, Jane", ResultsActivitye.class, "7", 0);
        App.click(homee, "Dickens, Charles");
        Home_1e sube = App.follow(homee, Home_1e.class);
        assertEquals(asList("Hard Times", "Oliver Twist"), App.rows(sube));
        opensDetails(sube, "Hard Times", ResultsActivitye.class, "2", 0);
    }

    @Test
    public void booksByTitle() throws Exception {
        Home home = App.list(Home.class, 1);
        App.click(home, "भगवद्गीता");
        Home_1 sub = App.follow(home, Home_1.class);
        // A title held by two writers lists those writers, and the chosen writer's copy opens.
        assertEquals(asList("बाल गंगाधर तिलक", "विनोबा भावे"), App.rows(sub));
        opensDetails(sub, "विनोबा भावे", ResultsActivity.class, "5", 0);

        Homee homee = App.list(Homee.class, 1);
        App.click(homee, "Collected Poems");
        Home_1e sube = App.follow(homee, Home_1e.class);
        assertEquals(asList("Eliot, T. S.", "Frost, Robert"), App.rows(sube));
        opensDetails(sube, "Frost, Robert", ResultsActivitye.class, "4", 0);
    }

    @Test
    public void booksBySubjectListEmptySubjectAsUncategorised() throws Exception {
        Home home = App.list(Home.class, 2);
        // Books with an empty subject are grouped under *अवर्गीकृत*, which sorts first here.
        assertEquals(asList("*अवर्गीकृत*", "उपन्यास", "दर्शन", "भक्ति"), App.rows(home));
        App.click(home, "*अवर्गीकृत*");
        Home_1 sub = App.follow(home, Home_1.class);
        assertEquals("*अवर्गीकृत*", sub.getTitle());
        assertEquals(asList("कामायनी", "यामा"), App.rows(sub));
        opensDetails(sub, "यामा", ResultsActivity.class, "7", 0);

        Homee homee = App.list(Homee.class, 2);
        App.click(homee, "*Uncategorised*");
        Home_1e sube = App.follow(homee, Home_1e.class);
        assertEquals("*Uncategorised*", sube.getTitle());
        assertEquals(asList("Emma", "Gitanjali"), App.rows(sube));
        opensDetails(sube, "Gitanjali", ResultsActivitye.class, "6", 0);
    }

    @Test
    public void manuscriptsByName() throws Exception {
        Home home = App.list(Home.class, 3);
        assertEquals(asList("उपनिषद् दीपिका", "बृहत्संहिता", "ब्रह्मसूत्र भाष्य", "सांख्यकारिका"), App.rows(home));
        // Manuscripts pass keys such as 103 with result 1.
        opensDetails(home, "बृहत्संहिता", ResultsActivity.class, "103", 1);
        // A name held twice opens the sub-list of its writers, again after Back.
        App.click(home, "सांख्यकारिका");
        App.follow(home, Home_1.class).onBackPressed();
        App.click(home, "सांख्यकारिका");
        Home_1 sub = App.follow(home, Home_1.class);
        assertEquals(asList("ईश्वरकृष्ण", "गौडपाद"), App.rows(sub));
        // Each writer of a shared name leads to that writer's own manuscript, 105 for गौडपाद.
        opensDetails(sub, "गौडपाद", ResultsActivity.class, "105", 1);

        Homee homee = App.list(Homee.class, 3);
        opensDetails(homee, "Star Tables", ResultsActivitye.class, "203", 1);
        App.click(homee, "Nyaya Sutra");
        App.follow(homee, Home_1e.class).onBackPressed();
        App.click(homee, "Nyaya Sutra");
        Home_1e sube = App.follow(homee, Home_1e.class);
        assertEquals(asList("Gautama", "Vatsyayana"), App.rows(sube));
        opensDetails(sube, "Vatsyayana", ResultsActivitye.class, "205", 1);
    }

    @Test
    public void manuscriptsBySubject() throws Exception {
        Home home = App.list(Home.class, 4);
        // ज्योतिष holds one manuscript, so it opens details directly with the same key, 103, as
        // बृहत्संहिता.
        opensDetails(home, "ज्योतिष", ResultsActivity.class, "103", 1);
        App.click(home, "वेदान्त");
        Home_1 sub = App.follow(home, Home_1.class);
        assertEquals(asList("उपनिषद् दीपिका", "ब्रह्मसूत्र भाष्य"), App.rows(sub));
        opensDetails(sub, "उपनिषद् दीपिका", ResultsActivity.class, "102", 1);

        Homee homee = App.list(Homee.class, 4);
        App.click(homee, "Philosophy");
        Home_1e sube = App.follow(homee, Home_1e.class);
        opensDetails(sube, "Notes on Logic", ResultsActivitye.class, "202", 1);
    }

    @Test
    public void backFromSubListRestoresTheParentList() throws Exception {
        // Opening and leaving a sub-list must let the parent build the same sub-list again with
        // the same rows.
        Home home = App.list(Home.class, 0);
        App.click(home, "प्रेमचंद");
        App.follow(home, Home_1.class).onBackPressed();
        App.click(home, "प्रेमचंद");
        assertEquals(asList("गबन", "गोदान"), App.rows(App.follow(home, Home_1.class)));

        Homee homee = App.list(Homee.class, 4);
        App.click(homee, "Philosophy");
        App.follow(homee, Home_1e.class).onBackPressed();
        App.click(homee, "Philosophy");
        // Philosophy's three manuscripts come sorted by name.
        assertEquals(asList("Commentary on the Sutras", "Notes on Logic", "Nyaya Sutra"),
                App.rows(App.follow(homee, Home_1e.class)));
    }

    @Test
    public void subListKeepsItsRowsWhenRecreated() throws Exception {
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // sub-list's rows must survive it.
        Home home = App.list(Home.class, 0);
        App.click(home, "प्रेमचंद");
        Intent sub = shadowOf(home).getNextStartedActivity();
        assertEquals(asList("गबन", "गोदान"),
                App.rows(Robolectric.buildActivity(Home_1.class, sub).setup().recreate().get()));

        Homee homee = App.list(Homee.class, 0);
        App.click(homee, "Dickens, Charles");
        Intent sube = shadowOf(homee).getNextStartedActivity();
        assertEquals(asList("Hard Times", "Oliver Twist"),
                App.rows(Robolectric.buildActivity(Home_1e.class, sube).setup().recreate().get()));
    }
}
