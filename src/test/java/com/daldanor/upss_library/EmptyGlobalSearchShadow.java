/*
 * Replaces one SearchManager method in the tests so code that loops over its result finds nothing
 * to loop over.
 */
package com.daldanor.upss_library;

import android.app.SearchManager;
import android.app.SearchableInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's SearchManager returns null from getSearchablesInGlobalSearch, where a device
 * returns a list; the lists' menus iterate over it.
 */
@Implements(SearchManager.class)
public class EmptyGlobalSearchShadow extends ShadowSearchManager {

    @Implementation
    protected List<SearchableInfo> getSearchablesInGlobalSearch() {
        // A new empty list on each call, so nothing added by a caller is seen by the next.
        return new ArrayList<>();
    }
}
