package com.talrovik.fiveonenumber.xj.adapter;

import android.view.View;

/**
 * On the start button, records that the guide has been used, then opens the gesture unlock screen
 * and closes the guide.
 */
class GuideStartClickListener implements View.OnClickListener {
    
    final GuideViewPagerAdapter adapter;
    
    GuideStartClickListener(GuideViewPagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        this.adapter.markGuideUsed();
        this.adapter.goToUnlockGesture();
    }
    
}
