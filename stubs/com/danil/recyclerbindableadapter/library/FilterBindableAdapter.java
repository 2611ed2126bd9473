// Stand-in for FilterBindableAdapter (com.danil.recyclerbindableadapter.library):
// a RecyclerBindableAdapter that keeps all its items and shows those whose text (the subclass's
// itemToString) contains the query, ignoring case.
package com.danil.recyclerbindableadapter.library;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class FilterBindableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerBindableAdapter<T, VH>
        implements Filterable {

    private final Object mLock = new Object();
    /** Every item, shown or not. */
    private final List<T> mOriginalItems = new ArrayList<>();
    /** The query in force, lower case; empty shows everything. */
    private String mQuery = "";
    private Filter mFilter;

    /** The text that the query is looked for in. */
    protected abstract String itemToString(T item);

    @Override
    public void addAll(List<? extends T> items) {
        synchronized (mLock) {
            mOriginalItems.addAll(items);
        }
        List<T> shown = new ArrayList<>();
        for (T item : items) {
            if (matches(item, mQuery)) {
                shown.add(item);
            }
        }
        super.addAll(shown);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    private boolean matches(T item, String query) {
        if (query.isEmpty()) {
            return true;
        }
        String text = itemToString(item);
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    private static String normalize(CharSequence constraint) {
        return constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
    }

    private class ItemFilter extends Filter {

        /** Runs on the filter's worker thread, over a copy of the items. */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String query = normalize(constraint);
            List<T> all;
            synchronized (mLock) {
                all = new ArrayList<>(mOriginalItems);
            }
            List<T> shown = new ArrayList<>();
            for (T item : all) {
                if (matches(item, query)) {
                    shown.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = shown;
            results.count = shown.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mQuery = normalize(constraint);
            mItems.clear();
            mItems.addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
