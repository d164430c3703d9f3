/*
 * Shows, for one group picked on the previous screen, the distinct names from one of five database
 * queries as a sorted, filterable list, with a tappable column of first letters that scrolls to
 * each letter's first row. onCreate picks the query from the static Homee.position and moves that
 * value into 5–9, so onCreateOptionsMenu can choose a matching search hint; onBackPressed moves it
 * back. The query rows fill the static idByName and countByKey maps. The sorted keys of idByName
 * become the list and feed the letter index that buildAlphabetIndex turns into views. Typing in
 * the search view filters the list through the ListView's text filter.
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

public class Home_1e extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private SearchView searchView;
    /**
     * First letters of the sorted names, in ascending order. It is static, so each onCreate
     * replaces it for every instance.
     */
    public static ArrayList<String> alphabets = new ArrayList<>();
    /**
     * Index in the sorted list of the first name starting with each letter, paired by index with
     * alphabets.
     */
    public static ArrayList<Integer> alphabetPositions = new ArrayList<>();
    /**
     * Letter to first index; while the lists are built, it tells whether a letter has already been
     * seen.
     */
    public static HashMap<String, Integer> alphabetIndexes = new HashMap<>();

    public ListView listView;
    /**
     * Name (cursor column 1) to the id from the last row with that name; its keys are the names
     * shown in the list.
     */
    public static HashMap<String, String> idByName = new HashMap<>();
    /**
     * Name to the number of query rows carrying it.
     */
    public static HashMap<String, Integer> countByKey = new HashMap<>();

    /**
     * Adds one centred, clickable TextView per entry of alphabets, so it must run after onCreate
     * has filled alphabets and alphabetPositions. Each view's tag holds its index as a string,
     * which the click handler parses to read the matching row from alphabetPositions and scroll
     * there. For example, alphabets [A, C] with positions [0, 4]: tapping C (tag "1") calls
     * setSelection(4).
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
            txtAlphabet.setText( alphabets.get(i));
            txtAlphabet.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            txtAlphabet.setTag(""+ i);
            txtAlphabet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemPosition = alphabetPositions.get(Integer.parseInt(view.getTag().toString()));
                    listView.setSelection(itemPosition);
                }
            });
            // Inserting at index i keeps the letters in the order of alphabets, ahead of any
            // children the layout already holds.
            listAlphabets.addView(txtAlphabet, i);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The group name arrives as the string extra "position". It must not be null, because
        // equals is called on it; an empty name is titled *Uncategorised*.
        String groupName = getIntent().getStringExtra("position");
        setTitle(groupName);
        if (groupName.equals("")) {
            setTitle("*Uncategorised*");
        }
        listView = (ListView) findViewById(R.id.listView);
        listView.setItemsCanFocus(false);
        // Enables the filter that onQueryTextChange drives through setFilterText.
        listView.setTextFilterEnabled(true);
        listView.clearFocus();
        ArrayList<String> arrayList = new ArrayList<>();
        // Reset before the query so that names from an earlier group are not listed. countByKey is
        // reset only inside a branch, so when no branch runs it keeps its old contents while
        // idByName stays empty.
        idByName = new HashMap<>();

        // Maps 0→5, 1→6, 2→7, 3→9 and 4→8 while this screen is shown, and onBackPressed maps them
        // back. An already shifted value, as when the screen is recreated, runs the same query
        // again. Any other value runs none, so the list shows nothing.
        if (Homee.position == 0 || Homee.position == 5) {
            Homee.position = 5;
            countByKey = new HashMap<>();
            // The loop reads from the cursor's current row without moving to the first, so the
            // query must hand it back already on its first row.
            Cursor c0 = SplashScreen.database.queryEnglishAccessionByWriter(groupName);

            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    // Column 0 is the id and column 1 is the key.
                    data[i] = c0.getString(i);
                }
                // A key seen on several rows keeps the last row's id and counts all the rows.
                // For example, rows ("a","X") and ("b","X") give idByName X→"b" and countByKey
                // X→2.
                idByName.put(data[1], data[0]);
                if (countByKey.containsKey(data[1])) {
                    int count = countByKey.get(data[1]);
                    countByKey.put(data[1], count + 1);
                } else {
                    countByKey.put(data[1], 1);
                }
                c0.moveToNext();
            }
            c0.close();
        }

        else if (Homee.position == 1 || Homee.position == 6) {
            Homee.position = 6;
            countByKey = new HashMap<>();
            // Book-name branch: it stores 6 and fills both maps exactly as the writer branch does.
            Cursor c0 = SplashScreen.database.queryEnglishAccessionByBookName(groupName);

            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                idByName.put(data[1], data[0]);
                if (countByKey.containsKey(data[1])) {
                    int count = countByKey.get(data[1]);
                    countByKey.put(data[1], count + 1);
                } else {
                    countByKey.put(data[1], 1);
                }
                c0.moveToNext();
            }
            c0.close();
        }

        else if (Homee.position == 2 || Homee.position == 7) {
            // Subject branch: it stores 7 and fills both maps the same way.
            Homee.position = 7;
            countByKey = new HashMap<>();
            Cursor c0 = SplashScreen.database.queryEnglishAccessionBySubject(groupName);

            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                idByName.put(data[1], data[0]);
                if (countByKey.containsKey(data[1])) {
                    int count = countByKey.get(data[1]);
                    countByKey.put(data[1], count + 1);
                } else {
                    countByKey.put(data[1], 1);
                }
                c0.moveToNext();
            }
            c0.close();

        }

        else if (Homee.position == 3 || Homee.position == 9) {
            // This branch stores 9 for input 3, so the shifted values are not in input order;
            // onBackPressed inverts this pairing.
            Homee.position = 9;
            countByKey = new HashMap<>();
            Cursor c0 = SplashScreen.database.queryEnglishPandulipiByName(groupName);

            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                idByName.put(data[1], data[0]);
                if (countByKey.containsKey(data[1])) {
                    int count = countByKey.get(data[1]);
                    countByKey.put(data[1], count + 1);
                } else {
                    countByKey.put(data[1], 1);
                }
                c0.moveToNext();
            }
            c0.close();
        }

        else if (Homee.position == 4 || Homee.position == 8) {
            Homee.position = 8;
            countByKey = new HashMap<>();
            Cursor c0 = SplashScreen.database.queryEnglishPandulipiByField1(groupName);

            while (!c0.isAfterLast()) {
                String[] data = new String[2];
                for (int i = 0; i < 2; i++) {
                    data[i] = c0.getString(i);
                }
                idByName.put(data[1], data[0]);
                if (countByKey.containsKey(data[1])) {
                    int count = countByKey.get(data[1]);
                    countByKey.put(data[1], count + 1);
                } else {
                    countByKey.put(data[1], 1);
                }
                c0.moveToNext();
            }
            c0.close();
        }
        // Counts start at 1 and only grow, so the else branch always runs; a key X on two rows
        // becomes "X(2)".
        for (String key : countByKey.keySet()) {
            if (countByKey.get(key) < 0) {
                arrayList.add(key);

            } else {
                arrayList.add(key + "(" + String.valueOf(countByKey.get(key)) + ")");
            }
        }

        // The adapter gets the plain names. Sorting uses String.compareTo, so uppercase initials
        // sort before lowercase ones.
        ArrayList<String> names = new ArrayList<>(idByName.keySet());
        Collections.sort(names);
        alphabetIndexes = new HashMap<String, Integer>();
        alphabets = new ArrayList<String>();
        alphabetPositions = new ArrayList<Integer>();
        // For each new first letter, records the index of its first name: sorted names [Apple,
        // Avon, Cat] give alphabets [A, C] and positions [0, 2].
        for (int k = 0; k < names.size(); k++) {
            String name = names.get(k);
            // An empty name makes substring throw; the catch skips it, so that name gets no letter
            // entry.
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
        // The names are already sorted, so letters and positions come out ascending, and these
        // sorts leave each letter paired with its position.
        Collections.sort(alphabets);
        Collections.sort(alphabetPositions);
        SectionedSearchAdapterVariant arrayAdapter = new SectionedSearchAdapterVariant(
                this, R.layout.item_row, names);
        listView.setAdapter(arrayAdapter);
        // Runs last because it reads the finished letter lists to build the index views.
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

    /**
     * Inflates the search menu, points the SearchView at a searchable configuration, sets a hint
     * for the current branch and makes this activity the query listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Without a SearchManager the view gets no searchable info, but it still filters through
        // the listener set below.
        if (null != searchManager) {
            SearchableInfo searchableInfo = searchManager.getSearchableInfo(new ComponentName(getApplicationContext(), Home_1e.class));
            // Prefer the last global searchable whose authority starts with "applications"
            for(SearchableInfo inf : searchManager.getSearchablesInGlobalSearch()) {
                if(inf.getSuggestAuthority() != null && inf.getSuggestAuthority().startsWith("applications"))
                    searchableInfo = inf;
            }
            searchView.setSearchableInfo(searchableInfo);
        }
        searchView.setSubmitButtonEnabled(true);
        try {
            // onCreate has already shifted Homee.position, so each branch tests the shifted value.
            if (Homee.position == 5)
                searchView.setQueryHint(getResources().getString(R.string.s1e));
            else if (Homee.position == 6)
                searchView.setQueryHint(getResources().getString(R.string.s2e));
            else if (Homee.position == 7)
                searchView.setQueryHint(getResources().getString(R.string.s3e));
            else if (Homee.position == 9)
                searchView.setQueryHint(getResources().getString(R.string.s1pe));
            else if (Homee.position == 8)
                searchView.setQueryHint(getResources().getString(R.string.s2pe));
        }catch (Exception e) {
        }
        // This links typing in the search view to onQueryTextChange.
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The play item opens the app's store page through the market scheme and falls back to the
        // web page when no activity handles that scheme. The about item starts About and still
        // returns the superclass result.
        int id = item.getItemId();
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
    @Override
    public void onBackPressed() {
        // Runs the default back handling, then restores the 0–4 value. Homee's onCreateOptionsMenu
        // has hints only for 0–4 and would set none for 5–9. Values outside 5–9 are left as they
        // are.
        super.onBackPressed();
        if (Homee.position == 5) {
            Homee.position = 0;
        } else if (Homee.position == 6) {
            Homee.position = 1;
        } else if (Homee.position == 7) {
            Homee.position = 2;
        } else if (Homee.position == 8) {
            Homee.position = 4;
        } else if (Homee.position == 9) {
            Homee.position = 3;
        }
    }

}
