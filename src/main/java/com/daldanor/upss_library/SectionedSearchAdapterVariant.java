/*
 * Backs a searchable, alphabetically sectioned string list driven by the static mode value
 * Homee.position, using the Homee, Home_1e and ResultsActivitye screens. The filter rebuilds the
 * adapter from a full copy taken at construction. Section lookups use Homee's letter tables while
 * the mode is below 5 and Home_1e's from 5 up. Each row is tagged in getView and launches either
 * the results screen or the sub-list from that tag, so the mode tables have to match the list
 * contents first.
 */
package com.daldanor.upss_library;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionedSearchAdapterVariant extends ArrayAdapter<String> implements SectionIndexer {

    Context context;
    ArrayList<String> items;
    ArrayList<String> originalItems;

    public SectionedSearchAdapterVariant(Context context, int textViewResourceId,
                                         ArrayList<String> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        // The adapter edits items in place through clear() and add(), so this separate copy is the
        // only full list left for later searches.
        originalItems = new ArrayList<String>(this.items);
    }

    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // performFiltering runs on a background thread; lowercasing the query here and
                // each item below makes matching case-insensitive.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                if(filterString != null && filterString.toString().length() > 0) {
                    List<String> Items = new ArrayList<String>();

                    for (String item : originalItems) {
                        // Mode 1 keeps only items that begin with the query, so "ab" keeps "Abbey"
                        // but drops "Cab"; every other mode keeps items containing it anywhere.
                        if (Homee.position == 1) {
                            if (item.toString().toLowerCase().startsWith(filterString.toString())) {
                                Items.add(item);
                            }
                        } else {
                            if (item.toString().toLowerCase().contains(filterString.toString())) {
                                Items.add(item);
                            }
                        }
                    }

                    results.values = Items;
                    results.count = Items.size();
                }
                else
                {
                    // An empty query hands back the full saved list unchanged.
                    results.values = originalItems;
                    results.count = originalItems.size();
                }

                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread and replaces the shown items with the result set, then
                // tells the list view to redraw.
                clear();
                for (String string : (List<String>) results.values) {
                    add(string);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0)
            return 0;
        // A section index selects a letter from the alphabets list, and alphabetIndexes gives the
        // first position under that letter.
        if(Homee.position<5)
            return Homee.alphabetIndexes.get(Homee.alphabets.get(section));
        else
            return Home_1e.alphabetIndexes.get(Home_1e.alphabets.get(section));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section;
        if(Homee.position<5) {
            // Homee.alphabetPositions must be sorted ascending for binarySearch. With starts [0, 5,
            // 12] and position 7, the search returns -3, and -(-3) - 2 gives 1. A position below
            // the first start gives -1.
            section = Collections.binarySearch(Homee.alphabetPositions, position);
            // no exact match: take the section that starts before this position
            if (section < 0)
                section = -section - 2;
        } else {
            section = Collections.binarySearch(Home_1e.alphabetPositions,position);
            if (section < 0)
                section = -section - 2;
        }
        return section;

    }

    /**
     * These letters are the labels the fast-scroll thumb shows, in the same order the section
     * indexes use.
     */
    public Object[] getSections() {
        if(Homee.position<5)
            return Homee.alphabets.toArray();
        else
            return Home_1e.alphabets.toArray();

    }



    public View getView(final int position, View row, ViewGroup parent) {
        if (row == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            row = layoutInflater.inflate(R.layout.item_row, null);
        }
        String item = getItem(position);
        final String rowTag;
        // Tags switch from Homee.sortKeys to Home_1e.idByName at mode 5, as sections do.
        if(Homee.position<5) {
            // A negative sort key carries a numeric id, so the code -7 becomes the tag "7"; the
            // uncategorised entry gets an empty tag and other items use their own text.
            int code = Homee.sortKeys.get(item);
            if (code < 0) {
                rowTag = "" + (-code);
            } else if (item.equals("*Uncategorised*")) {
                rowTag ="";
            } else {
                rowTag = item;
            }
        }else{
            rowTag = Home_1e.idByName.get(item);}
        if (item != null) {
            TextView rowView = (TextView)row.findViewById(R.id.txtRow);
            rowView.setTag(rowTag);
            if (rowView != null) {
                rowView.setText(item);
            }
        }
        // The row's tag is what the click handler reads, and it is rewritten on each call so that
        // a recycled row never keeps an old item's id.
        row.setTag(rowTag);

        // A new listener is set on each call, and it reads the mode when the click happens, not
        // when the row was built.
        row.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                if (Homee.position < 5) {
                    String tag = (String) v.getTag();
                    try {
                        // numeric tags open results, others open the sub-list
                        Integer.parseInt(tag);
                        Intent i = new Intent(context, ResultsActivitye.class);
                        // "result" is 0 for modes below 3 and 1 for modes 3 and 4, in this branch
                        // and in the one below.
                        if (Homee.position < 3) {
                            i.putExtra("position", tag);
                            i.putExtra("result", 0);
                        } else {
                            i.putExtra("position", tag);
                            i.putExtra("result", 1);
                        }
                        context.startActivity(i);

                    } catch (Exception e) {
                        // Reached for non-numeric tags, including the empty tag from the
                        // uncategorised entry, and opens the Home_1e sub-list.
                        Intent i = new Intent(context, Home_1e.class);
                        if (Homee.position < 3) {
                            i.putExtra("position", tag);
                            i.putExtra("result", 0);
                        } else {
                            i.putExtra("position", tag);
                            i.putExtra("result", 1);
                        }
                        context.startActivity(i);
                    }
                }
                else{
                    String tag = (String) v.getTag();
                    Intent i = new Intent(context, ResultsActivitye.class);
                    // From mode 5 every tag opens ResultsActivitye; "result" is 0 for modes 5 to 7
                    // and 1 from mode 8 up.
                    if (Homee.position<8) {
                        i.putExtra("position", tag);
                        i.putExtra("result", 0);
                    }
                    else {
                        i.putExtra("position", tag);
                        i.putExtra("result", 1);
                    }
                    context.startActivity(i);
                }
            }
        });

        return row;

    }
}
