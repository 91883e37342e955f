/*
 * Shows MainFramwork's dial layout as its show animation starts and sets owner.anim true until it
 * ends, sharing that flag with DialLayoutHideListener.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;
import android.view.animation.Animation;

class DialLayoutShowListener implements Animation.AnimationListener
{
    DialLayoutShowListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.anim = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // The view is made visible at the start rather than the end so that the animation plays on
        // a visible view.
        owner.llDialLayout.setVisibility(View.VISIBLE);
        owner.anim = true;
    }

    final MainFramwork owner;

}
