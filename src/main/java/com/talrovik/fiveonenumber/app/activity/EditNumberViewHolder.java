/*
 * Caches one edit row's number field and remove button so a recycled row can reuse them.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.widget.Button;

import com.talrovik.fiveonenumber.xj.widget.TelEditText;

class EditNumberViewHolder {
    TelEditText numberInput;
    Button removeButton;
}
