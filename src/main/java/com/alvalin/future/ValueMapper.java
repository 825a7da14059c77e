package com.alvalin.future;

/**
 * Maps a resolved value to another ({@link Future#thenApply}); a thrown exception rejects the mapped future.
 */
public interface ValueMapper<T, D> {
	D onResult(T result) throws Exception;
}
