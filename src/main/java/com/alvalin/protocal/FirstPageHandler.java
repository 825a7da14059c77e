/*
 * Handles the reply to the first page request of a paged read. It checks the reply header, stores
 * the page's items, reports progress, and starts a PageReadTask for the remaining pages, which
 * later settles the shared promise. In the reply, index 0 is the page index and must be 0, index 1
 * is the page count and must exceed 1, and the rest are items. A parse or header error rejects the
 * promise, and no task is started.
 */
package com.alvalin.protocal;

import com.alvalin.future.Promise;
import com.alvalin.future.SuccessCallback;
import com.alvalin.protocal.exception.NoDataException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

class FirstPageHandler implements SuccessCallback<Value> {
	final PaceDeviceProtocol client;
	final Promise promise;
	final List pages;
	final IPaceProtocal.ProgressListener progressListener;
	final String name;
	final Semaphore semaphore;

	FirstPageHandler(PaceDeviceProtocol client, Promise promise, List pages,
			IPaceProtocal.ProgressListener progressListener, String name, Semaphore semaphore) {
		this.client = client;
		this.promise = promise;
		this.pages = pages;
		this.progressListener = progressListener;
		this.name = name;
		this.semaphore = semaphore;
	}

	@Override
	public void onSuccess(Value result) {
		List<Value> items = new ArrayList<Value>();
		int firstPageIndex = 0;
		RuntimeException error = null;
		try {
			org.msgpack.value.ArrayValue arr = result.asArrayValue();
			for (int i = 0; i < arr.size(); i++) {
				if (i == 0) {
					// get index number
					int pageIndex = arr.get(i).asIntegerValue().asInt();
					if (pageIndex != 0) {
						error = new RuntimeException("read page index error");
						break;
					}
				} else if (i == 1) {
					// get page number
					int pageCount = arr.get(i).asIntegerValue().asInt();
					firstPageIndex = pageCount;
					// A count of 0 or 1 rejects with NoDataException; for example, a reply
					// starting [0, 1] fails here.
					if (pageCount <= 1) {
						error = new NoDataException("read page no data");
						break;
					}
				} else {
					items.add(arr.get(i));
				}
			}

		} catch (Exception e) {
			promise.reject(e);
			return;
		}

		if (error != null) {
			promise.reject(error);
			return;
		}

		// The first page's items become entry 0 of pages, so PageReadTask can insert page n at
		// position n.
		pages.add(ValueFactory.newArray(items));
		if (progressListener != null) {
			// Reports (page count, 1): one page of the total has been read.
			progressListener.onProgress(firstPageIndex, 1);
		}
		// firstPageIndex holds the page count, not an index, and the task uses it as the number of
		// pages.
		PageReadTask task = new PageReadTask(FirstPageHandler.this,
				firstPageIndex);
		task.execute();
	}
}
