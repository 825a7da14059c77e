/*
 * Fetches pages 1 to count-1 after the first page, one at a time, then settles the shared promise
 * with all pages. doInBackground publishes each page number and calls tryAcquire on the semaphore.
 * onProgressUpdate runs on the main thread, reports progress and sends the request. That request's
 * callbacks store the result or error in this task's fields and release the semaphore.
 * onPostExecute rejects with the first error or resolves with the page array.
 */
package com.alvalin.protocal;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import com.alvalin.future.Future;

import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

class PageReadTask extends AsyncTask<Void, Integer, Throwable> {
	final FirstPageHandler task;
	final int pageIndex;
	
	Value result = null;
	Throwable error = null;

	PageReadTask(FirstPageHandler task, int pageIndex) {
		this.task = task;
		this.pageIndex = pageIndex;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		final int pos = values[0];
		if (task.progressListener != null) {
			task.progressListener.onProgress(pageIndex, pos + 1);
		}

		Future<Value> future = task.client.requestWithCode(task.name, pos, null);
		future.onSuccess(new ReleaseOnSuccess(PageReadTask.this));
		future.onFailure(new ReleaseOnFailure(PageReadTask.this));
	}

	@Override
	protected Throwable doInBackground(Void... params) {
		task.client.tryAcquire(task.semaphore, 1);
		try {
			// Runs count-1 times; for example, count 4 gives i = 0, 1 and 2, which request pages
			// 1, 2 and 3.
			for (int i = 0; i < pageIndex - 1; i++) {
				// Cleared before each request so the previous page's reply cannot be taken for
				// this one.
				result = null;
				error = null;
				publishProgress(i + 1);
				task.client.tryAcquire(task.semaphore, 20000);
				if (error != null) {
					return error;
				}
				if (result == null) {
					return new RuntimeException("read page index " + i
							+ " return null result");
				}

				// get index number
				int pageIndex = result.asArrayValue().get(0).asIntegerValue().asInt();
				// The reply must be for page i + 1, so a reply for any other page fails the whole
				// read.
				if (pageIndex != i + 1) {
					return new RuntimeException("read page index error");
				}

				List<Value> pageItems = new ArrayList<Value>();
				for (int index = 1; index < result.asArrayValue().size(); index++) {
					pageItems.add(result.asArrayValue().get(index));
				}
				// Inserting at the page number keeps pages ordered, with the first page already at
				// position 0.
				task.pages.add(pageIndex, ValueFactory.newArray(pageItems));
			}
		} catch (Exception e) {
			return e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Throwable error) {
		super.onPostExecute(error);
		if (error != null) {
			task.promise.reject(error);
		} else {
			// The resolved value is an array whose entries are the per-page item arrays.
			task.promise.resolve(ValueFactory.newArray(task.pages));
		}
	}
}
