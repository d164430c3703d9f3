/*
 * Builds the app's main menu from ten string resources and routes each tap to one of two list
 * activities.
 */
package com.daldanor.upss_library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The main menu: the five Hindi lists, then the five English ones. A tap opens Home or Homee with
 * the list's index, 0 to 4, as the "position" extra.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Order matters: indices 0 to 4 go to Home and 5 to 9 go to Homee, and an entry in each half
     * shares its offset with the same kind of list, as d1 and d1e are both lists of writers in
     * ListsTest.
     */
    private int[] titles = {R.string.d1, R.string.d2, R.string.d3, R.string.d1p, R.string.d2p,
            R.string.d1e, R.string.d2e, R.string.d3e, R.string.d1pe, R.string.d2pe};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each id is resolved once, at creation, into a plain string, so the adapter only ever
        // holds text.
        String[] names = new String[titles.length];
        for (int i = 0; i < titles.length; i++)
            names[i] = getResources().getString(titles[i]);
        ListView listView = (ListView) findViewById(R.id.listMain);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping row 7 (d3e) gives 7 < 5 false, so Homee opens with position 7 %
                // 5 = 2.
                Intent i = new Intent(MainActivity.this, position < 5 ? Home.class : Homee.class);
                i.putExtra("position", position % 5);
                startActivity(i);
            }
        });
    }
}
