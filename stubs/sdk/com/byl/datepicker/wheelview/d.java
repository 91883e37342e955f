// Stand-in for the com.byl.datepicker wheel's scroll listener (the name `d` is kept as the app writes it).
package com.byl.datepicker.wheelview;

public interface d {
    /** Called when a drag on the wheel ends and the wheel has settled on its current item. */
    void onScrollingFinished(WheelView wheel);
}
