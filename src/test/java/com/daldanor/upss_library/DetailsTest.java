/*
 * Tests the two details activities, ResultsActivity and ResultsActivitye, built straight from an
 * intent with a string "position" and an int "result"; the titles checked show result 0 giving a
 * book and 1 a manuscript. Rows are compared as the "title=value" strings App.details reads. The
 * last test drives the feedback dialog from the options menu and checks either the chooser intent
 * or, with activity checking on, the toast shown when nothing can handle it.
 */
package com.daldanor.upss_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 10 to 12: book and manuscript details, and the feedback dialog of their menus.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * position is a string, as ListsTest sees the lists send it, and App.splash runs first so the
     * data is in place.
     */
    private static <T extends Activity> T details(Class<T> c, String position, int result) throws Exception {
        App.splash();
        Intent i = new Intent().putExtra("position", position).putExtra("result", result);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void bookDetailsJoinCopiesAndSkipEmptyColumns() throws Exception {
        ResultsActivity hindi = details(ResultsActivity.class, "6", 0);
        assertEquals(hindi.getString(R.string.pristha), hindi.getTitle());
        List<String> rows = App.details(hindi);
        // The accession number row joins every copy's number, each followed by a comma, here
        // copies 1 and 6.
        assertEquals("परिग्रहण संख्या=1,6,", rows.get(0));
        // Each volume stands where its own accession number stands: AN 1 holds volume 2.
        assertTrue(rows.contains("भाग संख्या=2,1,"));
        assertTrue(rows.contains("पुस्तक का नाम=गोदान"));
        // 12 rows here against 11 for the English book below: a column that is empty for a record
        // takes no row.
        assertEquals(12, rows.size());

        ResultsActivitye english = details(ResultsActivitye.class, "3", 0);
        rows = App.details(english);
        assertEquals("Accession Number=1,3,", rows.get(0));
        assertTrue(rows.contains("Subject of the Book=Fiction"));
        // Remarks is at index 10, the last of the 11 rows.
        assertEquals("Remarks=Signed copy", rows.get(10));
        assertEquals(11, rows.size());
    }

    @Test
    public void manuscriptDetailsShowEachNonEmptyField() throws Exception {
        // Manuscripts are keyed by numbers such as 102 and 202, the same values ListsTest sees the
        // manuscript lists pass with result 1.
        ResultsActivity hindi = details(ResultsActivity.class, "102", 1);
        assertEquals(hindi.getString(R.string.pandulipi), hindi.getTitle());
        List<String> rows = App.details(hindi);
        // The Hindi subject label ends in a space, so the joined row reads "विषय =".
        assertEquals("विषय =वेदान्त", rows.get(0));
        assertEquals(9, rows.size());

        ResultsActivitye english = details(ResultsActivitye.class, "202", 1);
        assertEquals(english.getString(R.string.pandulipie), english.getTitle());
        rows = App.details(english);
        assertEquals("Subject=Philosophy", rows.get(0));
        assertTrue(rows.contains("Name of the Book=Notes on Logic"));
        assertTrue(rows.contains("Script=Sharada"));
        assertEquals(9, rows.size());
    }

    /** Opens the feedback dialog from the menu and taps its button. */
    private static void feedback(Activity a, String button) {
        shadowOf(a).clickMenuItem(R.id.action_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively and by substring, so get(0) is the first
        // view whose text contains the label.
        dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Tapping either button must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackOpensTheMailChooserOrSaysThereIsNoMailApp() throws Exception {
        ResultsActivity hindi = details(ResultsActivity.class, "1", 0);
        feedback(hindi, "SEND SMILE");
        Intent chooser = shadowOf(hindi).getNextStartedActivity();
        // The mail intent is wrapped in a chooser; the inner intent carries the body text checked
        // next.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I like the following features of this app:", mail.getStringExtra(Intent.EXTRA_TEXT));

        ResultsActivitye english = details(ResultsActivitye.class, "1", 0);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, as on a device without a mail app; the test expects the toast then
        // instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        feedback(english, "SEND FROWN");
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }
}
