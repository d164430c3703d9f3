/*
 * Shows one of five library listings as an alphabetically sorted, filterable list with a tappable
 * letter index beside it. onCreate reads the dataset number from the launching intent into the
 * static position. It then fetches two-column rows from SplashScreen.database, collects the
 * distinct second-column values, sorts them and records the row where each first letter begins.
 * buildAlphabetIndex turns those letters into clickable views that scroll the list, and
 * onQueryTextChange filters the list as text is typed into the search view that
 * onCreateOptionsMenu sets up. The static fields outlive the activity, and Home_1 reads and shifts
 * position.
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

public class Home extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Holds the sorted names; both the text filter and the letter views act on this one list.
     */
    public ListView listView;
    /**
     * Values 0 to 4 select a dataset here. Home_1 moves this to 5 to 9 while its list is open and
     * maps it back on Back.
     */
    public static int position = 0;
    /**
     * Assigned only in onCreateOptionsMenu, where the menu's action view is found.
     */
    private SearchView searchView;

    /**
     * alphabetLetters[i] is the text of the i-th index view and alphabetPositions[i] is the list
     * row where names with that letter begin, so the two lists must stay index-aligned.
     */
    public static ArrayList<String> alphabetLetters = new ArrayList<>();
    public static ArrayList<Integer> alphabetPositions = new ArrayList<>();
    /**
     * Maps a first letter to its first row; onCreate uses it only to add each letter once.
     */
    public static HashMap<String, Integer> firstIndexByLetter = new HashMap<>();
    /**
     * Keys are the distinct second-column values of the chosen dataset and become the list items;
     * it is rebuilt on every onCreate because the static map survives between instances.
     */
    public static HashMap<String, Integer> sortKeys = new HashMap<>();

    //For Alphabetical index:
    private void buildAlphabetIndex() {
        TextView textView;
        // Adds one centred, clickable TextView per letter at index i of the side layout, so the
        // views appear in alphabetLetters order. The tag stores i as text so the shared listener
        // can tell which letter was tapped.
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
                    // A tag of "3" reads alphabetPositions[3], say row 40, and setSelection
                    // scrolls the list so row 40 is at the top.
                    int pos = alphabetPositions.get(Integer.parseInt(v.getTag().toString()));
                    listView.setSelection(pos);
                }
            });
            layout.addView(textView,i);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit action; the list itself
        // is narrowed as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // this is your adapter that will be filtered
        if (TextUtils.isEmpty(newText)) {
            // Empty text removes the filter and brings back every name; any other text is handed
            // to the list's text filter, and returning true marks the change as handled.
            listView.clearTextFilter();
        } else {
            listView.setFilterText(newText.toString());
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Intent intent=getIntent();
        // Defaults to 0 when the intent carries no extra; the value is kept in the static field so
        // Home_1 can pick its query from it.
        position = intent.getIntExtra("position", 0);

        try {
            {
                // Values outside 0 to 4 match no branch and leave the title unchanged.
                if (position == 0)
                    this.setTitle(getResources().getString(R.string.d1));
                else if (position == 1)
                    this.setTitle(getResources().getString(R.string.d2));
                else if (position == 2)
                    this.setTitle(getResources().getString(R.string.d3));
                else if (position == 3)
                    this.setTitle(getResources().getString(R.string.d1p));
                else if (position == 4)
                    this.setTitle(getResources().getString(R.string.d2p));
            }
        } catch (Exception ignored) {}
        listView=findViewById(R.id.listView);
        listView.setItemsCanFocus(false);
        // Needed for setFilterText in onQueryTextChange to narrow the list.
        listView.setTextFilterEnabled(true);
        listView.clearFocus();

        ArrayList<String> names=new ArrayList<>();
        Cursor data;

        // Each branch runs a different query but fills sortKeys the same way. Column 1 is the key,
        // and column 0 must parse as an integer, or parseInt throws and onCreate stops. The first
        // row for a key stores the negated number, and any later row with that key overwrites it
        // with 1; rows ("12","A") then ("15","A") leave A mapped to 1.
        if(position==0){
            sortKeys = new HashMap<>();
            data = SplashScreen.database.queryAllAccessionWriters();
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                if (sortKeys.containsKey(row[1]))
                    sortKeys.put(row[1], 1);
                else {
                    sortKeys.put(row[1], -Integer.parseInt(row[0]));
                }
                data.moveToNext();
            }
            data.close();
        } else if(position==1){
            sortKeys = new HashMap<>();
            data = SplashScreen.database.queryAllAccessionNumbers();
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                if (sortKeys.containsKey(row[1]))
                    sortKeys.put(row[1], 1);
                else
                    sortKeys.put(row[1], -Integer.parseInt(row[0]));
                data.moveToNext();
            }
            data.close();
        } else if(position==2){
            sortKeys = new HashMap<>();
            data = SplashScreen.database.queryAllAccessionSubjects();
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                // Empty subjects are listed under a fixed placeholder label, so they still get an
                // entry and a first letter.
                if(row[1].equals("") )
                    row[1] = "*अवर्गीकृत*";
                if (sortKeys.containsKey(row[1]))
                    sortKeys.put(row[1], 1);
                else
                    sortKeys.put(row[1], -Integer.parseInt(row[0]));
                data.moveToNext();
            }
            data.close();
        } else if(position==3){
            sortKeys = new HashMap<>();
            data = SplashScreen.database.queryAllPandulipi();
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                if (sortKeys.containsKey(row[1]))
                    sortKeys.put(row[1], 1);
                else {
                    sortKeys.put(row[1], -Integer.parseInt(row[0]));
                }
                data.moveToNext();
            }
            data.close();
        } else if(position==4){
            sortKeys = new HashMap<>();
            data = SplashScreen.database.queryAllPandulipiIndex();
            while (!data.isAfterLast()) {
                String[] row = new String[2];
                for (int j = 0; j < 2; j++)
                    row[j] = data.getString(j);
                if (sortKeys.containsKey(row[1]))
                    sortKeys.put(row[1], 1);
                else {
                    sortKeys.put(row[1], -Integer.parseInt(row[0]));
                }
                data.moveToNext();
            }
            data.close();
        }
        // Only the distinct keys reach the list; the stored numbers play no part in ordering,
        // since names is sorted by text below.
        for (String key: sortKeys.keySet()){
            names.add(key);
        }
        //Searchbox set-query hint:
        try {
            if (position == 0)
                searchView.setQueryHint(getResources().getString(R.string.s1));
            else if (position == 1)
                searchView.setQueryHint(getResources().getString(R.string.s2));
            else if (position == 2)
                searchView.setQueryHint(getResources().getString(R.string.s3));
            else if (position == 3)
                searchView.setQueryHint(getResources().getString(R.string.s1p));
            else if (position == 4)
                searchView.setQueryHint(getResources().getString(R.string.s2p));
        } catch (Exception ignored) {}
        // String order compares char values, so names sort by code unit rather than by any
        // language's dictionary rules.
        Collections.sort(names);

        //Alphabetical index:
        firstIndexByLetter = new HashMap<>();
        alphabetLetters = new ArrayList<>();
        alphabetPositions= new ArrayList<>();
        for(int i=0;i<names.size();i++){
            String full_name=names.get(i);
            try {
                // An empty or null name throws here and is skipped, so it gets no index entry but
                // stays in the list.
                String first_letter = full_name.substring(0, 1);
                if (!firstIndexByLetter.containsKey(first_letter)) {
                    firstIndexByLetter.put(first_letter, i);
                    alphabetPositions.add(i);
                    alphabetLetters.add(first_letter);
                }
            }catch (Exception ignored){}
        }
        // Since names is sorted, letters and rows were added in ascending order, so sorting each
        // list on its own keeps letter i paired with row i.
        Collections.sort(alphabetLetters);
        Collections.sort(alphabetPositions);
        SectionedSearchAdapter adapter=new SectionedSearchAdapter(this, R.layout.item_row, names);
        listView.setAdapter(adapter);

        //Build Alphabets Layout
        buildAlphabetIndex();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Starts from this activity's own searchable info, then the loop replaces it with the last
        // global searchable whose suggestion authority starts with "applications". If none
        // matches, the own info is kept.
        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (null != searchManager) {
            List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();

            SearchableInfo info = searchManager.getSearchableInfo(new ComponentName(getApplicationContext(),Home.class));
            for (SearchableInfo inf : searchables) {
                if (inf.getSuggestAuthority() != null && inf.getSuggestAuthority().startsWith("applications"))
                    info = inf;
            }
            searchView.setSearchableInfo(info);
        }
        // The hint is set here for positions 0 to 4, since searchView only exists once the menu is
        // built.
        searchView.setSubmitButtonEnabled(true);
        if (position == 0)
            searchView.setQueryHint(getResources().getString(R.string.s1));
        else if (position == 1)
            searchView.setQueryHint(getResources().getString(R.string.s2));
        else if (position == 2)
            searchView.setQueryHint(getResources().getString(R.string.s3));
        else if (position == 3)
            searchView.setQueryHint(getResources().getString(R.string.s1p));
        else if (position == 4)
            searchView.setQueryHint(getResources().getString(R.string.s2p));
        // Routes every text change to onQueryTextChange, which filters the list.
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // About opens its screen and then falls through to super; only the store item returns true
        // directly.
        if (id == R.id.about) {      // Handle menu item selected
            Intent go_to_about= new Intent(this,About.class);
            startActivity(go_to_about);
        }
        else if (id==R.id.action_play) {
                // Tries the store app's market URI first; if no activity handles it, the same
                // package page is opened on the store website.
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
