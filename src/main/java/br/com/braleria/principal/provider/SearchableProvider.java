/*
 * Registers a recent-search suggestions provider under a fixed authority; it saves only past query
 * text, shown as single-line suggestions.
 */
package br.com.braleria.principal.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchableProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = "br.com.braleria.principal.provider.SearchableProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchableProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

}
