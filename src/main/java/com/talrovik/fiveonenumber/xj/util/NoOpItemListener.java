/*
 * Item callback whose onclick does nothing. LoginGate passes it to the claim dialog alongside
 * ChooseNumberListener.
 */
package com.talrovik.fiveonenumber.xj.util;

import android.view.View;

import com.talrovik.fiveonenumber.xj.ui.ItemClickCallback;

class NoOpItemListener implements ItemClickCallback { 
    NoOpItemListener(LoginGate gate) { 
        this.gate = gate;
    }
  
    final LoginGate gate; 
  
    @Override 
    public void onclick(View view) {
    }
  }
