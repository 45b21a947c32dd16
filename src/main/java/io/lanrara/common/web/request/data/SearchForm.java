/*
 * Search input: a zero-based page number, a page size that defaults to 20, and search values keyed
 * by entity field name.
 */
package io.lanrara.common.web.request.data;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SearchForm
{
    private int page;
    private int size = 20;
    private long totalCount;
    private Map<String, String> searchValues = new HashMap<>();
    
    public String getSearchValue(String key)
    {
        // Returns null for a key the client did not send.
        return searchValues.get(key);
    }
}
