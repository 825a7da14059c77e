package com.alvalin.future;

/**
 * A future returned by asynchronous methods. Should not be created anywhere.
 * Only the classes creating an async operation are supposed to create a future.
 */
public interface Future<T> {
	/**
	 * Bind asynchronous success callbacks. If this future has already succeeded,
	 * the callback will be called immediately upon this method call.
	 * 
	 * @param cb a callback to be executed when the operation succeeds
	 * @return this future, for chaining
	 */
	Future<T> onSuccess(SuccessCallback<T> cb);
	
	/**
	 * Bind asynchronous failure callbacks. If this future has already failed,
	 * the callback will be called immediately upon this method call.
	 * 
	 * @param cb a callback to be executed when the operation fails
	 * @return this future, for chaining
	 */
	Future<T> onFailure(FailureCallback cb);
	
	/**
	 * Chains an asynchronous operation to this future. If this future succeeds,
	 * the callback will be executed and the returned future will represent its
	 * result. If this future fails, the chained failure callback will not be
	 * executed, and the returned future will also fail.
	 * 
	 * @param cb the callback to be bound to this operation
	 * @return the future that represents the result of this chain. It will
	 *         represent both the client's callback result and the source future
	 *         result.
	 */
	<D> Future<D> thenCompose(ChainMapper<T, D> cb);
	
	/**
	 * Binds a transform to the result value of the source future, before it is
	 * passed to the new callback. If the callback returns a future, it will be
	 * treated just as a mapped value. If the source future fails, the transform
	 * will not be applied, but the returned future will fail just as this one.
	 * 
	 * @param cb the result transform. It can return a future instead of a value,
	 *           but that is explicitly disallowed. Use {@link #thenCompose} for
	 *           asynchronous chains.
	 * @return the mapped future.
	 */
	<D> Future<D> thenApply(ValueMapper<T, D> cb);
}
