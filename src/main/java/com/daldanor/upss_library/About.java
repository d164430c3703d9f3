/*
 * Screen that only inflates its layout; MenuTest shows the About menu item of lists and details
 * screens opening it.
 */
package com.daldanor.upss_library;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's name and what it is.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
