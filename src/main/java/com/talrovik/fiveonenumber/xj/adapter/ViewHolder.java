/*
 * Caches the child views of a list row so each id is looked up once. A holder wraps an inflated
 * root view that keeps the holder in its tag, and get returns that holder again when a row is
 * reused; findView and setTextById then go through the holder's SparseArray. The static
 * findCachedView does the same without a holder, keeping the SparseArray itself in the view's tag.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 
 * 描述    :ListView中缓存View的对象，可以直接对View进行缓存，不局限于具体对象，使用方式可以参照代码中的创建新的ViewHolder的方法
 */
public class ViewHolder {
    
    Context context;
    private final SparseArray<View> views;
    private View rootView;
    private int position;
    
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.rootView.setTag(this);
        this.context = context;
    }
    
	/**
	 * 根据view的tag属性设置缓存，然后对view进行缓存
	 * @param view 缓存的view
	 * @param id view的id
	 * @return T
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View view, int id) {

		// The tag must be null or a SparseArray of views, or this cast throws.
		SparseArray<View> cache = (SparseArray<View>) view.getTag();
		if (cache == null) {
			cache = new SparseArray<View>();
			view.setTag(cache);
		}

		View childView = cache.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			cache.put(id, childView);
		}

		return (T) childView;
	}

	public static ViewHolder get(Context context, View view, ViewGroup parent, int layoutId, int position) {
        if (view == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A reused view must have been made by this class, since its tag is cast to ViewHolder.
        return (ViewHolder) view.getTag();
    }
    
    public View getRootView() {
        return this.rootView;
    }
    
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View childView = this.views.get(id);
        if (childView == null) {
            childView = this.rootView.findViewById(id);
            this.views.put(id, childView);
        }
        return (T) childView;
    }
    
    public ViewHolder setTextById(int id, String text) {
        TextView tv = findView(id);        
        tv.setText(text);
        return this;
    }
}
