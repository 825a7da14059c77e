/*
 * Runs a request/response protocol over a StreamConnection on background threads, and leaves
 * encoding, decoding and response checks to subclasses. init starts a ConnectThread that connects
 * and then starts a SendThread and a ReceiveThread. An optional timer closes the connection if the
 * streams are still missing when it fires. postCommand queues commands, and the sender takes them
 * one at a time, writes each and waits on receiveThread's monitor until onPacketReceived reports a
 * result through notifyResponse or the wait times out. uninit stops the threads and closes the
 * link.
 */
package com.sellarel.mcloud.background.abHelper;

import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.bluetooth.BluetoothTimeouts;
import com.sellarel.mcloud.background.codec.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractClientWorker implements WorkerControl {

	/**
	 * Connects off the caller's thread. A nonzero connect result ends it without starting I/O
	 * threads, and so does an uninit that has already cleared initialized.
	 */
	private class ConnectThread extends Thread {
		private String host;

		public void run() {
			Log.i("ClientWoker", "connect thread +");
			if (connection.connect(getDeviceType(), host) != 0) {
				return;
			}

			if (!initialized) {
				return;
			}

			// Cancelling the timer here keeps ConnectTimeoutTask from closing a connection that
			// has just succeeded.
			if (connectTimer != null) {
				connectTimer.cancel();
			}

			input = connection.getInputStream();
			output = connection.getOutputStream();

			startThreads();

			Log.i("ClientWoker", "connect thread -");
		}

		ConnectThread(String host) {
			this.host = host;
		}
	}

	/**
	 * Fires delay plus BluetoothTimeouts.getConnectDelay() ms after init. If either stream is
	 * still unset, it closes the connection and then waits for the connect thread to finish.
	 */
	class ConnectTimeoutTask extends TimerTask {

		@Override
		public void run() {
			// Copied into a local because uninit can set connection to null at any moment.
			StreamConnection conn = connection;
			if (conn == null)
				return;
			Log.i("ClientWoker", "connect time out task +");

			// 可能连接还没完成
			if (input == null || output == null) {
				conn.close();
				try {
					Log.i("ClientWoker", "connect thread close before");
					ConnectThread thread = connectThread;
					if (thread != null)
						thread.join();
					Log.i("ClientWoker", "connect thread close after");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.i("ClientWoker", "connect time out task -");
		}

	}

	/**
	 * Polls available() every 20 ms instead of blocking in read, so clearing running ends the
	 * thread within one poll even while the stream is idle.
	 */
	private class ReceiveThread extends Thread {

		@Override
		public void run() {
			byte[] buf = new byte[2560];
			while (0 == 0) {
				if (!running)
					return;
				int readSize = 0;
				try {
					while (readSize == 0) {
						readSize = input.available();
						Thread.sleep(20);
						if (!running)
							return;
					}
					int readcount = input.read(buf);
					byte[] data = new byte[readcount];
					System.arraycopy(buf, 0, data, 0, readcount);
					totalBytesReceived += readcount;
					// The raw chunk is first reported as a hex packet with channelIndex -1, which
					// onPacketReceived never treats as a response. Its status carries the byte
					// count since the sender took its current command, because the counter is
					// reset there.
					DataPacket packet = new DataPacket();
					packet.channelIndex = -1;
					packet.status = totalBytesReceived;
					packet.payload = ByteUtils.bytesToHex(data).getBytes();
					onPacketReceived(packet);
					// currentCommand lets the subclass decode relative to the command awaiting a
					// reply. A null result skips delivery and leaves lastReceiveTime unchanged.
					DataPacket[] packets = decodePackets(currentCommand, data);
					if (packets == null)
						continue;
					lastReceiveTime = System.currentTimeMillis();
					for (DataPacket p : packets) {
						onPacketReceived(p);
					}
				} catch (IOException e) {
					// A failing stream ends the receive loop.
					e.printStackTrace();
					return;
				} catch (Exception e) {
					// Any other failure only drops this chunk. The loop keeps reading until running
					// is cleared.
					e.printStackTrace();
				}
			}
		}

	}

	private class SendThread extends Thread {
		/**
		 * Called from onPacketReceived when a packet carries a channelIndex. That index becomes
		 * lastResult, and the notify ends the sender's timed wait early.
		 */
		public void notifyResponse(int result) {
			lastResult = result;
			synchronized (receiveThread) {
				Log.v("ClientWoker", "onReceived send command " + result);
				receiveThread.notify();
			}
		}

		/**
		 * Set to -1 for each new command, so isResponseValid sees -1 unless a response arrived.
		 */
		private int lastResult;
		private short retryCount = 0;
		private long lastSendTime = 0;

		@Override
		public void run() {
			Log.i("ClientWoker", "send thread +");
			commandLoop: while (running) {
				boolean empty;
				synchronized (commandQueue) {
					empty = commandQueue.isEmpty() && urgentQueue.isEmpty();
				}
				Log.d("ClientWoker", "wait mCommandList begin" + empty);
				if (empty) {
					// Emptiness is checked again while holding sendThread's lock. postCommand must
					// take that lock to notify, and the sender releases it only inside wait(), so
					// a command posted between the two checks still wakes it.
					synchronized (sendThread) {
						try {
							synchronized (commandQueue) {
								empty = commandQueue.isEmpty() && urgentQueue.isEmpty();
							}
							if (empty && running)
								sendThread.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				Log.d("ClientWoker", "wait mCommandList end");
				if (!running)
					break;

				// Restarts the byte count that ReceiveThread reports in raw-chunk packets.
				totalBytesReceived = 0;
				Command command2 = null;
				// commandQueue is drained first, so an urgent command is sent only when no normal
				// command is waiting.
				synchronized (commandQueue) {
					if (!commandQueue.isEmpty()) {
						command2 = (Command) commandQueue.remove();
					} else {
						command2 = (Command) urgentQueue.remove();
					}
				}

				lastResult = -1;
				retryCount = 0;
				currentCommand = command2.type;
				Log.d("ClientWoker", "send command =  " + command2.type + ",from command list");
				byte[] command = encodeCommand(command2);
				if (command == null)
					continue;

				boolean messageSend = true;
				boolean gotResponse = false;
				// At most three passes: retryCount goes 0→1, 1→2 and 2→3, then the test 3 < 3
				// fails. A pass where shouldRetry held only waits again without resending, but it
				// still uses up a pass.
				while (retryCount++ < 3) {
					long timeSinceLastSend = System.currentTimeMillis() - lastSendTime;
					long timeSinceLastReceive = lastReceiveTime - lastSendTime;
					if (messageSend) {
						try {
							Log.i("ClientWoker", "send command =  " + command2.type + ",[" + timeSinceLastReceive
									+ "," + timeSinceLastSend + "]" + ", left="
									+ (commandQueue.size() + urgentQueue.size()) + ", content ="
									+ ByteUtils.bytesToHex(command));
							output.write(command);
							timedOut = false;
							lastSendTime = System.currentTimeMillis();
						} catch (IOException e) {
							e.printStackTrace();
							Log.d("ClientWoker", "send command content IOException ");
							// A failed write skips the wait, so three failing writes end the loop
							// almost at once.
							continue;
						}
					}
					Log.d("ClientWoker", "send command =  OK" + this);
					long sleepTime = getResponseTimeout(command2.type);
					synchronized (receiveThread) {
						try {
							Log.d("ClientWoker", "send command = wait before" + sleepTime);
							// The wait is bounded by getResponseTimeout. A value of 0 makes
							// Object.wait block until a notify arrives.
							receiveThread.wait(sleepTime);
							Log.d("ClientWoker", "send command = wait OK");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.d("ClientWoker", "send command wait expiration end for " + command2.type);
					if (!running)
						break commandLoop;
					// Keep waiting for the response without sending the command again.
					if (shouldRetry(command2.type, lastResult)) {
						messageSend = false;
						continue;
					}

					if (isResponseValid(command2.type, lastResult)) {
						gotResponse = true;
						break;
					}
					Log.d("ClientWoker", "send command = mProtocal isValid");
					messageSend = true;
				}

				// When no pass got a valid response, notifyTimeout feeds a synthetic packet back
				// through onPacketReceived. Its channelIndex is the command type and its status is
				// -1.
				if (!gotResponse && !isResponseValid(command2.type, lastResult)) {
					Log.v("ClientWoker", "send over time command");
					timedOut = true;
					notifyTimeout(1);
				}
			}
			Log.i("ClientWoker", "send thread -");
		}
	}

	private volatile boolean running;
	/**
	 * stopThreads clears this flag, so a connect that completes after uninit does not start the
	 * I/O threads.
	 */
	private volatile boolean initialized;

	private InputStream input;
	private OutputStream output;
	private StreamConnection connection;

	private ConnectThread connectThread;
	private ReceiveThread receiveThread;
	private SendThread sendThread;

	/**
	 * Both queues hold Command objects. Both are guarded by commandQueue's monitor, including
	 * urgentQueue.
	 */
	private Queue commandQueue;
	private Queue urgentQueue;
	private long lastReceiveTime;

	private int totalBytesReceived;
	private int currentCommand;
	private Timer connectTimer;

	TimerTask connectTimeoutTask;

	private boolean timedOut;

	/**
	 * A worker over the link: the link is its connection, and its command queues start empty.
	 */
	protected AbstractClientWorker(StreamConnection connection) {
		this.connection = connection;
		commandQueue = new LinkedList();
		urgentQueue = new LinkedList();
	}

	public abstract Command parseResponse(DataPacket packet);

	public abstract byte[] encodeCommand(Command cmd);

	public abstract DataPacket[] decodePackets(int currentCommand2, byte[] byteArray);

	// Passes a received packet to the protocol and queues any command it answers with.
	protected int onPacketReceived(DataPacket packet) {
		if (sendThread == null)
			return -1;
		if (packet == null)
			return -2;

		Log.v("ClientWoker", "on Recv +" + packet);

		Command responseCommand = parseResponse(packet);
		Log.v("ClientWoker", "on Recv " + responseCommand);
		if (responseCommand != null) {
			// Add to queue.
			synchronized (commandQueue) {
				if (responseCommand.urgent) {
					urgentQueue.clear();
					urgentQueue.add(responseCommand);
				} else {
					commandQueue.add(responseCommand);
				}
			}
			if (sendThread == null)
				return -1;
			synchronized (sendThread) {
				sendThread.notify();
			}
		}

		if (sendThread == null)
			return -1;
		if (packet.channelIndex != -1)
			sendThread.notifyResponse(packet.channelIndex);

		Log.v("ClientWoker", "on Recv -" + commandQueue.size());

		return 0;
	}

	public abstract int getResponseTimeout(int type);

	public abstract boolean isResponseValid(int response, int lastPacketErrorType);

	@Override
	public int init(String host, int delay) {
		Log.v("ClientWoker", "init +" + host);

		if (connection == null) {
			return -1;
		}
		initialized = true;

		connectThread = new ConnectThread(host);
		if (delay > 0) {
			if (connectTimeoutTask != null) {
				connectTimeoutTask.cancel();
			}
			if (connectTimer != null) {
				connectTimer.cancel();
			}
			connectTimer = new Timer(true);
			connectTimeoutTask = new ConnectTimeoutTask();
			connectTimer.schedule(connectTimeoutTask, delay + BluetoothTimeouts.getConnectDelay());
		}
		connectThread.start();

		Log.v("ClientWoker", "init -");

		return 0;

	}

	public abstract DeviceType getDeviceType();

	@Override
	public int uninit() {
		Log.v("ClientWoker", "uninit +");

		int result = stopThreads();

		if (connectTimer != null) {
			connectTimer.cancel();
		}

		if (connection != null) {
			connection.close();
			connection = null;
		}

		if (commandQueue != null) {
			commandQueue.clear();
			commandQueue = null;
		}

		Log.v("ClientWoker", "uninit -");
		return result;
	}

	private int startThreads() {
		if (input == null || output == null) {
			return -1;
		}

		sendThread = new SendThread();
		receiveThread = new ReceiveThread();
		// Set once the threads exist: a command posted as soon as running reads true notifies sendThread.
		running = true;
		sendThread.start();
		receiveThread.start();
		return 0;
	}

	/**
	 * Wakes the sender on both monitors it may be waiting on, then joins each I/O thread for up to
	 * 1 s. The connect thread is interrupted and joined for 100 ms. Returns 0 even if a join is
	 * interrupted.
	 */
	private int stopThreads() {
		Log.v("ClientWoker", "cease +");
		try {
			initialized = false;
			running = false;
			Log.v("ClientWoker", "cease mRecvThread");
			Log.v("ClientWoker", "cease mSendThread");
			if (sendThread != null && sendThread.isAlive()) {
				if (receiveThread != null) {
					synchronized (sendThread) {
						sendThread.notify();
					}
					synchronized (receiveThread) {
						Log.v("ClientWoker", "cease mRecvThread\ufffd\ufffdsend command");
						receiveThread.notify();
					}
					sendThread.join(1000);
					sendThread = null;
				}
			}
			if (receiveThread != null && receiveThread.isAlive()) {
				receiveThread.join(1000);
				receiveThread = null;
			}
			Log.v("ClientWoker", "cease mConnectThread");
			if (connectThread != null && connectThread.isAlive()) {
				connectThread.interrupt();
				connectThread.join(100);
				connectThread = null;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.v("ClientWoker", "cease -");
		return 0;
	}

	/**
	 * Only error 1 has an effect; any other value just returns 0.
	 */
	private int notifyTimeout(int error) {
		if (error == 1) {
			DataPacket packet = new DataPacket();
			packet.channelIndex = currentCommand;
			packet.status = -1;
			packet.payload = new String("err time out").getBytes();
			onPacketReceived(packet);
		}
		return 0;
	}

	/**
	 * The default never keeps waiting. A subclass that returns true makes the sender wait again
	 * without resending.
	 */
	public boolean shouldRetry(int command, int lastPacketErrorType) {
		return false;
	}

	public abstract void onCommandQueued(HashMap<String, Object> map);

	@Override
	public int cancelRelay(int packetType) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cancelRelay", packetType);
		onCommandQueued(map);
		return 0;
	}

	@Override
	public int postCommand(int command, HashMap<String, Object> extras) {
		if (!running)
			return -1;
		SendThread sender = sendThread;
		Queue queue = commandQueue;
		if (sender == null || queue == null)
			return -1;

		byte[] cmdData = extras == null ? null : (byte[]) extras.get("data");
		Command command2 = new Command(command, cmdData);
		synchronized (queue) {
			queue.add(command2);
		}

		synchronized (sender) {
			sender.notify();
		}
		onCommandQueued(extras);
		return 0;
	}

	@Override
	public int postCommandLogged(int command, HashMap<String, Object> extras) {
		if (!running)
			return -1;
		SendThread sender = sendThread;
		Queue queue = commandQueue;
		if (sender == null || queue == null)
			return -1;

		byte[] cmdData = extras == null ? null : (byte[]) extras.get("data");
		Command command2 = new Command(command, cmdData);
		synchronized (queue) {
			queue.add(command2);
		}

		Log.i("ClientWoker", "send command  add" + command2.type);
		synchronized (sender) {
			sender.notify();
		}
		onCommandQueued(extras);
		return 0;
	}
}
