/*
 * Builds one tab-separated timing line from the shared static timestamps and counters and writes
 * it through the static FileLogger. Callers set the fields before calling report.
 */
package com.sellarel.mcloud.background.stats;

import com.sellarel.mcloud.background.codec.FileLogger;

public class StatsReporter
{
    public static FileLogger logger = new FileLogger();
    
    public static long startTime;
    
    public static long firstEndTime;
    
    public static long secondStartTime;
    
    public static long secondEndTime;
    
    public static long stageOneEnd;
    
    public static long stageTwoEnd;
    
    public static int failCount;
    
    public static int totalCount;
    
    public static String detail;
    
    public static String label;
    
    public static long lastRecordTime;
    
    public static void report()
    {
        StringBuffer sb = new StringBuffer();
        if (label == null)
        {
            label = "";
        }
        if (detail == null)
        {
            detail = "";
        }
        // This is computed before either counter changes, so it shows the rate from earlier
        // reports. Float division means a zero totalCount gives NaN or Infinity instead of
        // throwing.
        float d = failCount * 100.0F / totalCount;
        sb.append(d + "%");
        sb.append('\t');
        totalCount++;
        sb.append(label);
        sb.append('\t');
        sb.append(detail);
        sb.append('\t');
        long endpoint = stageOneEnd;
        long startpoint = startTime;
        // With no stage-one end, the line holds firstEndTime minus startTime, then one of two
        // endings. If stageTwoEnd is set, it adds stageTwoEnd minus secondStartTime. Otherwise it
        // counts a failure and adds the second span and secondEndTime minus startTime. For
        // example, start 100, first end 300 and second 400 to 900 give 200, 500, 800.
        if (endpoint <= 0)
        {
            sb.append((firstEndTime - startpoint));
            sb.append('\t');
            endpoint = stageTwoEnd;
            if (endpoint > 0)
            {
                startpoint = secondStartTime;
            }
            else
            {
                failCount++;
                sb.append((secondEndTime - secondStartTime));
                sb.append('\t');
                endpoint = secondEndTime;
            }
        }
        sb.append((endpoint - startpoint));
        sb.append('\t');
        logger.write(sb.toString());
    }
}
