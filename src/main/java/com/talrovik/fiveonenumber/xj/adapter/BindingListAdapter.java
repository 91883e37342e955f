/*
 * Base list adapter that leaves only the binding step to subclasses: getView gets a ViewHolder for
 * the row, calls bindView with the item at that position, and returns the holder's root view. Row
 * count and items come straight from the list passed in, and an item's id is its position.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 描述：绑定控件基类.<br/>
 *
 * @param <T>
 */
public abstract class BindingListAdapter<T> extends BaseAdapter {
    
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected final int layoutRes;
    
    /**
     * items must not be null, since getCount and getItem use it without a check.
     */
    public BindingListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutRes = layoutRes;
    }
    
    /*
     * 该方法在getView中被调用，用于对现有的view进行绑定
     */
    public abstract void bindView(ViewHolder holder, T item);
    
    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(this.context, convertView, parent, this.layoutRes, position);
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    /*
     * 根据position获取items中的统一对象
     */
    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /*
     * 根据convertView的tag切换convertview，如果tag不存在则使用新建的convertview，然后再根据bindView绑定数据
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView inflates a new row from layoutRes; otherwise the holder is read back
        // from the row's tag.
        ViewHolder holder = getViewHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getRootView();
    }
    
}
