// Stand-in for the Baidu Search SDK (not served here, native): the places suggested for a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String address;
        public LatLng pt;
    }

    private final List<SuggestionInfo> suggestions;

    /** An empty list is "not found", with no list. */
    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions.isEmpty() ? null : suggestions;
        if (suggestions.isEmpty()) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
