/*
 * Decodes stored wristband history, delivered as a list of byte chunks, into timestamped samples.
 * It then shapes those samples either into SyncDataRecords or into one DataRecord summary.
 * parseSamples treats the chunks as one continuous byte stream of 8-byte block headers, each
 * followed by as many fixed-width samples as the header announces. Each sample's time is the block
 * start plus its index times the block interval. Samples stamped now or later, or outside the
 * per-type value bounds, are dropped.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.entity.DataRecord;
import com.garmetor.wristband.entity.SampleRecord;
import com.garmetor.wristband.entity.SyncDataRecord;
import com.garmetor.wristband.util.ByteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * 数据解析类
 *
 */
class DataParser {

    /**
     * 解析同步数据
     */
    public static List<SyncDataRecord> parseStepData( final int dataType, final List<byte[]> records ) {
        // Returns null when there are no records, no surviving samples, or the type has no mapping
        // below.
        List<Sample> samples = parseSamples( dataType, records );
        if ( samples != null && samples.size() > 0 ) {
            int kind;
            // Maps the device data type to a record kind: 1→0, 5→1, 2→2, 3→3, 4→4, 10→5, 11→6. Any
            // other type, 12 for example, returns null even if samples were decoded.
            switch ( dataType ) {
                case 1:
                    kind = 0;
                    break;
                case 2:
                    kind = 2;
                    break;
                case 3:
                    kind = 3;
                    break;
                case 4:
                    kind = 4;
                    break;
                case 5:
                    kind = 1;
                    break;
                case 10:
                    kind = 5;
                    break;
                case 11:
                    kind = 6;
                    break;
                default:
                    return null;
            }

            List<SyncDataRecord> stepRecords = new ArrayList<>( samples.size() );
            for ( Sample sample : samples ) {
                SyncDataRecord record = new SyncDataRecord();
                // Converts milliseconds to whole seconds. For example, 1,500,000,000,999 ms
                // becomes 1,500,000,000.
                record.setTimeStamp( ( int ) ( sample.timestamp / 1000 ) );
                record.setFirstValue( sample.firstValue );
                record.setSecondValue( sample.secondValue );
                record.setDataType( kind );
                stepRecords.add( record );
            }
            return stepRecords;
        }
        return null;
    }

    /**
     * 解析健康数据汇总
     */
    public static DataRecord parseSummary( final int dataType, final List<byte[]> records ) {
        // Returns null under the same conditions as parseStepData, but accepts any data type.
        List<DataParser.Sample> samples = parseSamples( dataType, records );
        if ( samples != null && samples.size() > 0 ) {
            DataRecord summary = new DataRecord();
            // The summary is stamped with the parse time, not with the time of any sample.
            final long currTimeMillis = System.currentTimeMillis();
            summary.setTime( currTimeMillis );

            int minValue = Integer.MAX_VALUE;
            int maxValue = Integer.MIN_VALUE;
            int totalValue = 0;
            DataParser.Sample sample;
            // Each per-sample record keeps its timestamp and firstValue, while min, max and
            // average are computed over secondValue. For secondValues 70, 80 and 81 the result is
            // min 70, max 81 and average 231/3 = 77 by integer division. Types whose samples are
            // one byte wide always have secondValue 0, so all three come out as 0.
            List<SampleRecord> heartRecords = new ArrayList<>( samples.size() );
            for ( Iterator<DataParser.Sample> it = samples.iterator(); it.hasNext(); ) {
                sample = it.next();
                SampleRecord value = new SampleRecord();
                value.setTime( sample.timestamp );
                value.setValue( sample.firstValue );
                heartRecords.add( value );

                if ( minValue > sample.secondValue ) {
                    minValue = sample.secondValue;
                }
                if ( maxValue < sample.secondValue ) {
                    maxValue = sample.secondValue;
                }
                totalValue += sample.secondValue;
            }
            summary.setAverageValue( totalValue / samples.size() );
            summary.setMaxValue( maxValue );
            summary.setMinValue( minValue );
            summary.setSampleRecords( heartRecords );
            return summary;
        }
        return null;
    }

