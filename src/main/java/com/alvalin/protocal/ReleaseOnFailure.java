/*
 * Records a page request's error, clears its result and releases the semaphore, so PageReadTask's
 * loop continues and returns that error.
 */
package com.alvalin.protocal;

import com.alvalin.future.FailureCallback;

class ReleaseOnFailure implements FailureCallback {
	final PageReadTask owner;

	ReleaseOnFailure(PageReadTask parent) {
		this.owner = parent;
	}

	@Override
	public void onFail(Throwable error) {
		owner.result = null;
		owner.error = error;
		owner.task.semaphore.release();
	}
}
