/*
 * Shows one record's details as label and value rows in a scrolling list. onCreate reads the
 * "position" and "result" extras. Result 0, the default, loads an accession_register row by
 * accession number through the shared SplashScreen.database helper and merges in every copy that
 * has the same writer, book, publisher and subject. Any other value loads the pandulipi row whose
 * field2 equals position. The options menu opens About, a feedback dialog that leads to
 * sendFeedback, or the app's store listing.
 */
package com.daldanor.upss_library;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import me.drakeet.materialdialog.MaterialDialog;

public class ResultsActivity extends AppCompatActivity {
    /**
     * Set in onCreate to position minus one, so position "5" gives 4.
     */
    int index = 0;
    private MaterialDialog feedbackDialog = new MaterialDialog(this);
    /**
     * Entry i labels column i of queryAccessionByNumber's select list, AN through RM1, so its 14
     * entries must stay in step with SplashScreen.columnCount.
     */
    private String[] labels = {"परिग्रहण संख्या", "लेखक का नाम", "पुस्तक का नाम", "प्रकाशक का नाम", "प्रकाशक का पता"
            , "प्रकाशन वर्ष", "पृष्ठों की संख्या", "वर्ग संख्या", "पुस्तक संख्या", "भाग संख्या", "पुस्तक के संस्करण",
            "टीका", "विषय", "टिप्पणी"};

    /**
     * Entry i labels column i of the pandulipi row returned by select *, so the order follows the
     * table's columns; its 13 entries match SplashScreen.pandulipiColumnCount.
     */
    private String[] detailLabels = {"विषय ", "अनुवृद्धि\u00a0संख्या:", "पुस्तक\u00a0का नाम ", "लेखक ", "पृष्ठ\u00a0संख्या\u00a0विवरण",
            "माप", "रेखाएँ\u00a0प्रति\u00a0पेज ", "शब्दों की संख्या ", "लिपि"
            , "आधार", "वर्ष ", "स्थिति ", "विशेष\u00a0विवरण"};

    /**
     * Builds a mail intent with fixed recipients and subject and mssg as the body, and lets the
     * user pick an app through a chooser; if no app can take it, a toast says so instead.
     */
    public void sendFeedback(String mssg) {
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setData(Uri.parse("mailto:"));
        Email.setType("message/rfc822");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@library.example"});
        Email.putExtra(Intent.EXTRA_CC, new String[]{"feedback-cc@library.example"});
        Email.putExtra(Intent.EXTRA_SUBJECT, "UPSS Library App Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, mssg);
        try {
            startActivity(Intent.createChooser(Email, "Give feedback"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),
                    "There is no email client installed.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        Intent intent = getIntent();
        String position = intent.getStringExtra("position");
        int result = intent.getIntExtra("result", 0);
        // position must be a decimal integer string; a missing or non-numeric extra makes parseInt
        // throw before anything is shown.
        index = Integer.parseInt(position) - 1;
        LinearLayout llScroll = (LinearLayout) findViewById(R.id.llScroll);
        if (result == 0) {
            setTitle(getResources().getString(R.string.pristha));
            // The helper has already moved to the first row, so the columns are read without
            // another move; the accession number must exist in the table.
            Cursor cursor = SplashScreen.database.queryAccessionByNumber(position);
            String[] items = new String[SplashScreen.columnCount];
            for (int i = 0; i < SplashScreen.columnCount; i++)
                items[i] = cursor.getString(i);
            cursor.close();
            // Looks up copies by writer (1), book (2), publisher (3) and subject (12); each match
            // returns its accession number and volume.
            cursor = SplashScreen.database.findAccessionByDetails(new String[]{items[1], items[2], items[3], items[12]});
            // Accession number and volume are cleared here and rebuilt below from all matching
            // copies, so a book held as three volumes shows three numbers and three volumes in
            // matching order.
            items[0] = "";
            items[9] = "";
            ArrayList<String[]> copies = new ArrayList<String[]>();
            // With no rows, the query's cursor is already after last, so the list stays empty.
            while (!cursor.isAfterLast()) {
                copies.add(new String[]{cursor.getString(0), cursor.getString(1)});
                cursor.moveToNext();
            }
            // One string sort of the copies by accession number, so "12" sorts before "3" and each
            // volume stays beside its own number. For example, numbers 3 and 12 give "12,3," with
            // a trailing comma.
            Collections.sort(copies, (a, b) -> a[0].compareTo(b[0]));
            for (String[] copy : copies) {
                items[0] = items[0] + copy[0] + ",";
                items[9] = items[9] + copy[1] + ",";
            }
            cursor.close();
            View v;
            TextView t1, t2;
            for (int i = 0; i < SplashScreen.columnCount; i++) {
                v = LayoutInflater.from(ResultsActivity.this).inflate(R.layout.text_row, null, false);
                t1 = (TextView) v.findViewById(R.id.txtTitle);
                t1.setText(labels[i]);
                t2 = (TextView) v.findViewById(R.id.txtSubTitle);
                String text = items[i];
                // A row is added only when its value is non-empty, so blank columns leave no line;
                // each value must be non-null because equals is called on it.
                if (!text.equals("")) {
                    t2.setText(text);
                    llScroll.addView(v);
                }
            }
        } else {
            setTitle(getResources().getString(R.string.pandulipi));
            // Here position is a field2 value rather than an accession number, and select *
            // returns the columns in table order for detailLabels to match.
            Cursor cursor = SplashScreen.database.queryPandulipi(position);
            View v;
            TextView t1, t2;
            for (int i = 0; i < SplashScreen.pandulipiColumnCount; i++) {
                v = LayoutInflater.from(ResultsActivity.this).inflate(R.layout.text_row, null, false);
                t1 = (TextView) v.findViewById(R.id.txtTitle);
                t1.setText(detailLabels[i]);
                t2 = (TextView) v.findViewById(R.id.txtSubTitle);
                String text = cursor.getString(i);
                if (!text.equals("")) {
                    t2.setText(text);
                    llScroll.addView(v);
                }
            }
            cursor.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // The about and feedback branches fall through to the super call; only the store branch
        // returns true itself.
        if (id == R.id.about) {
            Intent i = new Intent(ResultsActivity.this, About.class);
            startActivity(i);
        } else if (id == R.id.action_feedback) {
            // Both buttons open the mail chooser with a different opening line and then dismiss
            // the dialog; tapping outside cancels it without sending.
            feedbackDialog.setTitle("Feedback")
                    .setMessage("We just love feedback !")
                    .setPositiveButton("SEND SMILE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendFeedback("I like the following features of this app:");
                            feedbackDialog.dismiss();
                        }
                    })
                    .setNegativeButton("SEND FROWN", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendFeedback("I didn't like the following features of this app:");
                            feedbackDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(true);
            feedbackDialog.show();
        } else if (id == R.id.action_play) {
            // The market scheme opens an installed store app; if nothing handles it, the same
            // listing opens as a web page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
