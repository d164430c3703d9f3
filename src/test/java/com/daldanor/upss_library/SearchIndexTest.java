/*
 * Tests filtering through onQueryTextChange and the letter index of Home and Homee. Filter results
 * arrive through the main looper, so each query is followed by App.waitFor on the row count.
 * Titles match only by prefix, while writers and subjects match anywhere in the text: "प्र" keeps
 * जयशंकर प्रसाद and "soph" keeps Philosophy. The index checks map between letters, rows and the
 * adapter's SectionIndexer sections.
 */
package com.daldanor.upss_library;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 8 and 9: the search box's filter and the letter index beside every list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchIndexTest {

    @Test
    public void searchMatchesByPrefixInTitlesAndBySubstringElsewhere() throws Exception {
        Home writers = App.list(Home.class, 0);
        writers.onQueryTextChange("प्र");
        // Waits for the count to change instead of a fixed delay; 6 is the unfiltered number of
        // writers.
        App.waitFor(() -> App.rows(writers).size() != 6);
        // Only rows containing the query survive, in their original order.
        assertEquals(asList("जयशंकर प्रसाद", "प्रेमचंद"), App.rows(writers));
        writers.onQueryTextChange("");
        App.waitFor(() -> App.rows(writers).size() == 6);

        Home titles = App.list(Home.class, 1);
        titles.onQueryTextChange("ग");
        App.waitFor(() -> App.rows(titles).size() != 6);
        // "ग" keeps only the titles that start with it.
        assertEquals(asList("गबन", "गोदान"), App.rows(titles));

        Homee titlese = App.list(Homee.class, 1);
        titlese.onQueryTextChange("o");
        App.waitFor(() -> App.rows(titlese).size() != 5);
        // "o" keeps Oliver Twist but not Collected Poems or Hard Times, so title matching is by
        // prefix and ignores case.
        assertEquals(asList("Oliver Twist"), App.rows(titlese));
        titlese.onQueryTextChange("");
        App.waitFor(() -> App.rows(titlese).size() == 5);

        Homee subjectse = App.list(Homee.class, 4);
        subjectse.onQueryTextChange("soph");
        App.waitFor(() -> App.rows(subjectse).size() != 2);
        assertEquals(asList("Philosophy"), App.rows(subjectse));
    }

    @Test
    public void letterIndexScrollsToTheLettersFirstRowAndServesFastScroll() throws Exception {
        Home home = App.list(Home.class, 0);
        LinearLayout letters = home.findViewById(R.id.listAlphabets);
        // One index entry for each distinct first letter, here one per writer.
        assertEquals(6, letters.getChildCount());
        // Tapping the fifth letter, म, selects row 4, महादेवी वर्मा, the first row under it.
        letters.getChildAt(4).performClick();
        ListView listView = App.listView(home);
        assertEquals(4, listView.getSelectedItemPosition());
        // The list's fast scroller, which reads the adapter's sections (it shows once a list is long).
        assertNotNull(ReflectionHelpers.getField(listView, "mFastScroll"));
        SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
        assertArrayEquals(new Object[]{"ज", "त", "प", "ब", "म", "व"}, indexer.getSections());
        // Section 4 starts at row 4 and row 2 lies in section 2, since each writer here has a
        // letter of their own.
        assertEquals(4, indexer.getPositionForSection(4));
        assertEquals(2, indexer.getSectionForPosition(2));

        Home subjects = App.list(Home.class, 4);
        indexer = (SectionIndexer) App.listView(subjects).getAdapter();
        assertArrayEquals(new Object[]{"ज", "द", "व"}, indexer.getSections());
        // Section 1, द, starts at row 1.
        assertEquals(1, indexer.getPositionForSection(1));

        Homee subjectse = App.list(Homee.class, 4);
        indexer = (SectionIndexer) App.listView(subjectse).getAdapter();
        assertArrayEquals(new Object[]{"A", "P"}, indexer.getSections());
        ((LinearLayout) subjectse.findViewById(R.id.listAlphabets)).getChildAt(1).performClick();
        assertEquals(1, App.listView(subjectse).getSelectedItemPosition());
    }
}
