/*
 * Drives a chain of data pulls from a HOLTER2 device, one request at a time. onCommandQueued sets
 * relayState and the deadlines from a command's arguments. parseResponse then reports every packet
 * to the handler, parses it according to relayState and returns the next request for events (15),
 * ECG blocks (56), 60 s or 1 s heart rate (57), or ECG slices (58). When a phase ends it posts a
 * relay-end message and returns null; the one exception is the end of the block phase, which
 * starts the 60 s heart-rate phase. Encoding, decoding, validation, timeouts and retries are
 * passed to HolterOperationDelegate.
 */
package com.sellarel.mcloud.background.holterop;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.AbstractClientWorker;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.abHelper.StreamConnection;
import com.sellarel.mcloud.background.codec.ByteUtils;
import com.sellarel.mcloud.background.codec.TimestampCodec;
import com.sellarel.mcloud.background.holterdata.EcgBlock;
import com.sellarel.mcloud.background.holterdata.EcgSlice;
import com.sellarel.mcloud.background.holterdata.EventRecord;
import com.sellarel.mcloud.background.holterdata.HeartRateRecord;

import java.util.HashMap;

public class HolterFetchOperation extends AbstractClientWorker {
   private static final String TAG = null;

   private Handler handler;
   private int vrgCursor;
   private long vrgDeadLine;
   private long hrDeadLine;
   private long ecgDeadLine;
   /**
    * ecgResumeTime is the time in ms that the next ECG request starts from. It begins 31 s before
    * ecgDeadLine and moves forward with each slice.
    */
   private long ecgResumeTime;
   /**
    * relayState picks the phase parseResponse handles: 0 idle, 1 events, 2 ECG blocks, 3 heart
    * rate at 60 s, 4 heart rate at 1 s, 5 ECG slices.
    */
   private int relayState;
   private boolean refetchVrg;
   private HolterOperationDelegate delegate;

   /**
    * Built by BFactory for a device found over its link; the link is the worker's connection.
    */
   public HolterFetchOperation(Handler handler, StreamConnection connection) {
       super(connection);
       this.handler = handler;
       this.delegate = new HolterOperationDelegate();
   }


   /**
    * Returns the next ECG start time in ms, or -1 to stop. A null slice repeats the current resume
    * time, and a zero channel stops before the division below. Each sample counts 4 ms divided by
    * the channel count, so 125 samples set the resume time 500 ms past the slice start on channel
    * 1, or 250 ms past it on channel 2. Once that time passes ecgDeadLine, the relay stops.
    */
   private int onPacketReceived(EcgSlice slice) {
      int next_time;
      String error_msg;
      if(slice == null) {
         error_msg = "slice is null";
         Log.e("ecgOP", error_msg);
         next_time = (int)this.ecgResumeTime;
         return next_time;
      } else if(this.relayState != 5) {
         error_msg = "mFetchEcgNext is false";
         Log.e("ecgOP", error_msg);
         return -1;
      } else if(slice.channel == 0) {
         error_msg = "slice channel is 0";
         Log.e("ecgOP", error_msg);
         return -1;
      } else {
         this.ecgResumeTime = TimestampCodec.unpackTimestamp(slice.timestamp) + (long)(slice.samples.length * 4 / slice.channel);
         if(this.ecgResumeTime <= this.ecgDeadLine) {
            next_time = (int)this.ecgResumeTime;
            return next_time;
         } else {
            error_msg = "mECGDeadLine is " + this.ecgResumeTime;
            Log.e("ecgOP", error_msg);
            return -1;
         }
      }
   }

   /**
    * A missing result or fewer than 25 blocks gives -1, which parseResponse treats as the end of
    * the block phase.
    */
   private int checkVrgResult(EcgBlock[] result) {
      Log.v(TAG, "result=" + result);

      if(result == null) {
         return -1;
      } else {
         Log.v(TAG, "result=" + result.length);
         return result.length < 25 ? -1 : 0;
      }
   }

