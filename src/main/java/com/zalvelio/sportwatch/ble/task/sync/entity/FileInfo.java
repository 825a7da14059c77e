package com.zalvelio.sportwatch.ble.task.sync.entity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * A file that the watch keeps, as its file list gives it: the date, the serial number, and the 5-byte name
 * (year, month, day, serial number) by which PackageSyncTask asks for it. Two entries with the same name are
 * the same file.
 */
public class FileInfo {
	private Date date;
	private String dateText;
	private int fileCount;
	private byte[] fileName;
	private int serialNumber;
	private String name;

	public Date getDate() {
		return date;
	}

	public void setDate(SimpleDateFormat format, Date date) {
		this.date = date;
		this.dateText = format.format(date);
	}

	/** How many files the watch said it holds. */
	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public void setFileName(byte[] fileName) {
		this.fileName = fileName;
	}

	public byte[] getFileNameBytes() {
		return fileName;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	/** Names a listed file by its date and serial number, e.g. "240307-2". */
	public void prepare() {
		name = dateText + "-" + serialNumber;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FileInfo && Arrays.equals(fileName, ((FileInfo) other).fileName);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(fileName);
	}

	@Override
	public String toString() {
		return name + " of " + fileCount;
	}
}
