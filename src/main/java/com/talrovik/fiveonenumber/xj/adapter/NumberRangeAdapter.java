/*
 * Shows a window of the string list from index start to end inclusive, set through setRange, each
 * as an 11-character number split 3-4-4 with spaces.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;

import java.util.List;

/**
 * 
 * 描述    :51号段对应的虚拟号range
 */
public class NumberRangeAdapter extends ListBaseAdapter<String> {
    
    private int start;
    private int end;

    public NumberRangeAdapter(Context context, List<String> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public void setRange(int start , int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getCount() {
        // An empty list gives no rows; otherwise the count is end - start + 1, so setRange(10, 19)
        // gives 10 rows mapped to items 10 through 19.
        return items.isEmpty()?0:end-start+1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int index = position +start;
        NumberViewHolder holder = null;
        if(view==null){
            view = inflater.inflate(layoutResId, null);
            holder = new NumberViewHolder();
            holder.numberText = (TextView)view.findViewById(R.id.item_51_numbers_number);
            view.setTag(holder);
        }else{
            holder = (NumberViewHolder)view.getTag();
        }
        String number = getItem(index);
        // Each string needs at least 11 characters; "12345678901" shows as "123 4567 8901".
        holder.numberText.setText(number.substring(0, 3)+" "+number.substring(3, 7)+" "+number.substring(7, 11));
        return view;
    }
    
}
