/*
 * Shows a progress button while a background thread opens the library database, then lets a tap
 * move on to MainActivity. The thread posts progress steps to the UI thread at 20, 40, 60, 80 and
 * 100 percent with 100 ms pauses. It builds the DatabaseHelper between the first two steps, and on
 * first run that copies the bundled database. The results activities read the static helper and
 * column counts directly.
 */
package com.daldanor.upss_library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mbanje.kurt.fabbutton.FabButton;

public class SplashScreen extends AppCompatActivity {

    public static DatabaseHelper database;
    /**
     * 14 matches the columns of the accession-by-number queries and the labels arrays; 13 matches
     * detailLabels for the manuscript tables.
     */
    public static int columnCount=14, pandulipiColumnCount=13;
    private FabButton progressButton;
    private boolean loaded=false;

    public void initDatabase()
    {
        // Runs on the worker thread, so the file copy and open stay off the UI thread; the
        // constructor catches its own failures and leaves database.database null.
        database = new DatabaseHelper(SplashScreen.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        progressButton = findViewById(R.id.determinate);
        progressButton.showProgress(true);
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before loading completes do nothing; after that, finish removes the splash
                // so Back does not return to it.
                if(loaded) {
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        // Each setProgress call is posted through runOnUiThread because the button may only be
        // changed on the UI thread, while the sleeps and the database work stay on this thread.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressButton.setProgress(20f);
                        }
                    });
                    Thread.sleep(100);
                    initDatabase();
                    // A failed open leaves the handle null. The splash then stops here, so the user
                    // is never let on to screens whose queries would need it.
                    if (database.database == null)
                        return;
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressButton.setProgress(40f);
                        }
                    });
                    Thread.sleep(100);
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressButton.setProgress(60f);
                        }
                    });
                    Thread.sleep(100);
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressButton.setProgress(80f);
                        }
                    });
                    Thread.sleep(100);
                    // Set before the final progress step is posted, so a tap can go through just
                    // before the bar shows 100.
                    loaded=true;
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressButton.setProgress(100f);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
    }
}
