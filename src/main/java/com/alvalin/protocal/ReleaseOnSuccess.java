/*
 * Stores a page reply as PageReadTask's result, clears any error and releases the semaphore, so
 * the background loop can go on to check the reply.
 */
package com.alvalin.protocal;

import com.alvalin.future.SuccessCallback;

import org.msgpack.value.Value;

class ReleaseOnSuccess implements SuccessCallback<Value> {
	final PageReadTask owner;

	ReleaseOnSuccess(PageReadTask parent) {
		this.owner = parent;
	}

	@Override
	public void onSuccess(Value value) {
		owner.result = value;
		owner.error = null;
		owner.task.semaphore.release();
	}
}
