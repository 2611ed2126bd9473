/*
 * ArrayAdapter base whose count, items, ids and sorting all read its own mObjects list rather than
 * the superclass's storage; getView only inflates or reuses the row layout and leaves filling it
 * to subclasses.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseArrayAdapter<T extends DatabaseEntity> extends ArrayAdapter<T>
{
 private static final String TAG = "BaseArrayAdapter";
 protected List<T> mObjects = new ArrayList<>();
 @LayoutRes
 protected int     mLayoutId;

 public BaseArrayAdapter(Context context, int resource)
  {
   super(context, resource);
   this.mLayoutId = resource;
  }

 /**
  * Compares by reference, so passing the same list again after changing it in place does not call
  * notifyDataSetChanged.
  */
 public void setObjects(@NonNull List<T> entries)
  {
   if (entries != mObjects)
    {
     // Keeps the caller's list itself rather than a copy, so later changes to that list show up
     // here.
     mObjects = entries;
     notifyDataSetChanged();
    }
  }

 @Override
 public long getItemId(int position)
  {
   // Ids come from the entity, so a row keeps its id when the list is reordered.
   return mObjects.get(position).getId();
  }

 @Override
 public T getItem(int position)
  {
   return mObjects.get(position);
  }

 @Override
 public int getCount()
  {
   return mObjects.size();
  }

 @Override
 public View getView(int position, View convertView, ViewGroup parent)
  {
   if (convertView == null)
    {
     LayoutInflater inflater = LayoutInflater.from(this.getContext());
     convertView = inflater.inflate(mLayoutId, null);
    }

   return convertView;
  }

 @Override
 public void sort(Comparator<? super T> comparator)
  {
   // Sorts the shared list in place, which also reorders the list the caller passed to setObjects.
   Collections.sort(mObjects, comparator);
   notifyDataSetChanged();
  }
}
