/*
 * On click, opens PoiSearchActivity with an explicit intent from MainFramwork. No extras are
 * passed, so the search page starts with no input from this screen.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ViewClickCallback;

class OpenPoiSearchListener implements ViewClickCallback
{
    OpenPoiSearchListener(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    @Override
    public void onclick(View v)
    {
     // 进入POI搜索页面
        Intent it = new Intent(owner, PoiSearchActivity.class);
        owner.startActivity(it);
    }

    final MainFramwork owner;
}
