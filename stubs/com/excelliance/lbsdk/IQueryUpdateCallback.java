package com.excelliance.lbsdk;

/**
 * Stand-in for the Lebian update SDK's callback: the answer to an update query.
 */
public interface IQueryUpdateCallback {
	void onUpdateResult(int result);
}
