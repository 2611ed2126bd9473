// Stand-in for RecyclerBindableAdapter (com.danil.recyclerbindableadapter.library):
// a RecyclerView adapter over a list of items; the subclass names the row layout, makes the view
// holder from the inflated row and binds an item to it.
package com.danil.recyclerbindableadapter.library;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBindableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The rows shown, in order. */
    final List<T> mItems = new ArrayList<>();

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void add(T item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void addAll(List<? extends T> items) {
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false);
        return viewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItemViewHolder(holder, position, getItemViewType(position));
    }

    /** Layout resource of a row of the given view type. */
    protected abstract int layoutId(int type);

    /** Makes the holder of a freshly inflated row. */
    protected abstract VH viewHolder(View view, int type);

    /** Shows the item at position (getItem(position)) in the holder. */
    protected abstract void onBindItemViewHolder(VH viewHolder, int position, int type);
}
