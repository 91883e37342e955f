/*
 * Base for list adapters backed by a caller-supplied List. It keeps the context, an inflater built
 * from it and a row layout id for subclasses, which supply getView.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutResId;
    protected List<T> items;


    public ListBaseAdapter(Context context, List<T> items) {
        // Passes -1 as the layout id, so subclasses that inflate layoutResId need the
        // three-argument constructor.
        this(context, items, -1);
    }

    public ListBaseAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
