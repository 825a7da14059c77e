package com.galvilio.logger;

/** The level of a log line; ICLogger hands its ordinal to the native logger. */
public enum ICLogLevel {
    ICLogLevelDebug,
    ICLogLevelInfo,
    ICLogLevelWarn,
    ICLogLevelError
}
