/*
 * Collects filter output in a list that callers fill through the returned list. The count and
 * emptiness helpers read that same list.
 */
package com.misario.networksync.supportobjects;

import com.draritra.ResultBase;

import java.util.ArrayList;

public class FilterResult<T> extends ResultBase {
    private ArrayList<T> filterResult = new ArrayList<>();

    public ArrayList<T> getFilterResult() {
        // Returns the live list, so elements the caller adds show up in GetElementCount and
        // hasElements.
        return filterResult;
    }

    public int GetElementCount() {
        return filterResult.size();
    }

    public boolean hasElements() {
        return !filterResult.isEmpty();
    }
}