   /**
    * Returns the time after the page in ms, -1 when the phase is done, or -2 to drop the page
    * without a new request. Fewer than 90 records means done. An interval of 0 is dropped, and so
    * is an interval of 1 or 60 outside its matching state. Example: 90 records at 60 s give the
    * first record time + 5,400,000 ms. At 1 s, landing exactly on hrDeadLine ends the phase, and a
    * time past it or more than 540,000 ms before it is dropped.
    */
   private int resolveHrIndex(HeartRateRecord[] records) {
      byte interval;
      if(records == null) {
         return -1;
      } else if(records.length < 90) {
         return -1;
      } else {
         interval = records[0].intervalSeconds;
         if(interval == 0) {
            return -2;
         } else if(interval == 1 && this.relayState != 4) {
            return -2;
         } else if(interval == 60 && this.relayState != 3) {
            return -2;
         } else {
            long next_time = TimestampCodec.unpackTimestamp(records[0].timeStamp) + (long)(interval * 1000 * records.length);
            if(interval == 1 && next_time == this.hrDeadLine) {
               return -1;
            } else if(interval == 1 && (next_time < this.hrDeadLine - 540000L || next_time > this.hrDeadLine)) {
               return -2;
            } else {
               int next = (int)next_time;
               return next;
            }
         }
      }
   }

   private Command buildEventRequest(short index) {
      return new Command(15, ByteUtils.shortToBytes(index));
   }

   /**
    * A page of 18 or more events continues from the id of its last event. A shorter or missing
    * page returns -1, which ends the event phase.
    */
   private short lastEventId(EventRecord[] events) {
      if(events == null) {
         return -1;
      } else if(events.length < 18) {
         return -1;
      } else {
         int size = events.length;
         return events[size - 1].id;
      }
   }

   /**
    * arg1 packs the device id into the high 16 bits over BFactory.resolveId of that id in the low
    * bits; arg2 is the relay code and obj the end time.
    */
   private void postRelayEnd(int relayCode, long endTime) {
      Log.v(TAG, "relayEnd " + relayCode);
      Message msg = this.handler.obtainMessage();
      msg.what = 300;
      msg.arg1 =
         BFactory.resolveId(BFactory.getId(this.getDeviceType())) |
         BFactory.getId(this.getDeviceType()) << 16;
      msg.arg2 = relayCode;
      msg.obj = Long.valueOf(endTime);
      this.handler.sendMessageDelayed(msg, 100L);
   }

   /**
    * Registers HOLTER2 with BFactory as a BLE device with type code 206, not opened automatically,
    * with this class as its handler.
    */
   public static void startThreads() {
      DeviceConnectInfo info = new DeviceConnectInfo();
      info.deviceType = DeviceType.HOLTER2;
      info.typeCode = 206;
      info.extraCodes = new int[]{206};
      info.linkType = BFactory.ProtocolType.BLE;
      info.autoOpen = false;
      info.handlerClass = HolterFetchOperation.class;
      BFactory.registerDevice(info);
   }

   /**
    * The payload is the same constant on every call, so each block page is requested identically.
    */
   private Command buildFetchRequest() {
      byte[] payload = ByteUtils.intToBytes(65536);
      return new Command(56, payload);
   }

   private Command buildSyncRequest(int index) {
      byte[] payload =
         ByteUtils.intToBytes(TimestampCodec.packTimestamp((long) (1000 * index)));
      return new Command(54, payload, true);
   }

   /**
    * index is already in ms. Byte 3 of the payload is replaced by 60, the interval resolveHrIndex
    * expects in state 3.
    */
   private Command buildMinuteRequest(int index) {
      byte[] payload =
         ByteUtils.intToBytes(TimestampCodec.packTimestamp((long) index));
      payload[3] = 60;
      return new Command(57, payload);
   }

