/*
 * Holds the payload of each received packet, keyed by its packet number as a string. A separate
 * key list answers membership checks. putPackage updates both the map and the list, so hasPackage
 * always agrees with the keys stored in the map.
 */
package com.zalvelio.sportwatch.ble.task.sync.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageStore {
	private FileInfo fileInfo;

	private HashMap<String, List<Integer>> packages = new HashMap<String, List<Integer>>();
	private List<String> packageKeys = new ArrayList<String>();

	private void addKey(String key) {
		
		// The key list never holds duplicates, even when the same packet number is stored twice.
		if (!packageKeys.contains(key))
			packageKeys.add(key);
	}

	public void clear() {
		packages.clear();
		packageKeys.clear();
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public void putPackage(String key, List<Integer> value) {
		packages.put(key, value);
		addKey(key);
	}

	public boolean hasPackage(String key) {
		return packageKeys.contains(key);
	}

	/**
	 * Returns the live map. PackageSyncTask reads its size and entries directly.
	 */
	public HashMap<String, List<Integer>> getPackages() {
		return packages;
	}
}
