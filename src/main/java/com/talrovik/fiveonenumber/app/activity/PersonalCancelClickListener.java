/*
 * Cancel callback for a dialog on the Personal screen; it holds a Personal reference, but its
 * handler performs no action.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class PersonalCancelClickListener implements ItemClickCallback {
   final Personal personal;

   PersonalCancelClickListener(Personal personal) {
      super();
      this.personal = personal;
   }

   @Override
   public void onclick(View view) {

   }
}
