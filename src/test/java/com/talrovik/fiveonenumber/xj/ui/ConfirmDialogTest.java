/*
 * Builds a ConfirmDialog on a Robolectric activity with a message and two listeners. It clicks
 * each button in turn, checking that the dialog is dismissed and that the matching listener
 * received that button.
 */
package com.talrovik.fiveonenumber.xj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.talrovik.fiveonenumber.xj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void eachButtonDismissesThenReachesItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] clicked = new View[2];
        ConfirmDialog dialog = new ConfirmDialog(activity).build(false, null, "删除？",
                v -> clicked[0] = v, v -> clicked[1] = v);
        Button confirm = (Button) dialog.findViewById(R.id.dialog_confirm_btn_first);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_confirm_btn_second);
        // With these arguments, the first button shows 确定.
        assertEquals("确定", confirm.getText().toString());

        dialog.show();
        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertSame(confirm, clicked[0]);

        // The confirm click dismissed the dialog, so it is shown again before the second button is
        // tried.
        dialog.show();
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertSame(cancel, clicked[1]);
    }
}
