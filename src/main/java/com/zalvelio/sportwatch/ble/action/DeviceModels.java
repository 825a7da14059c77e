/*
 * Lookup table from an eight-character device prefix string to a short model name, filled once in
 * the static initializer when the class loads.
 */
package com.zalvelio.sportwatch.ble.action;

import java.util.HashMap;
import java.util.Map;

public final class DeviceModels {
	private static Map<String, String> modelNames;

	
	static {
		DeviceModels.modelNames = new HashMap<>();
		DeviceModels.modelNames.put("EZON0001", "S2");
		DeviceModels.modelNames.put("EZON0006", "S1");
		DeviceModels.modelNames.put("EZON0002", "S6");
		DeviceModels.modelNames.put("EZON0003", "S3");
		DeviceModels.modelNames.put("EZON0008", "F2");
		DeviceModels.modelNames.put("EZON0009", "F3");
		DeviceModels.modelNames.put("EZON0010", "C1");
		DeviceModels.modelNames.put("EZON0010", "C1B");
		DeviceModels.modelNames.put("EZON0010", "C1C");
		DeviceModels.modelNames.put("EZON0010", "C2");
		DeviceModels.modelNames.put("EZON0200", "G2");
		DeviceModels.modelNames.put("EZON0201", "G1");
		DeviceModels.modelNames.put("EZON0202", "G3");
		DeviceModels.modelNames.put("EZON0203", "E1");
		DeviceModels.modelNames.put("EZON0205", "E1S");
		DeviceModels.modelNames.put("EZON0206", "E2");
		DeviceModels.modelNames.put("EZON0207", "E1H");
		DeviceModels.modelNames.put("EZON0208", "G4");
	}
	
	/**
	 * Returns null for a prefix that is not in the table; a null prefix also gives null, since
	 * HashMap.get accepts a null key without throwing.
	 */
	public static String getModelName(String prefix) {
		return DeviceModels.modelNames.get(prefix);
	}

}
