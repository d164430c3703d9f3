/*
 * Shows one English record as label and value rows, mirroring ResultsActivity against the English
 * tables. Extra "result" 0, the default, reads accession_register_english by the accession number
 * in "position" and replaces that number with the list of every copy sharing writer, book,
 * publisher and subject. Any other value reads the pandulipiE row whose field2 equals position.
 * The open helper and the two column counts that bound both display loops come from SplashScreen.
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

/**
 * English counterpart of ResultsActivity: result 0 reads accession_register_english, anything
 * else reads the pandulipiE table.
 */
public class ResultsActivitye extends AppCompatActivity {
    /**
     * Set in onCreate to position minus one, so position "8" gives 7.
     */
    int index = 0;
    private MaterialDialog feedbackDialog = new MaterialDialog(this);
    /**
     * Entry i labels column i of queryEnglishAccessionByNumber, AN through RM1; entries 11 and 13
     * both read "Remarks", for RM and RM1.
     */
    private String[] labels = {"Accession Number", "Name of the Writer", "Name of the Book", "Publisher's Name"
            , "Publisher's Address", "Publication Year", "Number of Pages", "Class Number", "Book Number",
            "Volume of the book", "Edition of the Book", "Remarks", "Subject of the Book", "Remarks"};

    /**
     * Entry i labels column i of the pandulipiE row, in the order of ResultsActivity's detailLabels.
     */
    private String[] detailLabels = {"Subject", "Accession Number", "Name of the Book", "Writer",
            "Page Details", "Size", "Lines per Page", "Number of Words", "Script", "Material", "Year",
            "Condition", "Special Details"};

    /**
     * Opens a chooser for a mail intent with fixed recipients and subject and mssg as the body; a
     * toast replaces it when no app can handle the intent.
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
        // position must parse as an integer, or parseInt throws and the screen never builds.
        index = Integer.parseInt(position) - 1;
        LinearLayout llScroll = (LinearLayout) findViewById(R.id.llScroll);
        if (result == 0) {
            setTitle(getResources().getString(R.string.pristhae));
            // The cursor is already on its first row from the helper; the number must exist, as
            // all 14 columns are read straight away.
            Cursor cursor = SplashScreen.database.queryEnglishAccessionByNumber(position);
            String[] items = new String[SplashScreen.columnCount];
            for (int i = 0; i < SplashScreen.columnCount; i++)
                items[i] = cursor.getString(i);
            cursor.close();
            // Matching uses writer, book, publisher and subject; the English query returns only
            // AN, so volume (index 9) keeps the shown row's own value rather than a list of
            // copies.
            cursor = SplashScreen.database.findEnglishAccessionByDetails(new String[]{items[1], items[2], items[3], items[12]});
            items[0] = "";
            ArrayList<String> numbers = new ArrayList<String>();
            while (!cursor.isAfterLast()) {
                numbers.add(cursor.getString(0));
                cursor.moveToNext();
            }
            // Plain string order, so "7" and "10" give "10,7," with a trailing comma; if no copy
            // matches, the accession row stays empty and the loop below hides it.
            Collections.sort(numbers);
            for (String number : numbers)
                items[0] = items[0] + number + ",";
            View v;
            TextView t1, t2;
            for (int i = 0; i < SplashScreen.columnCount; i++) {
                v = LayoutInflater.from(ResultsActivitye.this).inflate(R.layout.text_row, null, false);
                t1 = (TextView) v.findViewById(R.id.txtTitle);
                t1.setText(labels[i]);
                t2 = (TextView) v.findViewById(R.id.txtSubTitle);
                String text = items[i];
                // Only non-empty values get a row; each must be non-null since equals is called on
                // it.
                if (!text.equals("")) {
                    t2.setText(text);
                    llScroll.addView(v);
                }
            }
            // The details cursor stays open through the display loop and is closed here; nothing
            // reads it after the collection loop.
            cursor.close();
        } else {
            setTitle(getResources().getString(R.string.pandulipie));
            // position is matched against field2, and select * gives columns in table order, which
            // detailLabels follows.
            Cursor cursor = SplashScreen.database.queryEnglishPandulipi(position);
            View v;
            TextView t1, t2;
            for (int i = 0; i < SplashScreen.pandulipiColumnCount; i++) {
                v = LayoutInflater.from(ResultsActivitye.this).inflate(R.layout.text_row, null, false);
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

        // About and feedback fall through to the super call; only the store branch returns true
        // directly.
        if (id == R.id.about) {
            Intent i = new Intent(ResultsActivitye.this, About.class);
            startActivity(i);
        } else if (id == R.id.action_feedback) {
            // Each button sends a different opening line to the mail chooser and then dismisses;
            // tapping outside cancels without sending.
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
            // Tries the store app's market scheme first and falls back to the web listing if no
            // app handles it.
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
