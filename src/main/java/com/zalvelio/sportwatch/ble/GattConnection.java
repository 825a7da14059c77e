package com.zalvelio.sportwatch.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.gatt.GattUuids;

import java.util.ArrayDeque;
import java.util.UUID;

/**
 * The link to the watch that the actions run on. It connects over GATT, takes the characteristics of the watch's
 * own service (GattUuids.isKnownService), switches their notifications on, then runs the actions given to it one
 * after another: it writes an action's request, hands it each frame that it owns (checkHeader), and times it out.
 * With no frame RESPONSE_TIMEOUT_MS after the request the action fails; once frames came, a pause as long ends it
 * with what came (onSecondTimeout). An action ends with finishAction, and the next one starts.
 */
public class GattConnection extends BluetoothGattCallback {
	private static final long RESPONSE_TIMEOUT_MS = 3000;

	private final Handler handler = BleExecutors.getMainHandler();
	private final ArrayDeque<BleAction<?>> actions = new ArrayDeque<>();
	private final ArrayDeque<BluetoothGattDescriptor> pendingConfigs = new ArrayDeque<>();
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic channel;
	private boolean ready;
	private BleAction<?> current;
	private boolean answered;

	private final Runnable timeout = () -> {
		if (answered) {
			current.onSecondTimeout();
		} else {
			current.failWithTimeout();
			finishAction();
		}
	};

	public void connect(Context context, String address) {
		gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(context, false, this);
	}

	/** Runs the action once the link is up and the actions before it have ended. */
	public void submit(BleAction<?> action) {
		handler.post(() -> {
			actions.add(action);
			next();
		});
	}

	public void write(byte[] data) {
		handler.post(() -> {
			channel.setValue(data);
			gatt.writeCharacteristic(channel);
		});
	}

	public void finishAction() {
		handler.post(() -> {
			handler.removeCallbacks(timeout);
			current = null;
			next();
		});
	}

	private void next() {
		if (!ready || current != null || actions.isEmpty()) {
			return;
		}
		current = actions.poll();
		answered = false;
		current.setTransport(this);
		current.notifyStart();
		write(current.buildRequest());
		current.execute();
		handler.postDelayed(timeout, RESPONSE_TIMEOUT_MS);
	}

	private void onFrame(byte[] frame) {
		if (current != null && current.checkHeader(frame)) {
			answered = true;
			handler.removeCallbacks(timeout);
			handler.postDelayed(timeout, RESPONSE_TIMEOUT_MS);
			current.addData(frame);
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			g.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			pendingConfigs.clear();
			g.close();
			handler.post(() -> ready = false);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status) {
		for (BluetoothGattService service : g.getServices()) {
			if (!GattUuids.isKnownService(service.getUuid().toString())) {
				continue;
			}
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
				int properties = characteristic.getProperties();
				if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
					channel = characteristic;
				}
				BluetoothGattDescriptor config = characteristic.getDescriptor(UUID.fromString(GattUuids.clientConfigUuid));
				if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 && config != null) {
					g.setCharacteristicNotification(characteristic, true);
					config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					pendingConfigs.add(config);
				}
			}
		}
		if (!pendingConfigs.isEmpty()) {
			g.writeDescriptor(pendingConfigs.peek());
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
		pendingConfigs.poll();
		if (!pendingConfigs.isEmpty()) {
			g.writeDescriptor(pendingConfigs.peek());
			return;
		}
		handler.post(() -> {
			ready = true;
			next();
		});
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
		byte[] frame = characteristic.getValue().clone();
		handler.post(() -> onFrame(frame));
	}
}