    /**
     * Header layout: bytes 0–1 hold the big-endian sample count. Byte 2 bits 6–1 hold the year
     * offset from 2000. The month is 4 bits, made of byte 2's low bit followed by byte 3's top
     * three bits. Byte 3's low 5 bits hold the day, bytes 4–5 the minutes since midnight, and
     * bytes 6–7 the interval. For example, bytes 4–5 of 0x02 0x1C give 540, which is 09:00.
     */
    private static SampleBlock parseHeader( final byte[] headerRecord, final int dataType ) {

        SampleBlock result = new SampleBlock();
        int num = ( ( headerRecord[0] & 0xff ) << 8 ) | ( headerRecord[1] & 0xff );
        result.expectedCount = num;

        num = ( headerRecord[2] & 0x7e ) >> 1;
        int month = ( ( headerRecord[2] & 0x01 ) << 3 ) | ( ( headerRecord[3] >> 5 ) & 0x07 );
        int day = ( headerRecord[3] & 0x1f );
        int minute = ( ( headerRecord[4] & 0xff ) << 8 ) | ( headerRecord[5] & 0xff );
        // The calendar uses the default time zone. Every field from year down to millisecond is
        // set, so nothing is left over from the current time.
        GregorianCalendar cal = new GregorianCalendar();
        cal.set( Calendar.YEAR, num + 2000 );
        // Calendar months are zero-based, so a header month of 1 becomes 0.
        cal.set( Calendar.MONTH, month - 1 );
        cal.set( Calendar.DATE, day );
        cal.set( Calendar.HOUR_OF_DAY, minute / 60 );
        cal.set( Calendar.MINUTE, minute % 60 );
        cal.set( Calendar.SECOND, 0 );
        cal.set( Calendar.MILLISECOND, 0 );
        result.startTime = cal.getTimeInMillis();

        // An interval field of 15 becomes 900,000 ms for minute-based types, but stays 15 ms for
        // types 12, 13 and 15.
        num = ( ( headerRecord[6] & 0xff ) << 8 ) | ( headerRecord[7] & 0xff );

        // 类型12、13、15的间隔以毫秒为单位, 其余以分钟为单位
        if ( dataType == 12 ||
                dataType == 13 ||
                dataType == 15 ) {
            result.intervalMillis = num;
        } else {
            result.intervalMillis = num * 60 * 1000;
        }

        // Starting at 0 makes the first sample's timestamp exactly startTime.
        result.readCount = 0;
        return result;
    }

