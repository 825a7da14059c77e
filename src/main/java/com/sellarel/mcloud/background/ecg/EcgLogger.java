/*
 * Keeps one shared logger that, when its enabled flag is set, creates a timestamped folder under
 * external storage and opens six log files in it. logConnect and logCommand then append
 * tab-separated lines prefixed with the current date-time. With the flag false, as the constructor
 * sets it, no folder is created and both log methods return at once.
 */
package com.sellarel.mcloud.background.ecg;

import android.os.Environment;

import com.sellarel.mcloud.background.codec.FileLogger;
import com.sellarel.mcloud.background.codec.TimestampCodec;

import java.io.File;

/**
 * 不做线程同步处理
 */
public class EcgLogger {

	private static EcgLogger instance;

	private FileLogger reportWriter;
	private FileLogger startWriter;
	private FileLogger listWriter;
	private FileLogger connectWriter;
	private FileLogger isWriter;
	private FileLogger commandWriter;

	private boolean enabled;

	private EcgLogger() {
		reportWriter = new FileLogger();
		startWriter = new FileLogger();
		listWriter = new FileLogger();
		connectWriter = new FileLogger();
		isWriter = new FileLogger();
		commandWriter = new FileLogger();
		// initFiles reads this flag, so it has to be assigned before the call below.
		enabled = false; // 设为true以开启日志

		initFiles();
	}

	public static EcgLogger getInstance() {
		// There is no locking here, so concurrent first calls may each construct an instance and
		// open their own files.
		return instance != null ? instance : (instance = new EcgLogger());
	}

	private void initFiles() {
		if (!enabled) {
			return;
		}

		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		// Each instance gets its own subfolder, named from the time of construction, so every run
		// writes to fresh files.
		String child = TimestampCodec.formatFileTimestamp(System.currentTimeMillis());

		rootPath += "/ecg_log/" + child + "/";

		String reportFilePath = rootPath + "report.txt";
		String connectFilePath = rootPath + "connect.txt";
		String listFilePath = rootPath + "list.txt";
		String startFilePath = rootPath + "start.txt";
		String commFilePath = rootPath + "command.txt";
		String isFilePath = rootPath + "is.txt";
		File dir = new File(rootPath);
		// The folder must exist before the writers open files inside it; the mkdirs result is not
		// checked.
		dir.mkdirs();

		reportWriter.open(reportFilePath);
		connectWriter.open(connectFilePath);
		startWriter.open(startFilePath);
		listWriter.open(listFilePath);
		commandWriter.open(commFilePath);
		isWriter.open(isFilePath);
	}

	public void logConnect(String s) {
		if (!enabled) {
			return;
		}
		String ts = TimestampCodec.formatDateTime(System.currentTimeMillis());
		connectWriter.write(ts + "\t" + s);
	}

	public void logCommand(String method, int retry) {
		if (!enabled) {
			return;
		}
		String ts = TimestampCodec.formatDateTime(System.currentTimeMillis());
		// The columns are timestamp, retry count, then method name.
		commandWriter.write(ts + "\t" + retry + "\t" + method);
	}
}
