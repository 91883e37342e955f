/*
 * Holds a RecordDetailActivity reference and implements RouteCallback, with no members beyond that
 * field.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.util.RouteCallback;

class RecordDetailSilentListener implements RouteCallback{
    final RecordDetailActivity activity;

    RecordDetailSilentListener(RecordDetailActivity activity) {
        this.activity = activity;
    }
}