   /**
    * Sleeps 10 ms before a follow-up request is returned; an interruption is printed and the sleep
    * is cut short.
    */
   private void pause() {

      try {
         Thread.sleep(10L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }


   /**
    * Like buildMinuteRequest, but with 1 in byte 3, the interval expected in state 4.
    */
   private Command buildSecondRequest(int index) {
      byte[] payload =
         ByteUtils.intToBytes(TimestampCodec.packTimestamp((long) index));
      payload[3] = 1;
      return new Command(57, payload);
   }

   private Command buildEcgRequest(int index) {
      Log.v(TAG, "ECG length start index = " + index);

      byte[] payload = ByteUtils.intToBytes(TimestampCodec.packTimestamp((long) index));
      return new Command(58, payload);
   }

   @Override
   public DeviceType getDeviceType() {
      return DeviceType.HOLTER2;
   }

   /**
    * Each key is read on its own, and ecgDeadLine comes last. So an ECG deadline sets state 5 even
    * when cancelRelay or relay appear in the same map. cancelRelay resets the state whatever its
    * value.
    */
   @Override
   public void onCommandQueued(HashMap args) {
      if(args == null) {
         return;
      }

      Integer cancel = (Integer)args.get("cancelRelay");
      if(cancel != null) {
         this.relayState = 0;
      }

      Integer relay = (Integer)args.get("relay");
      if(relay != null) {
         Integer command = relay;
         // relay names the command that starts a phase. 57 always enters the 1 s state 4, while
         // state 3 is reached only from the block phase.
         switch(command) {
            case 15:
               this.relayState = 1;
               break;
            case 56:
               this.relayState = 2;
               break;
            case 57:
               this.relayState = 4;
               break;
            case 58:
               this.relayState = 5;
            default:
         }
      }

      Boolean refetch = (Boolean)args.get("vrgRefetch");
      if(refetch != null) {
         this.refetchVrg = refetch.booleanValue();
      }
      Long dead_line = (Long)args.get("vrgDeadLine");
      if(dead_line != null) {
         this.vrgDeadLine = dead_line.longValue();
      }
      Integer vrg_record_index = (Integer)args.get("vrgIndex");
      if(vrg_record_index != null) {
         this.vrgCursor = vrg_record_index.intValue();
      }

      Long hr_dead_line = (Long)args.get("hrDeadLine");
      if(hr_dead_line != null) {
         this.hrDeadLine = hr_dead_line.longValue();
      }

      Long ecg_dead_line = (Long)args.get("ecgDeadLine");
      if(ecg_dead_line != null) {
         this.relayState = 5;
         this.ecgDeadLine = ecg_dead_line.longValue();
         // ECG fetching starts 31,000 ms before the deadline.
         this.ecgResumeTime = this.ecgDeadLine - 31000L;
      }
   }

   @Override
   public boolean shouldRetry(int cmd, int status) {
      return this.delegate.canSkip(cmd, status);
   }

   @Override
   public byte[] encodeCommand(Command command) {
      int index;
      // The decoded index is only logged; the delegate does the actual encoding.
      if(command.type == 54) {
         long t = TimestampCodec.unpackTimestamp(ByteUtils.readInt(command.payload, 0));
         index = (int)(t / 1000L);
         Log.v(TAG, "mdVRG send =" + index);
      }

      return this.delegate.encodeCommand(command);
   }

   @Override
   public DataPacket[] decodePackets(int cmd, byte[] payload) {
      return this.delegate.decodeResponses(cmd, payload);
   }

   @Override
   public int getResponseTimeout(int p) {
      return this.delegate.resolveInterval(p);
   }

   /**
    * Every packet is first posted to the handler as message 200 with its status and payload,
    * before any state check. Within a phase, a packet whose channel is not that phase's command
    * gets no next request. A positive status leaves the parsed result null, which ends phases 1 to
    * 4 and, in phase 5, repeats the request from the current resume time.
    */
   @Override
   public Command parseResponse(DataPacket packet) {
      Message msg = this.handler.obtainMessage();
      msg.what = 200;
      msg.arg1 = BFactory.getId(this.getDeviceType());
      msg.arg2 = packet.channelIndex;
      HashMap args = new HashMap();
      args.put("status", packet.status);
      args.put("detail", packet.payload);
      msg.obj = args;
      this.handler.sendMessageDelayed(msg, 100L);
      Log.v(TAG, "onNextOperation next command = " + packet.channelIndex);

      // Channel 10 drops any running phase back to idle.
      if(packet.channelIndex == 10) {
         this.relayState = 0;
         this.buildSyncRequest(0);
      }

      switch(this.relayState) {
         case 1: {
            if (packet.channelIndex != 15) return null;
            EventRecord[] events = null;
            if (packet.status <= 0) {
               events = EventRecord.parseArray(packet.payload, 0, packet.payload.length);
            }

            short last = lastEventId(events);
            if (last == -1) {
               postRelayEnd(15, 0);
               this.relayState = 0;
               return null;
            } else {
               Command request = buildEventRequest(last);
               pause();
               return request;
            }
         }
         case 2: {
            if (packet.channelIndex != 56) return null;
            EcgBlock[] blocks = null;
            if (packet.status <= 0) {
               blocks = EcgBlock.parseArray(packet.payload, 0, packet.payload.length);
            }

            int check = checkVrgResult(blocks);
            // When the block pages run out, the relay reports 56 and moves straight into the 60 s
            // heart-rate phase from time 0.
            if (check == -1) {
               postRelayEnd(56, 0);
               this.relayState = 3;
               return buildMinuteRequest(0);
            }

            Command request = buildFetchRequest();
            pause();
            return request;
         }
         case 3: {
            if (packet.channelIndex != 57) return null;
            HeartRateRecord[] hrRecords = null;
            if (packet.status <= 0) {
               hrRecords = HeartRateRecord.parse(packet.payload, 0, packet.payload.length);
            }

            int next = resolveHrIndex(hrRecords);
            if (next == -1) {
               postRelayEnd(57, 0);
               return null;
            } else if (next == -2) {
               return null;
            } else {
               Command request = buildMinuteRequest(next);
               pause();
               return request;
            }
         }
         case 4: {
            if (packet.channelIndex != 57) return null;
            HeartRateRecord[] hrRecords = null;
            if (packet.status <= 0) {
               hrRecords = HeartRateRecord.parse(packet.payload, 0, packet.payload.length);
            }

            int next = resolveHrIndex(hrRecords);
            if (next == -1) {
               // The 1 s phase reports 157 rather than 57 and carries hrDeadLine as its end time.
               postRelayEnd(157, hrDeadLine);
               return null;
            } else if (next == -2) {
               return null;
            } else {
               Command request = buildSecondRequest(next);
               pause();
               return request;
            }
         }
         case 5: {
            if (packet.channelIndex != 58) return null;
            Log.v(TAG, "onNextOperation ecg status = " + packet.status);
            EcgSlice slice = null;
            if (packet.status <= 0) {
               slice = EcgSlice.parse(packet.payload, 0, packet.payload.length);
            }

            Log.v(TAG, "onNextOperation ecg slice = " + slice);
            // Slices starting earlier than the resume time get no follow-up request. A null slice
            // still goes through, so the last request is repeated.
            if (slice == null || TimestampCodec.unpackTimestamp(slice.timestamp) >= this.ecgResumeTime) {
               int result = onPacketReceived(slice);
               Log.v(TAG, "onNextOperation ecg next = " + result);
               if (result == -1) {
                  postRelayEnd(58, this.ecgDeadLine);
                  return null;
               } else {
                  Command request = buildEcgRequest(result);
                  pause();
                  Log.v(TAG, "onNextOperation ecg next request = " + request);
                  return request;
               }
            }
            return null;
         }
         default:
            break;
      }

      return null;

   }

   @Override
   public boolean isResponseValid(int cmd, int payloadLength) {
      return this.delegate.isAcceptable(cmd, payloadLength);
   }
}
