/*
 * Receives a list of UserPeriod from an async call made for the Personal screen; callback passes
 * the state and the list straight to onPeriodsLoaded, which takes no action, so the list is not
 * used here.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.UserPeriod;

import java.util.List;

class PersonalPeriodsCallback implements AsyncCallBack<List<UserPeriod>> {
    final Personal personal;

    PersonalPeriodsCallback(Personal personal) {
        super();
        this.personal = personal;
    }

    public void onPeriodsLoaded(State state, List<UserPeriod> items) {
    }

    @Override
    public void callback(State state, List<UserPeriod> result) {
        onPeriodsLoaded(state, result);
    }
}