    /**
     * 健康数据解析方法
     */
    private static List<Sample> parseSamples( int dataType, List<byte[]> records ) {
        // Null or empty input gives null, not an empty list.
        if ( records == null || records.size() <= 0 ) {
            return null;
        }
        System.currentTimeMillis();
        int dataLen;

        // Sample width in bytes: 2 for types 1 and 10, 4 for types 12, 13 and 15, and 1 for
        // everything else.
        if ( dataType == 1 ||
                dataType == 10 ) {
            dataLen = 2;
        } else if ( dataType == 12 ||
                dataType == 13 ||
                dataType == 15 ) {
            dataLen = 4;
        } else {
            dataLen = 1;
        }

        // Sized for the 8-byte header, the largest unit. Samples reuse only its first dataLen
        // bytes.
        byte[] hourlyData = new byte[8];
        List<Sample> samples;
        if ( dataType == 12 ||
                dataType == 13 ||
                dataType == 15 ) {
            samples = new ArrayList<>( 10000 );
        } else {
            samples = new ArrayList<>( 1000 );
        }
        // Samples stamped at or after this moment are discarded.
        final long currTimeMillis = System.currentTimeMillis();

        // 第一个值与第二个值的有效范围(开区间)
        int[] bound = new int[2];
        // Both bounds are exclusive. Type 1 keeps firstValue 1–3000. Types 2, 3, 4, 5 and 11
        // require firstValue > 0. Types 10, 12, 13 and 15 also require secondValue > 0. For any
        // other type both arrays stay at 0, so no sample passes.
        int[] totalBound = new int[2];

        if ( dataType == 2 ||
                dataType == 3 ||
                dataType == 4 ||
                dataType == 11 ||
                dataType == 5 ) {
            bound[0] = 0;
            bound[1] = Integer.MAX_VALUE;
            totalBound[0] = Integer.MIN_VALUE;
            totalBound[1] = Integer.MAX_VALUE;
        } else if ( dataType == 10 ||
                dataType == 12 ||
                dataType == 13 ||
                dataType == 15 ) {
            bound[0] = 0;
            bound[1] = Integer.MAX_VALUE;
            totalBound[0] = 0;
            totalBound[1] = Integer.MAX_VALUE;
        } else if ( dataType == 1 ) {
            bound[0] = 0;
            bound[1] = 3001;
            totalBound[0] = Integer.MIN_VALUE;
            totalBound[1] = Integer.MAX_VALUE;
        }

        // recordLen is the size of the unit being assembled and temp is how many of its bytes are
        // filled. Because temp carries over between chunks, a unit may span chunk boundaries.
        int recordLen = 8;
        int temp = 0;
        boolean readingHeader = true;
        SampleBlock block = null;
        for ( Iterator<byte[]> it = records.iterator(); it.hasNext(); ) {
            byte[] record = it.next();
            // Null and empty chunks are skipped without breaking up a unit that is partly
            // assembled.
            if ( record != null && record.length != 0 ) {
                for ( int k = 0, len = record.length; k < len; k++ ) {
                    hourlyData[temp++] = record[k];
                    if ( temp == recordLen ) {
                        if ( readingHeader ) {//Header
                            block = parseHeader( hourlyData, dataType );
                            // A header announcing 0 samples keeps the parser in header mode, so
                            // the next 8 bytes are read as another header.
                            if ( block.expectedCount != 0 ) {
                                recordLen = dataLen;
                                readingHeader = false;
                            }
                        } else {//Sample
                            if ( block == null ) {
                                continue;
                            }
                            int firstValue;
                            int secondValue;
                            if ( dataLen == 1 ) {
                                // One unsigned byte; secondValue stays 0.
                                firstValue = hourlyData[0] & 0xff;
                                secondValue = 0;
                            } else if ( dataLen == 2 ) {
                                // Type 10 reads two independent unsigned bytes. Type 1 reads one
                                // big-endian 16-bit value, so 0x0B 0xB8 gives 3000, which still
                                // passes the < 3001 bound.
                                if ( dataType != 1 ) {
                                    firstValue = hourlyData[0] & 0xff;
                                    secondValue = hourlyData[1] & 0xff;
                                } else {
                                    firstValue = ( ( hourlyData[0] & 0xff ) << 8 ) | ( hourlyData[1] & 0xff );
                                    secondValue = 0;
                                }
                            } else if ( dataLen == 4 ) {
                                // Splits the 4 bytes into two 2-byte fields through ByteUtils.
                                firstValue = ByteUtils.bytesToInt( hourlyData, 0, 2, true );
                                secondValue = ByteUtils.bytesToInt( hourlyData, 2, 2, true );
                            } else {
                                firstValue = 0;
                                secondValue = 0;
                            }

                            // The timestamp uses readCount before it is incremented. With a start
                            // of 09:00 and a 15-minute interval, the third sample (readCount 2) is
                            // stamped 09:30.
                            final long timestampMillis = block.timestamp();
                            if ( timestampMillis < currTimeMillis ) {
                                boolean inRange = firstValue > bound[0] && firstValue < bound[1] &&
                                        ( secondValue > totalBound[0] && secondValue < totalBound[1] );
                                if ( inRange ) {
                                    Sample sample = new Sample();
                                    sample.timestamp = timestampMillis;
                                    sample.firstValue = firstValue;
                                    sample.secondValue = secondValue;
                                    samples.add( sample );
                                }
                            }

                            // The count advances for dropped samples too, so later samples in the
                            // block keep their correct time slots.
                            ++block.readCount;
                            if ( block.readCount == block.expectedCount ) {
                                // Types 12, 13 and 15 decode only the first non-empty block and
                                // return, ignoring any bytes after it. Other types go back to
                                // expecting a header.
                                if ( dataType == 12 ||
                                        dataType == 13 ||
                                        dataType == 15 ) {
                                    return samples;
                                }
                                recordLen = 8;
                                readingHeader = true;
                            }
                        }
                        // The buffer restarts for the next unit, whether a header or a sample was
                        // just consumed.
                        temp = 0;
                    }
                }
            }
        }
        // Can be an empty list if nothing passed the filters; parseStepData and parseSummary then
        // return null.
        return samples;
    }

    private static class Sample {
        private long timestamp;
        private int firstValue;
        private int secondValue;
    }

    /**
     * Position within the current header's block: readCount counts the samples consumed so far out
     * of expectedCount.
     */
    private static class SampleBlock {
        int expectedCount;
        long startTime;
        long intervalMillis;
        int readCount;

        public long timestamp() {
            // readCount is widened to long before the multiplication because intervalMillis is a
            // long.
            return startTime + readCount * intervalMillis;
        }
    }
}
