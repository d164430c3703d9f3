/*
 * Backs a searchable, alphabetically sectioned list of strings whose behaviour depends on the
 * static mode value Home.position. Searches rebuild the adapter's contents from a saved full copy.
 * The SectionIndexer methods read letter tables from Home while the mode is below 5 and from
 * Home_1 from 5 up. getView gives each row a tag, and the row's click handler turns that tag into
 * an Intent, so the mode tables must match the list before rows are drawn or fast scrolling
 * starts.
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

public class SectionedSearchAdapter extends ArrayAdapter<String> implements SectionIndexer {

	Context context;
	ArrayList<String> items;
	ArrayList<String> originalItems;

	public SectionedSearchAdapter(Context context, int textViewResourceId,
								  ArrayList<String> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		// ArrayAdapter keeps the passed list as its backing store, so clear() and add() in
		// publishResults rewrite items; this copy keeps the full set that every search starts
		// from.
		originalItems = new ArrayList<String>(this.items);
	}

	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				
				String filterString = constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();
				if(filterString != null && filterString.toString().length() > 0) {
					List<String> Items = new ArrayList<String>();

					// Both sides are lowercased, so case is ignored; in mode 1 the query "ab"
					// matches "Abc" but not "Cab", while other modes accept a match anywhere in
					// the item.
					for (String item : originalItems) {
						if (Home.position == 1) {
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
					// An empty query restores the whole saved list.
					results.values = originalItems;
					results.count = originalItems.size();
				}

				return results;

			}

			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				// Runs on the UI thread after performFiltering finishes in the background, and
				// swaps the shown contents for the latest result set.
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
	    // The section index picks a letter, and the letter maps to the first list index holding
	    // it.
	    if(Home.position<5)
	        return Home.firstIndexByLetter.get(Home.alphabetLetters.get(section));
	    else
		    return Home_1.firstIndexByLetter.get(Home_1.alphabetLetters.get(section));
	}

	@Override
	public int getSectionForPosition(int position) {
        int section;
        if(Home.position<5) {
            // Home.alphabetPositions must be sorted ascending. With starts [0, 5, 12] and position
            // 7, the search returns -3, and -(-3) - 2 gives section 1. A position before the first
            // start yields -1.
            section = Collections.binarySearch(Home.alphabetPositions, position);
            // no exact match: take the section that starts before this position
            if (section < 0)
                section = -section - 2;
        } else {
            section = Collections.binarySearch(Home_1.alphabetPositions,position);
            if (section < 0)
                section = -section - 2;
        }
        return section;

	}

    public Object[] getSections() {
        if(Home.position<5)
            return Home.alphabetLetters.toArray();
        else
            return Home_1.alphabetLetters.toArray();

    }
	


		public View getView(final int position, View row, ViewGroup parent) {
			if (row == null) {
					LayoutInflater layoutInflater = LayoutInflater.from(getContext());
					row = layoutInflater.inflate(R.layout.item_row, null);
		        }
				String item = getItem(position);
				final String rowTag;
				// Tags, like sections, switch to the sub-list's tables at mode 5.
				if(Home.position<5) {
				// A negative sort key marks an item with a numeric id, so the code -42 gives the
				// tag "42".
				int code = Home.sortKeys.get(item);
				if (code < 0) {
					rowTag = "" + (-code);
				} else if (item.equals("*अवर्गीकृत*")) {
					rowTag ="";
				} else {
					rowTag = item;
				}
			}else{
					rowTag = Home_1.idByName.get(item);}
				if (item != null) {
					TextView rowView = (TextView)row.findViewById(R.id.txtRow);
					rowView.setTag(rowTag);
						if (rowView != null) {
								rowView.setText(item);
							}
					}
				// The tag is set again on every call because rows are recycled, and the click
				// handler reads it back from the row.
				row.setTag(rowTag);

				row.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						if (Home.position < 5) {
							String tag = (String) v.getTag();
							try {
								// numeric tags open results, others open the sub-list
								Integer.parseInt(tag);
								Intent i = new Intent(context, ResultsActivity.class);
								// "result" is 0 for modes below 3 and 1 for modes 3 and 4.
								if (Home.position < 3) {
									i.putExtra("position", tag);
									i.putExtra("result", 0);
								} else {
									i.putExtra("position", tag);
									i.putExtra("result", 1);
								}
								context.startActivity(i);

							} catch (Exception e) {
								Intent i = new Intent(context, Home_1.class);
								if (Home.position < 3) {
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
							Intent i = new Intent(context, ResultsActivity.class);
							// From mode 5 every tag opens results, with "result" 0 for modes 5 to
							// 7 and 1 from mode 8 up.
							if (Home.position<8) {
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
