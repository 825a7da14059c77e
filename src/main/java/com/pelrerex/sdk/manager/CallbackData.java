/*
 * Wraps one asynchronous reply: a typed result, a short type code and an int status, where 0 means
 * success.
 */
package com.pelrerex.sdk.manager;

public class CallbackData<T> {

	/**
	 * Defaults to 1, so a reply whose status is never set reports isSuccess false.
	 */
	private int status = 1;

	private T result;
	
	private short type;

	public void setStatus(int status) {
		this.status = status;
	}

	public T getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}
	
	public boolean isSuccess(){
		return status == 0;
	}

	@Override
	public String toString() {
		return "CallbackData{" +
				" status=" + status +
				", type=" + type +
				", result=" + result +
				'}';
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public void setResult(T result) {
		this.result = result;
	}


}
