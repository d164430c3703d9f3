/*
 * Lists the distinct values of one of five library fields, chosen by the int extra "position"
 * (0–4), as a sorted, filterable list with a tappable column of first letters that scrolls to each
 * letter's first row. onCreate stores that choice in the static position, sets a title, and reads
 * one database query into the static sortKeys map. It then sorts the map's keys and derives the
 * letter index that buildAlphabetIndex renders. onCreateOptionsMenu sets up the search view, whose
 * text changes drive the ListView filter. Home_1e reads the static position and temporarily moves
 * it into 5–9; each onCreate here sets it afresh from the intent.
 */
package com.daldanor.upss_library;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Homee extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private SearchView searchView;
    /**
     * Holds 0–4 from the intent, or 5–9 while Home_1e has shifted it.
     */
    public static int position=0;
    /**
     * First letters of the sorted keys, ascending; static, so each onCreate replaces it.
     */
    public static ArrayList<String> alphabets = new ArrayList<>();
    /**
     * Index of the first key starting with each letter, paired by index with alphabets.
     */
    public static ArrayList<Integer> alphabetPositions = new ArrayList<>();
    /**
     * Letter to first index, checked while building so that each letter is added once.
     */
    public static HashMap<String, Integer> alphabetIndexes = new HashMap<>();

    /**
     * Key (cursor column 1) to minus the id of its first row while the key has appeared once, or 1
     * once it appears again. For example, rows ("12","X") then ("15","X") give X→-12, then X→1.
     * Only the keys go into the list.
     */
    public static HashMap<String, Integer> sortKeys = new HashMap<>();
    public ListView listView;

    /**
     * Builds one clickable letter view per entry of alphabets, so it needs both letter lists
     * filled first. A click parses the view's tag back to its index, looks up that index in
     * alphabetPositions and scrolls the list to that row. For example, positions [0, 3] make a tap
     * on the second letter call setSelection(3).
     */
    private void buildAlphabetIndex() {
        LinearLayout listAlphabets = (LinearLayout) findViewById(R.id.listAlphabets);
        for (int i = 0; i < alphabets.size(); i++) {
            TextView txtAlphabet = new TextView(this);
            txtAlphabet.setClickable(true);
            txtAlphabet.setTextSize(20);
            txtAlphabet.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtAlphabet.setLayoutParams(params);
            txtAlphabet.setText(alphabets.get(i));
            txtAlphabet.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            txtAlphabet.setTag("" +  i);
            txtAlphabet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemPosition = alphabetPositions.get(Integer.parseInt(view.getTag().toString()));
                    listView.setSelection(itemPosition);
                }
            });
            listAlphabets.addView(txtAlphabet, i);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A missing extra defaults to 0, the writer list. Home_1e reads this static value to
        // choose its own query.
        position = getIntent().getIntExtra("position", 0);
        // Titles exist only for 0–4; any other value keeps the default title, and any exception
        // from the lookup is ignored.
        try {
            if (position == 0)
                setTitle(getResources().getString(R.string.d1e));
            else if (position == 1)
                setTitle(getResources().getString(R.string.d2e));
            else if (position == 2)
                setTitle(getResources().getString(R.string.d3e));
            else if(position == 3)
                setTitle(getResources().getString(R.string.d1pe));
            else if (position == 4)
                setTitle(getResources().getString(R.string.d2pe));
        } catch(Exception e) {

        }
        listView = (ListView) findViewById(R.id.listView);
        listView.setItemsCanFocus(false);
        // Enables the filter that onQueryTextChange sets and clears.
        listView.setTextFilterEnabled(true);
        listView.clearFocus();
        ArrayList<String> arrayList = new ArrayList<>();

        if (position == 0) {

            sortKeys = new HashMap<>();
            // The loop reads from the cursor's current row without moving it, so the query must
            // return it already on its first row.
            Cursor c0 = SplashScreen.database.queryAllEnglishAccessionWriters();
            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                // A repeated key is set to 1, replacing its negative first-row id.
                if (sortKeys.containsKey(data[1])) {
                    sortKeys.put(data[1], 1);
                } else {
                    // Runs only on a key's first row. parseInt throws NumberFormatException on a
                    // non-numeric id, and nothing here catches it.
                    sortKeys.put(data[1], -Integer.parseInt(data[0]));
                }
                c0.moveToNext();
            }
            c0.close();

        }

        else if (position == 1) {
            sortKeys = new HashMap<>();
            Cursor c0 = SplashScreen.database.queryAllEnglishAccessionNumbers();
            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                if (sortKeys.containsKey(data[1])) {
                    sortKeys.put(data[1], 1);
                } else {
                    sortKeys.put(data[1], -Integer.parseInt(data[0]));
                }
                c0.moveToNext();
            }
            c0.close();
        }

        else if (position == 2) {

            sortKeys = new HashMap<>();
            Cursor c0 = SplashScreen.database.queryAllEnglishAccessionSubjects();
            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                // Empty subjects are grouped under *Uncategorised*, merging with any row that
                // already holds that text; Home_1e uses the same title for an empty group name.
                if(data[1].equals("")) data[1]="*Uncategorised*";
                if (sortKeys.containsKey(data[1])) {
                    sortKeys.put(data[1], 1);
                } else {
                    sortKeys.put(data[1], -Integer.parseInt(data[0]));
                }

                c0.moveToNext();
            }
            c0.close();
        }

        else if (position == 3) {

            sortKeys = new HashMap<>();
            Cursor c0 = SplashScreen.database.queryAllEnglishPandulipi();
            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                if (sortKeys.containsKey(data[1])) {
                    sortKeys.put(data[1], 1);
                } else {
                    sortKeys.put(data[1], -Integer.parseInt(data[0]));
                }
                c0.moveToNext();
            }
            c0.close();
        }

        else if (position == 4) {

            sortKeys = new HashMap<>();
            Cursor c0 = SplashScreen.database.queryAllEnglishPandulipiIndex();
            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                if (sortKeys.containsKey(data[1])) {
                    sortKeys.put(data[1], 1);
                } else {
                    sortKeys.put(data[1], -Integer.parseInt(data[0]));
                }
                c0.moveToNext();
            }
            c0.close();
        }

        // Each distinct key appears once, without counts.
        for (String key : sortKeys.keySet()) {
            arrayList.add(key);
        }
        // Any exception in this block is ignored; onCreateOptionsMenu sets the hint by the same
        // positions.
        try{
            if (position == 0)
                searchView.setQueryHint(getResources().getString(R.string.s1e));
            else if (position == 1)
                searchView.setQueryHint(getResources().getString(R.string.s2e));
            else if (position == 2)
                searchView.setQueryHint(getResources().getString(R.string.s3e));
            else if(position == 3)
                searchView.setQueryHint(getResources().getString(R.string.s1pe));
            else if(position == 4)
                searchView.setQueryHint(getResources().getString(R.string.s2pe));
        } catch(Exception e){

        }
        // Sorted with String.compareTo, so uppercase initials come before lowercase ones.
        Collections.sort(arrayList);
        alphabetIndexes = new HashMap<String, Integer>();
        alphabets = new ArrayList<String>();
        alphabetPositions = new ArrayList<Integer>();
        // For each new first letter, stores the index of the first key: sorted [Ant, Ape, Bee]
        // give alphabets [A, B] and positions [0, 2]. An empty key makes substring throw and is
        // skipped by the catch.
        for (int k = 0; k < arrayList.size(); k++) {
            String name = arrayList.get(k);
            try {
                String ch = name.substring(0, 1);
                if (!alphabetIndexes.containsKey(ch)) {
                    alphabetIndexes.put(ch, k);
                    alphabetPositions.add(k);
                    alphabets.add(ch);
                }
            } catch(Exception e) {
            }
        }
        // The keys are already sorted, so both lists are ascending and stay paired after these
        // sorts.
        Collections.sort(alphabets);
        Collections.sort(alphabetPositions);
        SectionedSearchAdapterVariant arrayAdapter = new SectionedSearchAdapterVariant(
                this, R.layout.item_row, arrayList);
        listView.setAdapter(arrayAdapter);
        // Runs after the letter lists are complete, since it reads them.
        buildAlphabetIndex();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (TextUtils.isEmpty(s)) {
            listView.clearTextFilter();
        } else {
            listView.setFilterText(s);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (null != searchManager) {
            // The last global searchable whose suggest authority starts with "applications"
            // replaces this activity's own searchable, if one exists.
            SearchableInfo searchableInfo = searchManager.getSearchableInfo(new ComponentName(getApplicationContext(), Homee.class));
            // Prefer the last global searchable whose authority starts with "applications"
            for(SearchableInfo inf : searchManager.getSearchablesInGlobalSearch()) {
                if(inf.getSuggestAuthority() != null && inf.getSuggestAuthority().startsWith("applications"))
                    searchableInfo = inf;
            }
            searchView.setSearchableInfo(searchableInfo);
        }
        searchView.setSubmitButtonEnabled(true);
        // The hint is chosen by 0–4; a position still in 5–9 gets no hint.
        if (position == 0)
            searchView.setQueryHint(getResources().getString(R.string.s1e));
        else if (position == 1)
            searchView.setQueryHint(getResources().getString(R.string.s2e));
        else if (position == 2)
            searchView.setQueryHint(getResources().getString(R.string.s3e));
        else if(position == 3)
            searchView.setQueryHint(getResources().getString(R.string.s1pe));
        else if(position == 4)
            searchView.setQueryHint(getResources().getString(R.string.s2pe));
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The play item opens the store page through the market scheme, with a web fallback when
        // no activity handles it. About starts About and then returns the superclass result.
        if (id == R.id.action_play) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
             return true;
        } else if (id == R.id.about) {
            startActivity(new Intent(this, About.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
