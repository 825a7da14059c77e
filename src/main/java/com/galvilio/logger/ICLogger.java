/*
 * Forwards log calls to a native library through static methods. initLogger loads the library and
 * configures it at most once per process, guarded by the class lock, so later calls are ignored
 * even with other arguments. writeLog formats the message with String.format, encodes it in the
 * platform default charset and passes the bytes with their length to native code. Native calls
 * need the library loaded, and initLogger is where this class loads it.
 */
package com.galvilio.logger;

import java.util.HashMap;

public class ICLogger
{
	private static Boolean initialized = false;
	
	protected static boolean enabled;
	protected static HashMap<String, Object> sessionData;
	
	static
	{
		sessionData = new HashMap<String, Object>();
		enabled = false;
	}
		
	public static void initLogger(String moduleName, String prefix, String suffix, ICLogLevel maxLevel, Integer maxLength, boolean enabled)
	{
		synchronized(ICLogger.class)
		{
			if(!initialized)
			{
				// The flag is set before loading, so a failed load is not retried by a later call.
				initialized = true;
				
				System.loadLibrary("ICLogger");
				
				// The level crosses as its ordinal, so the order of ICLogLevel constants is part
				// of the native contract; maxLength must be non-null because it is unboxed to int.
				init_native_ex(moduleName, prefix, suffix, maxLevel.ordinal(), maxLength, enabled);
			}
		}
	}

	public static void writeLog(String func, String accessPath, String file, ICLogLevel level, String file2, String tag, Integer line, String format, Object ... args)
	{
		// args follow String.format rules, so a mismatched format throws here before any native
		// call.
		String strText = String.format(format, args);
		byte[] bytes = strText.getBytes();
		
		log_data_native(func, accessPath, level.ordinal(), file2, tag, line, file, 0, bytes, bytes.length);
	}
	
	private static native void init_native_ex(String moduleName, String prefix, String suffix, int maxLevel, int maxLength, boolean enabled);
	
	private static native void log_data_native(String func, String file, int level, String accessPath, String file2, int line, String tag, int length, byte[] data, int dataSize);
}
