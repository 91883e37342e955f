/*
 * Decides whether the virtual phone may be used, returning false to stop the caller's flow and
 * reporting some refusals as FAILURE through the callback.
 */
package com.talrovik.fiveonenumber.xj.service.status;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

public class VirtualPhoneChecker {
	
	ResultCallback<?> callback;
	
	public VirtualPhoneChecker(ResultCallback<?> callback) {
		this.callback = callback;
	}
	
	public boolean check(VirtualPhone virtualPhone) {
		boolean isValid = true;
		// An invalid phone is refused with a numeric code rather than a message, unless
		// getUserCnet() is 1, where it is accepted.
		if(virtualPhone.getIsValid()==0){
			if(SessionManager.getUserCnet() != 1)
			{
				callback.onResult(State.FAILURE.setCode(339105602), null);
				// The shared FAILURE keeps its code, so later refusals that only set a message
				// would read as this one.
				State.FAILURE.setCode(-1);
				isValid = false;
			}
			else{
				isValid = true;
			}
		}
		else {
			// status codes of the virtual phone
			switch (virtualPhone.getStatus()) {
			// Status -3 is refused without a callback unless getUserCnet() is 1; then isValid
			// keeps its initial true.
			case -3:
				if(SessionManager.getUserCnet() != 1)
				{
					isValid = false;
				}
			break;
			case 0:
				callback.onResult(State.FAILURE.setMsg("小号未充值~"), null);
				isValid = false;
				break;
			case 1:
				isValid = true;
				break;
			case 2:
				callback.onResult(State.FAILURE.setMsg("小号已停机~"), null);
				isValid = false;
				break;
			// Unlisted statuses are refused without any callback.
			default:
				isValid = false;
				break;
			}
		}
		return isValid;
	}
	
}
