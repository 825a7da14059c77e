/*
 * Reads and writes the bracelet's settings as typed keys in one private preferences file, and each
 * getter names its own default for a key never written. Writes go through apply, so a later read
 * through the same preferences sees the value at once while the disk write finishes in the
 * background.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;
import android.content.SharedPreferences;

/** 手环设置：保存在 SharedPreferences "bracelet_settings" 中 */
class SettingsStore {
	private final SharedPreferences preferences;

	SettingsStore(Context context) {
		preferences = context.getSharedPreferences("bracelet_settings", Context.MODE_PRIVATE);
	}

	/**
	 * Opens a fresh editor per key, so setting several values makes several separate applies
	 * rather than one batch.
	 */
	private void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	String getDeviceAddress() {
		// Defaults to an empty string, not null, when no address has been saved.
		return preferences.getString("device_address", "");
	}

	void saveDeviceAddress(String address) {
		preferences.edit().putString("device_address", address).apply();
	}

	/** 0 the standard character set, 1 the extended one. */
	int getEncodingMode() {
		return preferences.getInt("encoding_mode", 0);
	}

	int getPrimaryFeature() {
		return preferences.getInt("primary_feature", 0);
	}

	void setPrimaryFeature(int feature) {
		putInt("primary_feature", feature);
	}

	int getSecondaryFeature() {
		return preferences.getInt("secondary_feature", 0);
	}

	void setSecondaryFeature(int feature) {
		putInt("secondary_feature", feature);
	}

	int getExtraFeature() {
		return preferences.getInt("extra_feature", 0);
	}

	void setExtraFeature(int feature) {
		putInt("extra_feature", feature);
	}

	void setOptionalFeature(int feature) {
		putInt("optional_feature", feature);
	}

	int getSettingsMode() {
		return preferences.getInt("settings_mode", 0);
	}

	int getSettingsStart() {
		return preferences.getInt("settings_start", 0);
	}

	int getSettingsEnd() {
		return preferences.getInt("settings_end", 0);
	}

	boolean isSportModeEnabled() {
		return preferences.getBoolean("sport_mode", false);
	}

	boolean isSleepModeEnabled() {
		return preferences.getBoolean("sleep_mode", false);
	}

	boolean isHeartModeEnabled() {
		return preferences.getBoolean("heart_mode", false);
	}

	boolean isBloodModeEnabled() {
		return preferences.getBoolean("blood_mode", false);
	}

	boolean isTempModeEnabled() {
		return preferences.getBoolean("temp_mode", false);
	}

	boolean isStressModeEnabled() {
		return preferences.getBoolean("stress_mode", false);
	}

	/**
	 * The only flag here that defaults to true; every other boolean in this class defaults to
	 * false.
	 */
	boolean isCallReminderEnabled() {
		return preferences.getBoolean("call_reminder", true);
	}

	boolean isStatusEnabled() {
		return preferences.getBoolean("status", false);
	}

	/**
	 * Returns 0 when no goal was saved, and SendGoalTask then sends a goal of 0.
	 */
	int getGoalSteps() {
		return preferences.getInt("goal_steps", 0);
	}

	void setGoalSteps(int steps) {
		putInt("goal_steps", steps);
	}

	void setPendingCount(int count) {
		putInt("pending_count", count);
	}
}
