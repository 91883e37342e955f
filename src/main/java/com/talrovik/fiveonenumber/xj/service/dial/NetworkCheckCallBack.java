/*
 * Completes a DTMF_DATA_CALL after its server request; unlike DialFailCallBack, a failed request
 * still places the call.
 */
package com.talrovik.fiveonenumber.xj.service.dial;

import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

class NetworkCheckCallBack implements AsyncCallBack {
	
	final CallTypeCallback callTypeCallback;
	
	NetworkCheckCallBack(CallTypeCallback callTypeCallback) {
		this.callTypeCallback = callTypeCallback;
	}
	
	@SuppressWarnings("unchecked")
	public void handleResult(State state, Boolean result) {
		
		if (state == State.SUCCESS) {
			// Only the access code is dialed; on this path CallDialer set it to the virtual phone
			// number.
			callTypeCallback.manager.dialNumber(callTypeCallback.manager.callType.getAccessCode());
		} else {
			// Offline fallback: the user is advised to turn on networking, and buildDialCode
			// combines the access code with the called number so the call still goes ahead.
			Toaster.show(callTypeCallback.manager.context, "建议开启网络连接", Toast.LENGTH_LONG);
			callTypeCallback.manager.dialNumber(callTypeCallback.manager.buildDialCode(callTypeCallback.manager.callType.getAccessCode(), callTypeCallback.manager.calledNumber));
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void callback(State state, Object result) {
		handleResult(state, (Boolean) result);
	}

}
