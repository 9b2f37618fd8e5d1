/*
 * Runs one result check off the calling thread and posts its outcome to the owning TestHost's
 * handler, with the method name as the message object.
 */
package com.galmetra.youtu.test;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

class ServerRequestThread extends Thread {
	final TestHost owner;
	
	private final String methodName;
	private final String response;
	private final int id;

	ServerRequestThread(TestHost host, int id, String methodName, String response) {
		this.owner = host;
		this.id = id;
		this.methodName = methodName;
		this.response = response;
	}

	@Override
	public void run() {
		// Id 1 posts what 1 and checks the response against vehicleType, ignoring the verdict; any
		// other id posts 0 when checkResult passes and -1 when it fails.
		if (id == 1) {
			owner.handler.obtainMessage(1, methodName).sendToTarget();
			Logger.debug("----  " + methodName + "  ----", response);
			owner.checkResult(R.string.vehicleType, response, methodName);
		} else {
			if (owner.checkResult(id, response, methodName)) {
				owner.handler.obtainMessage(0, methodName).sendToTarget();
			} else {
				owner.handler.obtainMessage(-1, methodName).sendToTarget();
			}
		}

	}
}
