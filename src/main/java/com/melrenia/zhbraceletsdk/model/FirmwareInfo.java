/*
 * Immutable holder of the bracelet's type, its major and minor numbers and its version text, all
 * set once by the constructor and read back through getters.
 */
package com.melrenia.zhbraceletsdk.model;

/** The bracelet's type and firmware version. */
public class FirmwareInfo {
	private final int type;
	private final int major;
	private final int minor;
	private final String version;

	public FirmwareInfo(int type, int major, int minor, String version) {
		this.type = type;
		this.major = major;
		this.minor = minor;
		this.version = version;
	}

	public int getType() {
		return type;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public String getVersion() {
		return version;
	}
}
