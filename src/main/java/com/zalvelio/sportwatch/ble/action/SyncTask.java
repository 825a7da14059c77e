/*
 * Runs one request/response exchange on a worker thread. execute submits the task once, and
 * addData queues reply frames and wakes run, which feeds them to parseData until the queue is
 * empty. A task whose keepLooping is false then finishes. One that keeps looping waits until
 * complete, onSecondTimeout or failWithTimeout clears looping. Finishing calls deliverResult,
 * which the subclasses route to notifySuccess. notifySuccess, notifyFail and failWithTimeout take
 * effect at most once, guarded by complete, and post listener and callback notifiers to the main
 * handler.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.BleExecutors;
import com.zalvelio.sportwatch.ble.GattConnection;
import com.zalvelio.sportwatch.ble.util.Logger;
import com.zalvelio.sportwatch.ble.callback.ActionCallback;
import com.zalvelio.sportwatch.ble.callback.ActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public abstract class SyncTask<T> implements BleAction<T> {
	ActionListener listener;
	protected ActionCallback<T> callback;
	protected GattConnection transport;
	private int type;
	private Timer timeoutTimer;
	/**
	 * Monitor for run's wait and for the wakeups sent by addData, complete and the timeout paths.
	 */
	private Object lock = new Object();
	private boolean looping = false;
	/**
	 * Set by the first of notifySuccess, notifyFail or failWithTimeout to run; after that, new
	 * frames are dropped and TimeoutTask leaves the transport alone.
	 */
	boolean complete = false;
	private List<byte[]> dataQueue = Collections.synchronizedList(new ArrayList<>());
	private boolean executed = false;
	private int lastProgress = 0;

	
	private void notifyLoop() {
		Logger.debug("notifyThread isLoop :" + this.looping);
		synchronized (this.lock) {
			this.lock.notifyAll();
		}
	}
	
	/**
	 * Wakes on addData or a timeout; a frame queued before the lock was taken is not waited for, nor is a looping
	 * action that has already ended. An interrupt is
	 * only logged, and the caller carries on.
	 */
	private void waitLoop() {
		synchronized (this.lock) {
			try {
				Logger.debug("wait");
				if (dataQueue.isEmpty() && (this.looping || !keepLooping()))
					this.lock.wait();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void cancelTimer() {
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}
	}
	
	private void finishLoop() {
		this.looping = false;
		Logger.debug("doneLoop");
		// In the subclasses shown, deliverResult calls notifySuccess, which sets complete, so the
		// TimeoutTask scheduled below then finds complete set and does nothing.
		if (!this.complete) {
			this.deliverResult();
			cancelTimer();
			// releases the connection if the action is still not complete after 5 s
			this.timeoutTimer = new Timer();
			this.timeoutTimer.schedule(new TimeoutTask(this), 5000L);
		}
	}
	
	private void handleTimeout() {
		// Only a looping action is ended here; for a non-looping action this does nothing.
		if (this.looping) {
			Logger.warn("timeout doneLoop");
			finishLoop();
			notifyLoop();
		}
	}
	
	@Override
	public final int getType() {
		return this.type;
	}
	
	protected final void setType(final int type) {
		this.type = type;
	}
	
	public final void setListener(final ActionListener listener) {
		this.listener = listener;
	}
	
	public final void setCallback(final ActionCallback<T> callback) {
		this.callback = callback;
	}
	
	@Override
	public final void setTransport(GattConnection transport) {
		this.transport = transport;
	}

	/**
	 * The end notifier is posted before the success notifier, and the transport's finishAction is
	 * called between them.
	 */
	protected final synchronized void notifySuccess(T data) {
		if (this.complete) {
			return;
		}
		this.complete = true;
		cancelTimer();
		Logger.info("callbackResultSuccess..............");
		notifyEnd(true);
		this.transport.finishAction();
		BleExecutors.getMainHandler().post(new SuccessNotifier(this, data));
	}
	
	protected final void notifyEnd(boolean success) {
		BleExecutors.getMainHandler().post(new EndNotifier(this, success));
		
	}
	 
	@Override
	public final void addData(final byte[] data) {
		if (complete) {
			Logger.debug("baseAction isComplete dataList :" + dataQueue.size());
			return;
		}
		dataQueue.add(data);
		notifyLoop();
	}
		
	protected final void notifyProgress(int progress) {
		// Repeated values are dropped, so the sequence 40, 40, 55 posts only 40 and 55.
		if (lastProgress == progress) {
			return;
		}
		this.lastProgress = progress;
		Logger.info("callbackProgressChanged..............preProgress :" + this.lastProgress);
		BleExecutors.getMainHandler().post(new ProgressNotifier(this, progress));
	}
	
	/**
	 * Ends a looping action once all that it waits for has come: its result is delivered and run returns.
	 */
	public void complete() {
		finishLoop();
		notifyLoop();
	}

	/**
	 * Forgets the frames not parsed yet and the progress reported, so that the action can start over.
	 */
	public void reset() {
		dataQueue.clear();
		lastProgress = 0;
	}

	public abstract void fillRequest(byte[] request);
	
	@Override
	public final byte[] buildRequest() {
		Logger.info("prepare data..............");
		// Requests are always 20 bytes, and every byte that fillRequest does not set stays zero.
		byte[] request = new byte[20];
		for (int i = 0; i < request.length; ++i) {
			request[i] = 0;
		}
		// If fillRequest throws, the partly filled buffer is still returned and sent as it is.
		try {
			this.fillRequest(request);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return request;
	}
	
	@Override
	public final synchronized void execute() {
		if (this.executed) {
			return;
		}
		this.executed = true;
		Logger.debug("executedAction");
		BleExecutors.getInstance().getExecutor().submit(this);
	}
	
	protected abstract void deliverResult();
			
	public abstract void parseData(byte[] data);
	
	protected final void sendData(byte[] data) {
		transport.write(data);
	}

	@Override
	public boolean keepLooping() {
		return false;
	}
	
	@Override
	public void onSecondTimeout() {
		Logger.debug("callbackToSecondTimeout");
		handleTimeout();
	}
	
	@Override
	public void notifyStart() {
		Logger.info("callbackProgressStart..............");
		BleExecutors.getMainHandler().post(new StartNotifier(this));
	}
	
	protected final synchronized void notifyFail() {
		if (complete) {
			return;
		}
		this.complete = true;
		cancelTimer();
		Logger.error("callbackResultFail..............");
		notifyEnd(false);
		this.transport.finishAction();
		BleExecutors.getMainHandler().post(new FailNotifier(this));
	}
	
	@Override
	public final synchronized void failWithTimeout() {
		if (this.complete) {
			return;
		}
		// complete is set before handleTimeout runs, so the finishLoop it may reach only clears
		// looping and wakes run, with no deliverResult and no release timer; unlike notifyFail,
		// the transport's finishAction is not called here.
		this.complete = true;
		cancelTimer();
		Logger.error("callbackResultFail..............");
		notifyEnd(false);
		handleTimeout();
		BleExecutors.getMainHandler().post(new SecondTimeoutNotifier(this));
	}
	
	@Override
	public void run() {
		this.looping = keepLooping();
		// Waits for the first frame unless one is already queued.
		if (dataQueue.size() == 0) {
			waitLoop();
		}
		while (true) {
			if (dataQueue.size() > 0) {
				Logger.debug("onParserResultData :" + dataQueue.size());
				try {
					// Frames are parsed in arrival order. A null frame is skipped, and a parse
					// exception is logged so that later frames are still parsed.
					final byte[] data = this.dataQueue.get(0);
					this.dataQueue.remove(0);
					if (data != null) {
						parseData(data);
					}
					continue;
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger.warn("onParserResultData exception :" + ex.getLocalizedMessage());
					continue;
				}
			} else if (this.looping) {
				waitLoop();
			} else {
				Logger.warn("do end doneLoop");
				// A non-looping action ends as soon as the queue drains: one queued frame is
				// parsed, then finishLoop calls deliverResult.
				finishLoop();
			}
			// finishLoop, complete or a timeout clears looping, and that is the only way out of
			// this loop.
			if (!this.looping) {
				Logger.debug("run end");
				break;
			}
		}
	}
	
}
