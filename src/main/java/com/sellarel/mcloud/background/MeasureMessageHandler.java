/*
 * Runs every connect-service message through a state machine kept per parent device. handleMessage
 * splits arg1 into a parent type and a child type, then looks up the parent's DeviceSession in
 * service.deviceStateMap and its ConnectionState. It first answers requests that do not depend on
 * state (73, 4, 3), then switches on the state it read before those ran. The usual path goes
 * DISCONNECTED to SEARCHING or PROBING, then FOUND or RESEARCH, OPENING and OPENED. Each
 * transition changes the shared session object, often puts it back in the map, and reports
 * progress through service.sendMessage with what 100.
 */
package com.sellarel.mcloud.background;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.audio2.AudioRouteHandler;
import com.sellarel.mcloud.background.codec.AddressValidator;

import java.util.HashMap;

// 报上所有关于connect服务的消息
// 并处理所有由于connect状态改变而引发的消息
class MeasureMessageHandler extends Handler {

	/**
	 * Owning service. Its map and its searcher, connector and replyTo fields are read and
	 * overwritten on each message.
	 */
	final MMeasureService service;

	MeasureMessageHandler(MMeasureService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 保存远程服务的背景消息通道，便于报告数据。
		if (service.replyTo == null && msg.replyTo != null) {
			// replyTo is set only while it is still null, so the first channel received keeps
			// getting reports and later senders' channels are ignored.
			service.replyTo = msg.replyTo;
		}

		// Message: arg1的低字节表示父设备类型，高16位表示子设备类型
		// arg2: 扩展参数,用来传原因。
		int parenttype = msg.arg1 & 0xFF;
		// The shift is arithmetic and bits 8 to 15 are dropped. For example, arg1 = 0x00050003
		// gives parent 3 and child 5, and a negative arg1 gives a negative child type.
		int childtype = msg.arg1 >> 16;
		if (childtype == 0) {
			// When the upper 16 bits are zero, the child type comes from the value cached for the
			// parent. The not-found branches below reset that cache to 0.
			childtype = BFactory.getCachedValue(parenttype);
		}

		Log.i("MClientService", "parenttype =========== " + parenttype
				+ "map=" + service.deviceStateMap);
		Log.i("MClientService", "childType =========== " + childtype);
		// Either lookup may return null. The DISCONNECTED and FOUND branches return early on a
		// null parent type.
		DeviceType parentDevType = BFactory.getDeviceType(parenttype);
		DeviceType devType = BFactory.getDeviceType(childtype);

		// 根据父设备分类
		// 获取到数据结构
		MMeasureService.ConnectionState state = service.getState(parentDevType);
		// info is null until a type-1 request in DISCONNECTED creates a session and puts it in the
		// map.
		DeviceSession info = service.deviceStateMap.get(parentDevType);
		Log.e(">>>>>", "class parentDevType : " + parentDevType);
		Log.e(">>>>>", "class mStateMap : " + service.deviceStateMap);
		Log.e(">>>>>", "class Servuce : " + service);
		Log.e(">>>>>", "class Handle : " + this);
		Log.e(">>>>>", "mapSize = " + service.deviceStateMap.size());
		Log.e(">>>>>", "---------------------------------------------");
		// For any live session, searcher and connector are refreshed from the factory for this
		// parent and child pair first, so the branches below act on handlers that match this
		// message.
		if (info != null && info.state != MMeasureService.ConnectionState.DISCONNECTED) {
			// 先设置两个默认，以免未能及时更新
			service.searcher = BFactory.getHandler(parentDevType);
			service.connector = BFactory.getSession(BFactory
					.getDeviceType(childtype));
		}

		Log.i("MClientService", "[connect] recv request=" + msg.what
				+ ", dev = " + parenttype + ", state =" + state + ",cmd="
				+ msg.arg2 + ", mSearching=" + msg.obj + "+" + service);
		// After this switch, handling always continues into the state switch with the state read
		// earlier. A close request (3) therefore still runs the old state's branch.
		switch (msg.what) {
		case 73:
			// Only the broadcast form, with arg1 and arg2 both 0xFF, is answered. Note that arg1
			// 0xFF also decodes above as parent type 255.
			if (msg.arg1 == 0xFF && msg.arg2 == 0xFF) {
				// 已打开则马上发送已连接，否则发送已断开
				if (state == MMeasureService.ConnectionState.OPENED) {
					sendEmptyMessage(1014);
				} else {
					sendEmptyMessage(1013);
				}
			}
			break;
		case 4:
			// 报告当前的连接状态
			int id = 0;
			String handle = "";
			if (info == null) {
				// 状态异常 返回未连接状态
			} else {
				// id stays 0 when there is no session, so the reply then carries device id 0.
				id = BFactory.getId(parentDevType);
			}
			int status = service.getStatus(parentDevType);
			// 1012 is the connected status, and only then is the session handle added to the
			// reply.
			if (status == 1012) {
				handle = info.handle;
			}
			// 返回当前的状态通知,设备ＩＤ和状态
			service.sendMessage(100, id,
					status, handle);
			break;
		// Close request. An open device first gets a 1014 report with its id and handle, then the
		// parent is closed and the child's cached session is dropped.
		case 3:
			if (info != null && info.state == MMeasureService.ConnectionState.OPENED) {
				// 发送连接断开消息
				service.sendMessage(100,
						BFactory.getId(info.deviceType),
						1014, info.handle);
			}
			// 关闭父设备
			service.closeDevice(parentDevType);
			// 清除缓存的数值
			BFactory.clearSession(devType);
			break;
		default:
			break;
		}

		Log.i("MClientService", "state machine operation " + state);
		switch (state) {
		// 未连接
		case DISCONNECTED:
			// Without a known parent type there is no key for the map, so nothing further happens.
			if (parentDevType == null)
				return;
			switch (msg.what) {
			// Connect request, where msg.obj is the address filter. The session is put in the map
			// before the searcher check, so the entry exists even when the device is then reset.
			case 1:
				info = new DeviceSession();
				info.deviceType = parentDevType;
				info.childType = devType;
				//设置连接状态为断开连接
				info.state = MMeasureService.ConnectionState.DISCONNECTED;
				//获取address
				info.address = (String) msg.obj;
				service.deviceStateMap.put(parentDevType, info);
				// 设置搜索的设备handler
				service.searcher = BFactory.getHandler(parentDevType);
				if (service.searcher == null) {
					service.resetDevice(parentDevType);//重置设备
					return;
				}
				// 搜索器不支持该地址，并且设备协议不是蓝牙经典
				//则进行搜索
				if (!service.searcher.isSupported(info.address)
						&& BFactory.getProtocol(devType) != BFactory.ProtocolType.BLUETOOTH_CLASSIC) {
					service.searchDevice(parentDevType, info.address);
					info.deviceType = parentDevType;//给信息设备赋值设备类型
					info.childType = devType;//给信息子设备赋值子设备类型
					info.state = MMeasureService.ConnectionState.SEARCHING;//给信息连接状态赋值为搜索状态
					service.deviceStateMap.put(parentDevType, info);
					Log.i("MClientService", "search" + info.address);
				} else {
					//否则直接按地址探测连接
					info.handle = info.address;
					service.openDevice(parentDevType, devType, info.handle,
							10000);//设备连接
					info.state = MMeasureService.ConnectionState.PROBING;
					service.deviceStateMap.put(parentDevType, info);
					Log.i("MClientService", "probe" + info.handle);
				}
				break;
			case 12288:
				// 搜索到设备
				Log.i("MClientService", "result return" + msg.obj + "state ="
						+ state);

				// In DISCONNECTED, a search result is acted on only when the searcher is an
				// AudioRouteHandler. The device is opened at once, so FOUND is immediately
				// replaced by OPENING.
				if (service.searcher instanceof AudioRouteHandler) {
					HashMap values = new HashMap();
					values.put("detail",
							(String) msg.obj);
					service.sendMessage(100,
							parenttype, 1003,
							values);

					info.state = MMeasureService.ConnectionState.FOUND;
					info.handle = (String) msg.obj;
					service.openDevice(parentDevType, devType, info.handle,
							15000);
					info.state = MMeasureService.ConnectionState.OPENING;
				}
				break;
			default:
				break;
			}
			break;
		// 探测阶段
		case PROBING:
			switch (msg.what) {
			case 1011:
				service.sendMessage(100,
						parenttype, 1011, "");
				break;
			// Probe succeeded. The state moves to OPENED, the wake lock is taken, and the report
			// uses the child type rather than the parent.
			case 1012:
				info.state = MMeasureService.ConnectionState.OPENED;
				// 获取响应，锁定wakelock
				service.acquireWakeLock();
				service.sendMessage(100,
						childtype, 1012,
						info.handle);
				Log.i("MClientService", "PROBING => BluetoothMessage.msg_socket_connected ="
						+ info.handle);
				break;
			case 1007:
				service.sendMessage(100,
						parenttype, 1013,
						info.handle);
				service.closeDevice(parentDevType);
				break;
			// Probe failed. The scanning flag is cleared and a scan starts for the device type
			// resolved from the child type, with no address filter.
			case 1013:
				Log.i("MClientService", "state return" + state);
				Log.i("MClientService", "info return" + info);
				if (info == null)
					return;
				BFactory.setScanning(false);
				service.searchDevice(
						BFactory.getDeviceType(BFactory.resolveId(childtype)),
						null);
				info.state = MMeasureService.ConnectionState.SEARCHING;
				break;
			default:
				break;
			}
			break;
		case SEARCHING:
			if (msg.what == 12288) {
				// 搜索回调
				Log.i("MClientService", "result return" + msg.obj + "state ="
						+ state + "DeviceFilter=" + info.address);
				// Every result is forwarded as 1003 with its detail text and the signal strength
				// taken from arg2, whether or not it matches.
				HashMap values = new HashMap();
				values.put("detail", (String) msg.obj);
				values.put("rssi", msg.arg2);
				service.sendMessage(100,
						parenttype, 1003, values);
				String devAddressOrName = (String) msg.obj;

				info.state = MMeasureService.ConnectionState.FOUND;
				// 地址符合过滤条件，或未设置过滤条件且允许自动打开
				if ((info.address != null && info.address.length() > 1 && devAddressOrName.contains(info.address))
						|| ((info.address == null || info.address.equals(":")) && BFactory
								.isAvailable(devType))) {
					if (devAddressOrName != null)
						devAddressOrName = devAddressOrName
								.substring(devAddressOrName.indexOf('|') + 1);
					// 父子设备协议不同时，转为子设备协议重新搜索
					if (BFactory.getProtocol(devType) != BFactory
							.getProtocol(parentDevType)) {
						// When protocols differ, a research runs only with no filter. With a
						// filter set, this break leaves the session in FOUND without researching.
						if (info.address != null && !info.address.equals(":"))
							break;
						info.handle = devAddressOrName;
						service.searcher.cancel();
						Log.v("MClientService", "send time in MMeasure="
								+ System.currentTimeMillis());
						// The scanning flag is set before the research scan starts. The RESEARCH
						// branch ignores results while the flag is set, and a later 1002 clears
						// it.
						BFactory.setScanning(true);
						service.researchDevice(devType, devAddressOrName);
						info.state = MMeasureService.ConnectionState.RESEARCH;
					} else {
						info.deviceType = parentDevType;
						info.childType = devType;
						info.handle = devAddressOrName;
						service.openDevice(parentDevType, devType, info.handle,
								15000);
						info.state = MMeasureService.ConnectionState.OPENING;
					}
					service.deviceStateMap.put(parentDevType, info);
				} else {
					Log.i("MClientService",
							"info.mDeviceFilter =" + info.address + ", adrr="
									+ devAddressOrName + ", auto open="
									+ BFactory.isAvailable(devType));
				}
			} else {
				if (msg.what == 1002) {
					// A scan-finished message while the flag is set belongs to a research scan, so
					// the flag is cleared and nothing is reported.
					if (BFactory.isScanning()) {
						BFactory.setScanning(false);
					} else {
						service.sendMessage(
								100,
								parenttype, 1002,
								"");
					}
				} else if (msg.what == 1007) {
					// Not found. The session returns to DISCONNECTED and the cached child type is
					// zeroed, so a later request without child bits resolves to 0.
					info.state = MMeasureService.ConnectionState.DISCONNECTED;
					BFactory.putCachedValue(parenttype, 0);
					Log.i("MClientService", "result return0|not found");
					service.sendMessage(100,
							parenttype, 1006,
							"1|not found");
				} else if (msg.what == 1008) {
					service.sendMessage(100,
							parenttype, 1008, "");
				} else if (msg.what == 12289) {
					// 12289 is handled exactly like 1007: reset, clear the cache and report 1006.
					info.state = MMeasureService.ConnectionState.DISCONNECTED;
					BFactory.putCachedValue(parenttype, 0);
					Log.i("MClientService", "result return0|not found");
					service.sendMessage(100,
							parenttype, 1006,
							"1|not found");
				}
			}
			break;
		case FOUND:
			if (parentDevType == null) {
				return;
			}
			switch (msg.what) {
			// Only confirms with 1005; the state stays FOUND.
			case 12290:
				info.state = MMeasureService.ConnectionState.FOUND;
				Log.i("MClientService", "result return1|found");
				service.sendMessage(100,
						parenttype, 1005, "found");
				break;
			case 1007:
				info.state = MMeasureService.ConnectionState.DISCONNECTED;
				BFactory.putCachedValue(parenttype, 0);
				Log.i("MClientService", "result return0|not found");
				BFactory.clearSession(devType);
				service.sendMessage(100,
						parenttype, 1006,
						"1|not found");
				break;
			// Same match rule as in SEARCHING, but a match always opens directly, with no protocol
			// comparison.
			case 12288:
				Log.i("MClientService", "result return" + msg.obj + "state ="
						+ state);
				HashMap details = new HashMap();
				details.put("detail", (String) msg.obj);
				details.put("rssi", msg.arg2);
				service.sendMessage(100,
						parenttype, 1003, details);
				String devAddressOrName = (String) msg.obj;
				// 地址符合过滤条件，或未设置过滤条件且允许自动打开
				if ((info.address != null && info.address.length() > 1 && devAddressOrName.contains(info.address))
						|| ((info.address == null || info.address.equals(":")) && BFactory
								.isAvailable(devType))) {
					devAddressOrName = devAddressOrName
							.substring(devAddressOrName.indexOf('|') + 1);
					info.deviceType = parentDevType;
					info.childType = devType;
					info.handle = devAddressOrName;
					service.openDevice(parentDevType, devType, info.handle,
							15000);
					info.state = MMeasureService.ConnectionState.OPENING;
					service.deviceStateMap.put(parentDevType, info);
				} else {
					Log.i("MClientService",
							"info.mDeviceFilter =" + info.address + ", adrr="
									+ devAddressOrName + ", auto open="
									+ BFactory.isAvailable(devType));
				}
				break;
			// A new connect request while FOUND. An invalid or missing address restarts the scan.
			// A valid address either starts a research on the child protocol, when protocols
			// differ, or is opened directly.
			case 1:
				info.deviceType = parentDevType;
				info.childType = devType;
				String values = (String) msg.obj;
				// 地址无效时重新搜索
				if (values == null || !AddressValidator.isValid(values)) {
					Log.i("MClientService", "search FOUND");
					service.searchDevice(parentDevType, info.address);
					info.state = MMeasureService.ConnectionState.SEARCHING;
				} else {
					// 判断类型是否不相同
					if (BFactory.getProtocol(devType) != BFactory
							.getProtocol(parentDevType)) {
						service.searcher.cancel();
						BFactory.setScanning(true);
						info.state = MMeasureService.ConnectionState.RESEARCH;
						info.address = values;
						info.handle = values;
						service.deviceStateMap.put(parentDevType, info);
						service.researchDevice(devType, values);
						break;
					} else {
						info.deviceType = parentDevType;
						info.childType = devType;
						info.handle = (String) msg.obj;
						info.state = MMeasureService.ConnectionState.OPENING;
						// Assigning the local state only changes what the closing log prints; the
						// state switch has already chosen its branch.
						state = info.state;
					}
					service.openDevice(parentDevType, devType, info.handle,
							15000);
					service.deviceStateMap.put(parentDevType, info);
				}
				break;
			default:
				break;
			}
			break;
		// 按子设备协议重新搜索
		case RESEARCH:
			switch (msg.what) {
			case 12288:
				// Results are dropped while the scanning flag is set. This stops a result from
				// opening the device again before 1002 clears the flag.
				if (BFactory.isScanning()) {
					Log.e("MClientService", "ble receive repeated...");
					break;
				}
				Log.i("MClientService", "result return" + msg.obj + "state ="
						+ state + "DeviceFilter=" + info.address);
				HashMap values = new HashMap();
				values.put("detail", (String) msg.obj);
				values.put("rssi", msg.arg2);
				// Unlike the other branches, this report carries the factory id of the parent
				// rather than the raw parent type code.
				service.sendMessage(100,
						BFactory.getId(parentDevType),
						1003, values);
				String devNameOrAddr = (String) msg.obj;

				// 地址符合过滤条件，或未设置过滤条件且允许自动打开
				if ((info.address != null && info.address.length() > 1 && devNameOrAddr
						.contains(info.address))
						|| ((info.address == null || info.address.equals(":")) && BFactory
								.isAvailable(devType))) {
					if (devNameOrAddr != null)
						devNameOrAddr = devNameOrAddr
								.substring(devNameOrAddr.indexOf('|') + 1);

					info.deviceType = parentDevType;
					info.childType = devType;
					info.handle = devNameOrAddr;
					service.openDevice(parentDevType, devType, info.handle,
							15000);
					info.state = MMeasureService.ConnectionState.OPENING;
					service.deviceStateMap.put(parentDevType, info);
				} else {
					Log.i("MClientService",
							"info.mDeviceFilter =" + info.address + ", adrr="
									+ devNameOrAddr + ", auto open="
									+ BFactory.isAvailable(devType));
				}
				break;

			case 1002: {
				BFactory.setScanning(false);
				break;
			}
			case 12289:
				// Both 12289 and 12290 open with the handle stored when the research began. They
				// differ only in whether the map is updated before or after the open call.
				info.deviceType = parentDevType;
				info.childType = devType;
				info.state = MMeasureService.ConnectionState.OPENING;
				service.deviceStateMap.put(parentDevType, info);
				service.openDevice(parentDevType, devType, info.handle,
						15000);
				break;
			case 12290:
				info.deviceType = parentDevType;
				info.childType = devType;
				service.openDevice(parentDevType, devType, info.handle,
						15000);
				info.state = MMeasureService.ConnectionState.OPENING;
				service.deviceStateMap.put(parentDevType, info);
				break;

			default:
				break;
			}
			break;
		// 确认开启阶段
		case OPENING:
			switch (msg.what) {
			case 1012:
				info.state = MMeasureService.ConnectionState.OPENED;
				service.deviceStateMap.put(parentDevType, info);
				service.acquireWakeLock();
				// Reports msg.obj from the connect event, not the stored handle.
				service.sendMessage(100,
						childtype, 1012,
						msg.obj);
				Log.i("MClientService", "PROBING => BluetoothMessage.msg_socket_connected =" + info.handle);
				break;
			case 1011:
				service.sendMessage(100,
						parenttype, 1011, "");
				break;
			// 1013 falls through to the 1007 failure handling.
			case 1013:

			case 1007:
				String addr = "";
				if (info == null)
					return;
				if (parentDevType == null)
					return;
				if (msg.obj instanceof String) {
					addr = (String) msg.obj;
				}
				// 只处理当前设备地址的连接失败
				if (info.handle != null && !info.handle.equals(addr)) {
					Log.e("MClientService", "[connect ]msg_socket_connect_failed info.mDeviceAddr=" + info.handle + ", while addr = " + addr);
					return;
				}
				service.sendMessage(100,
						parenttype, 1013,
						addr);
				service.closeDevice(parentDevType);
				break;

			default:
				break;
			}
			break;
		case OPENED:
			switch (msg.what) {
			// Forwards the command map and arg2 code to the connector. Case 2 does the same
			// through postCommandLogged.
			case 5:
				if (service.connector == null)
					return;
				HashMap cmd = (HashMap) msg.obj;
				service.connector.postCommand(msg.arg2, cmd);
				break;
			// 1007 falls through to the 1014 disconnect handling.
			case 1007:

			case 1014:
				if (info == null)
					return;
				String addr = "";
				if (msg.obj instanceof String) {
					addr = (String) msg.obj;
				}

				// Any pending search for the session is cancelled before the disconnect is
				// handled.
				service.cancelSearch(info);
				Log.i("MClientService", "MMeasureService bluetooth shut ? = " + msg.arg2);
				// When arg2 is 0, only a disconnect for the current handle is reported as 1014 and
				// its session is closed. Any other arg2 is reported as 1007, and the session is
				// not closed.
				if (msg.arg2 == 0) {
					Log.i("MClientService", "MMeasureService devType = "
							+ parentDevType);
					if (parentDevType == null)
						return;
					Log.i("MClientService", "MMeasureService info.mDeviceAddr = " + info.handle + ", dev=" + addr);
					if (info.handle != null && !info.handle.equals(addr)) {
						return;
					}
					service.sendMessage(100,
							BFactory.getId(info.deviceType),
							1014, addr);
					service.closeSession(info);
				} else {
					service.sendMessage(100,
							BFactory.getId(info.deviceType),
							1007, addr);
				}
				// The child's cached session is cleared on both reporting paths; the early returns
				// above skip this step.
				BFactory.clearSession(devType);
				break;

			case 2:
				if (service.connector == null)
					return;
				cmd = (HashMap) msg.obj;
				service.connector.postCommandLogged(msg.arg2, cmd);
				break;

			case 200:
				// 200 and 300 are passed on to the client unchanged, tagged with the parent type,
				// with arg2 and obj kept.
				service.sendMessage(200,
						parenttype, msg.arg2,
						msg.obj);
				break;
			case 300:
				service.sendMessage(300,
						parenttype, msg.arg2,
						msg.obj);
				break;
			case 6:
				if (service.connector == null)
					return;
				// arg2 names the relay that the connector should cancel.
				service.connector.cancelRelay(msg.arg2);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Logs the state read at the start next to the session now in the map, so the transition
		// made by this message can be seen.
		Log.i("MClientService",
				"[connect] devType = " + parentDevType + "state = " + state
						+ ",state new="
						+ service.deviceStateMap.get(parentDevType) + ", info="
						+ info + ",map=" + service.deviceStateMap + "-"
						+ service);
	}
}
