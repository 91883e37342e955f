/*
 * Shows each Area in a list row as its area name, reusing row views through a holder kept in the
 * view's tag. Rows are inflated from the layout id passed to the constructor and handed on to
 * ListBaseAdapter.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.Area;

import java.util.List;

/**
 * 
 * 描述    :归属地列表adpater
 */
public class AreaAdapter extends ListBaseAdapter<Area>{

    /**
     * 构造方法
     * @param context
     * @param items
     * @param layout
     */
    public AreaAdapter(Context context, List<Area> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AttributionViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so the lookup by id runs only once
        // per inflated row.
        if(view==null){
            view = inflater.inflate(layoutResId, null);
            holder = new AttributionViewHolder();
            holder.attributionText = (TextView)view.findViewById(R.id.tv_item_attribution);
            view.setTag(holder);
        }else{
            holder = (AttributionViewHolder)view.getTag();
        }
        String areaName = getItem(position).getAreaName();
        holder.attributionText.setText(areaName);
        return view;
    }

}
