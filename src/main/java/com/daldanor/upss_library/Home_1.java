/*
 * Shows the entries returned for one group value picked in Home as a sorted, filterable list with
 * the same letter index. onCreate takes the group name from the intent's "position" string extra
 * and picks the query from Home.position. It shifts that shared value to 5 to 9 and gathers
 * second-column names with their first-column ids and row counts. The sorted distinct names feed
 * SectionedSearchAdapter and the letter views. onCreateOptionsMenu reads the shifted Home.position
 * to choose the search hint, and onBackPressed reads it to restore Home's value.
 */
package com.daldanor.upss_library;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Home_1 extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Holds the sorted names; the text filter and the letter views act on it.
     */
    public ListView listView;
    /**
     * Assigned only in onCreateOptionsMenu from the menu's action view.
     */
    private SearchView searchView;

    /**
     * Separate from Home's fields of the same names; letter i and row i stay paired the same way.
     */
    public static ArrayList<String> alphabetLetters = new ArrayList<>();
    public static ArrayList<Integer> alphabetPositions = new ArrayList<>();
    public static HashMap<String, Integer> firstIndexByLetter = new HashMap<>();
    /**
     * Maps each name from column 1 to the column 0 id of the last row read with that name; its
     * keys are what the list shows.
     */
    public static HashMap<String, String> idByName = new HashMap<>();
    /**
     * Counts rows per name in the current group, e.g. three rows named A give A→3.
     */
    public static HashMap<String, Integer> countByName = new HashMap<>();

    //For Alphabetical index:
    private void buildAlphabetIndex() {
        TextView textView;
        LinearLayout layout = findViewById(R.id.listAlphabets);
        for(int i=0; i<alphabetLetters.size();i++) {
            textView = new TextView(this);
            textView.setClickable(true);
            textView.setTextSize(20);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(alphabetLetters.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTag(""+i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag of "2" reads alphabetPositions[2], say row 15, and setSelection
                    // scrolls the list so that row is at the top.
                    int pos = alphabetPositions.get(Integer.parseInt(v.getTag().toString()));
                    listView.setSelection(pos);
                }
            });
            layout.addView(textView,i);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action; filtering happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // this is your adapter that will be filtered
        if (TextUtils.isEmpty(newText)) {
            // Empty text removes the filter and shows every name again; other text narrows the
            // list, and true marks the change as handled.
            listView.clearTextFilter();
        } else {
            listView.setFilterText(newText.toString());
        }
        return true;
    }

    // Restores the parent list's position when leaving the detail list
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This undoes the shift made in onCreate: 5 to 0, 6 to 1, 7 to 2, 8 to 4 and 9 to 3. It
        // runs after super, which finishes this activity.
        if(Home.position==5)
            Home.position = 0;
        else if (Home.position == 6)
            Home.position = 1;
        else if (Home.position == 7)
            Home.position = 2;
        else if (Home.position == 8)
            Home.position = 4;
        else if (Home.position == 9)
            Home.position = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Intent intent=getIntent();
        // The group name arrives as a string extra under the key "position"; it must be present,
        // because a missing extra makes the equals call below throw.
        String groupName=intent.getStringExtra("position");
        this.setTitle(groupName);
        // An empty group name gets the same placeholder title Home uses for empty subjects.
        if(groupName.equals("")){
            this.setTitle("*अवर्गीकृत*");
        }
        try {
            // Still reads the unshifted values 0 to 4, because the shift to 5 to 9 happens further
            // down in onCreate.
            if (Home.position == 0)
                searchView.setQueryHint(getResources().getString(R.string.s1));
            else if (Home.position == 1)
                searchView.setQueryHint(getResources().getString(R.string.s2));
            else if (Home.position == 2)
                searchView.setQueryHint(getResources().getString(R.string.s3));
            else if (Home.position == 3)
                searchView.setQueryHint(getResources().getString(R.string.s1p));
            else if (Home.position == 4)
                searchView.setQueryHint(getResources().getString(R.string.s2p));
        } catch (Exception ignored){}
        listView=findViewById(R.id.listView);
        listView.setItemsCanFocus(false);
        listView.setTextFilterEnabled(true);
        listView.clearFocus();

        List<String> names;
        Cursor data;

        names = new ArrayList<>();
        // Rebuilt on each onCreate because the static map would otherwise keep the previous
        // group's names.
        idByName= new HashMap<>();

        // Home.position is moved to 5 to 9 while this list is open, and onBackPressed moves it
        // back. A second onCreate before Back, as when the screen is recreated, sees the shifted
        // value and loads the same group again.
        if(Home.position==0 || Home.position==5){
            Home.position=5;
            countByName = new HashMap<>();
            // Column 1 is the name and column 0 its id. Rows ("7","A") then ("9","A") leave A→"9"
            // in idByName and A→2 in countByName.
            data = SplashScreen.database.queryAccessionByWriter(groupName);
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                idByName.put(row[1], row[0]);
                if (countByName.containsKey(row[1])) {
                    // The containsKey check above guarantees a value, so unboxing the stored
                    // Integer here cannot meet null.
                    int x = countByName.get(row[1]);
                    countByName.put(row[1], x + 1);
                } else
                    countByName.put(row[1], 1);
                data.moveToNext();
            }
            data.close();
        } else if(Home.position==1 || Home.position==6){
            Home.position=6;
            countByName = new HashMap<>();
            data = SplashScreen.database.queryAccessionByBookName(groupName);
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                idByName.put(row[1], row[0]);
                if (countByName.containsKey(row[1])) {
                    int x = countByName.get(row[1]);
                    countByName.put(row[1], x + 1);
                } else
                    countByName.put(row[1], 1);
                data.moveToNext();
            }
            data.close();
        } else if(Home.position==2 || Home.position==7){
            Home.position=7;
            countByName = new HashMap<>();
            data = SplashScreen.database.queryAccessionBySubject(groupName);
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                idByName.put(row[1], row[0]);
                if (countByName.containsKey(row[1])) {
                    int x = countByName.get(row[1]);
                    countByName.put(row[1], x + 1);
                } else
                    countByName.put(row[1], 1);
                data.moveToNext();
            }
            data.close();
        } else if(Home.position==3 || Home.position==9){
            // 3 maps to 9 and 4 to 8, not in order; onBackPressed and onCreateOptionsMenu use the
            // same pairing.
            Home.position=9;
            countByName = new HashMap<>();
            data = SplashScreen.database.queryPandulipiByName(groupName);
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                idByName.put(row[1], row[0]);
                if (countByName.containsKey(row[1])) {
                    int x = countByName.get(row[1]);
                    countByName.put(row[1], x + 1);
                } else
                    countByName.put(row[1], 1);
                data.moveToNext();
            }
            data.close();
        } else if(Home.position==4 || Home.position==8){
            Home.position=8;
            countByName = new HashMap<>();
            data = SplashScreen.database.queryPandulipiByField1(groupName);
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                idByName.put(row[1], row[0]);
                if (countByName.containsKey(row[1])) {
                    int x = countByName.get(row[1]);
                    countByName.put(row[1], x + 1);
                } else
                    countByName.put(row[1], 1);
                data.moveToNext();
            }
            data.close();
        }
        // Builds each label with its row count appended, e.g. A with three rows becomes "A(3)".
        for (String key: countByName.keySet()){
            if(countByName.get(key)<0) {
                names.add(key);
            }
            else
                names.add(key + "(" + String.valueOf(countByName.get(key)) + ")" );
        }

        // The list shows the distinct names taken from idByName's keys, sorted by char value; it
        // holds names, not id values.
        ArrayList<String> ids = new ArrayList<>(idByName.keySet());
        Collections.sort(ids);

        //Alphabetical index:
        firstIndexByLetter = new HashMap<>();
        alphabetLetters = new ArrayList<>();
        alphabetPositions= new ArrayList<>();
        // Records the row of the first name for each new first character, e.g. ["Ant","Arc","Bee"]
        // gives [A,B] at rows [0,2].
        for(int i=0;i<ids.size();i++){
            String full_name=ids.get(i);
            try {
                // An empty or null name throws here and is skipped, so it stays in the list
                // without an index entry.
                String first_letter = full_name.substring(0, 1);
                if (!firstIndexByLetter.containsKey(first_letter)) {
                    firstIndexByLetter.put(first_letter, i);
                    alphabetPositions.add(i);
                    alphabetLetters.add(first_letter);
                }
            }catch (Exception ignored){}
        }
        // ids is already sorted, so letters and rows were added in ascending order and sorting
        // each list alone keeps them paired.
        Collections.sort(alphabetLetters);
        Collections.sort(alphabetPositions);
        // The adapter receives the same sorted ids list the letter rows were computed from, so
        // each stored row points at the right item.
        SectionedSearchAdapter adapter=new SectionedSearchAdapter(this, R.layout.item_row, ids);
        listView.setAdapter(adapter);

        //Build Alphabets Layout
        buildAlphabetIndex();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (null != searchManager) {
            List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();

            // Starts from Home_1's own searchable info, then takes the last global searchable
            // whose suggestion authority starts with "applications", if any.
            SearchableInfo info = searchManager.getSearchableInfo(new ComponentName(getApplicationContext(),Home_1.class));
            for (SearchableInfo inf : searchables) {
                if (inf.getSuggestAuthority() != null && inf.getSuggestAuthority().startsWith("applications"))
                    info = inf;
            }
            searchView.setSearchableInfo(info);
        }
        // Shows a submit button; pressing it reaches onQueryTextSubmit.
        searchView.setSubmitButtonEnabled(true);
        try {
            // The menu is built after onCreate, which has already moved Home.position to 5 to 9,
            // so each branch tests the shifted value.
            if (Home.position == 5)
                searchView.setQueryHint(getResources().getString(R.string.s1));
            else if (Home.position == 6)
                searchView.setQueryHint(getResources().getString(R.string.s2));
            else if (Home.position == 7)
                searchView.setQueryHint(getResources().getString(R.string.s3));
            else if (Home.position == 9)
                searchView.setQueryHint(getResources().getString(R.string.s1p));
            else if (Home.position == 8)
                searchView.setQueryHint(getResources().getString(R.string.s2p));
        } catch (Exception ignored){}
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // About opens its screen and falls through to super; only the store item returns true
        // directly.
        if (id == R.id.about) {      // Handle menu item selected
            Intent go_to_about= new Intent(this,About.class);
            startActivity(go_to_about);
        }
        else if(id==R.id.action_play) {
            // Tries the store app's market URI first and falls back to the store website when no
            // activity handles it.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent openPlay = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(openPlay);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
