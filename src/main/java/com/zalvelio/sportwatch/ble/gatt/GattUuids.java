/*
 * Classifies GATT UUID strings by their prefix. The standard UUIDs follow the Bluetooth base UUID,
 * whose first eight hex digits carry the short assigned number, such as 180d for the Heart Rate
 * service and 2a37 for Heart Rate Measurement. Matching uses String.startsWith, so it is
 * case-sensitive and expects lowercase input, and a null uuid throws.
 */
package com.zalvelio.sportwatch.ble.gatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GattUuids {
	/**
	 * Vendor service prefixes checked by isKnownService; any UUID that starts with one of them
	 * counts as known.
	 */
	private static List<String> knownServices;
	private static HashMap<String, String> serviceNames;
	public static String heartRateMeasurementUuid = "00002a37-0000-1000-8000-00805f9b34fb";
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
	/**
	 * This holds only the eight-digit short form, so any UUID beginning with 00002a26 matches,
	 * whatever the rest of the UUID is.
	 */
	public static String firmwareRevisionUuid = "00002a26";

	static {
		GattUuids.knownServices = new ArrayList<>();
		GattUuids.serviceNames = new HashMap<>();
		GattUuids.knownServices.add("0000ffb0");
		GattUuids.knownServices.add("0000ffb2");
		GattUuids.serviceNames.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
		GattUuids.serviceNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
		GattUuids.serviceNames.put("00002a37-0000-1000-8000-00805f9b34fb", "Heart Rate Measurement");
		GattUuids.serviceNames.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
	}
	
	public static boolean isKnownService(final String uuid) {
		for (String service : knownServices) {
			if (uuid.startsWith(service)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isFirmwareRevision(final String uuid) {
		return uuid.startsWith(GattUuids.firmwareRevisionUuid);
	}
	
	public static boolean isHeartRateMeasurement(final String uuid) {
		// The check is against the full UUID, so only that exact lowercase string, or a longer
		// string that starts with it, matches.
		return uuid.startsWith(heartRateMeasurementUuid);
	}
	
	public static boolean isHeartRateService(final String uuid) {
		return uuid.startsWith("0000180d");
	}
	
	public static boolean isDeviceInfoService(final String uuid) {
		return uuid.startsWith("0000180a");
	}
	
	public static boolean isVendorFfb4Service(final String uuid) {
		return uuid.startsWith("0000ffb4");
	}
	
	public static boolean isVendorFfb5Service(final String uuid) {
		return uuid.startsWith("0000ffb5");
	}
}
