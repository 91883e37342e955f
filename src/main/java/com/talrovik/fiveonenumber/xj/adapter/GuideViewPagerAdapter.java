/*
 * Pages a fixed list of guide views in a ViewPager, adding each page when it is created and
 * removing it when destroyed, with the page view serving as its own key object. Only the last page
 * wires its start button, whose click stores the has_used preference and then replaces the guide
 * activity with the gesture unlock screen. No paging state is saved or restored.
 */
package com.talrovik.fiveonenumber.xj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.talrovik.prefs.PreferencesHelper;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.app.activity.UnlockGesturePasswordActivity;

import java.util.List;

/**
 * 
 * 描述    :引导页viewpagerAdapter
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> pages; 
    private Activity activity;
    
    public GuideViewPagerAdapter(List<View> pages, Activity activity) {
    	this.pages = pages;
    	this.activity = activity;
    }

    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        if(position == (pages.size() -1)){
            // The button is found through the container, which at this point holds the last page
            // just added.
            Button startButton = (Button) container.findViewById(R.id.guide_btn_start);
            startButton.setOnClickListener(new GuideStartClickListener(this));
        }
        return pages.get(position);
    }

    public void destroyItem(View container, int position, Object object){
        ((ViewPager) container).removeView(pages.get(position));
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void startUpdate(View container) {
    }
    
    public void finishUpdate(View container) {
    }
    
    /**
     * 开始使用按钮点击事件
     */
    final void goToUnlockGesture(){
        Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);
        activity.startActivity(intent);
        // finish takes the guide off the back stack, so pressing back does not return to it.
        activity.finish();
    }
    
    /**
     * 记录是否第一次进入应用，用来显示引导页面
     */
    final void markGuideUsed(){
        new PreferencesHelper(activity).put("has_used", true);
    }
    
}
