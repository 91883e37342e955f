/*
 * Lets a caller learn whether the version check returned usable version data.
 */
package com.talrovik.net;

public interface UpdateCallback {
	public void onResult(boolean success);
}
