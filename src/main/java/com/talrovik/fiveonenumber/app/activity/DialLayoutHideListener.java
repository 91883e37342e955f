/*
 * Hides MainFramwork's dial layout when its hide animation ends, with owner.anim set true while
 * the animation runs.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;
import android.view.animation.Animation;

class DialLayoutHideListener implements Animation.AnimationListener
{

    DialLayoutHideListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.llDialLayout.setVisibility(View.GONE);
        owner.anim = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // INVISIBLE keeps the call layout's space during the animation; the dial layout becomes
        // GONE, freeing its space, only at the end.
        owner.llCallLayout.setVisibility(View.INVISIBLE);
        owner.anim = true;
    }

    final MainFramwork owner;
}
