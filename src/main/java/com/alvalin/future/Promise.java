/*
 * Single-assignment result holder. resolve or reject moves it out of PENDING once, stores the
 * value or error, then runs the matching callbacks followed by the finish callbacks. Its
 * PromiseFuture reads the state and callback lists directly and fires callbacks that are added
 * after settling.
 */
package com.alvalin.future;

import java.util.ArrayList;
import java.util.List;

public class Promise<T> {
	static enum State {
		PENDING, RESOLVED, REJECTED;
	}

	State state;
	T value;

	Throwable error;

	List<SuccessCallback<T>> resolveCallbacks;
	List<FailureCallback> failCallbacks;

	private List<FinishCallback> finishCallbacks;

	private final Future<T> future;

	public Promise() {
		this.state = State.PENDING;
		this.resolveCallbacks = new ArrayList<SuccessCallback<T>>();
		this.failCallbacks = new ArrayList<FailureCallback>();
		this.finishCallbacks = new ArrayList<FinishCallback>();
		this.future = new PromiseFuture(this);
	}

	private void notifyFinished() {
		for (FinishCallback cb : finishCallbacks) {
			cb.onFinished();
		}
	}

	private void notifyFailed() {
		for (FailureCallback cb : failCallbacks) {
			cb.onFail(error);
		}
	}

	private void notifySucceeded() {
		for (SuccessCallback<T> cb : resolveCallbacks) {
			cb.onSuccess(value);
		}
	}

	public void resolve(T value) {
		// Any settle call after the first returns here; for example, resolve(1) followed by
		// reject(e) leaves value 1 and runs no failure callbacks.
		if (state != State.PENDING) {
			return;
		}
		state = State.RESOLVED;
		this.value = value;

		notifySucceeded();
		notifyFinished();
	}

	public void reject(Throwable error) {
		if (state != State.PENDING) {
			return;
		}
		state = State.REJECTED;
		this.error = error;

		notifyFailed();
		notifyFinished();
	}

	public Future<T> getFuture() {
		return future;
	}
}
