/*
 * Records 16-bit mono microphone audio at 44100 Hz and shares it among three loops through locked
 * state. recordLoop runs on whichever thread calls startCapture. It cuts the stream into
 * half-second frames and stores them in a preallocated ring and a shared list. It also hands a
 * downsampled copy to runWaveLoop through waveLock, and wakes runFrequencyAnalysis through
 * freqLock once minFrames frames are waiting. The frequency loop detects a value for overlapping
 * frame groups, smooths it with updateFrequency and posts it to the handler. After openOutput sets
 * saving, every raw read also feeds the MP3 encoder until finishEncoding stops it and closes the
 * file.
 */
package com.sellarel.mcloud.background.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.buihha.audiorecorder.SimpleLame;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 *         Records PCM audio from the microphone, downsamples it for the
 *         waveform display, detects the fetal heart frequency from groups of
 *         frames and optionally encodes the recording to an MP3 file.
 */
public class AudioCapture {
	
	// Audio Capture configuration parameters
	private static int sampleRate = 44100; // in Hertz  
	private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private static int encoding = AudioFormat.ENCODING_PCM_16BIT;
	private static String logTag = "MedAudio";
    /**
     * Passed as the first argument of sendStatus, so it travels in arg2 of a what-200 message.
     */
    public static int waveMessage = 4;	// message type for wave data sent to the handler
    public static int freqMessage = 2;  // message type for frequency sent to the handler
	
	/**
	 * Static, so one flag is shared by every instance; recordLoop keeps reading while it is true
	 * and stopCapture clears it.
	 */
	private static volatile boolean running;
	
	// Audio to process frequency
	private short latestFrame[];
	/**
	 * With 22050 samples per frame this keeps 22050/401 = 54 samples, which is the length given to
	 * waveSamples.
	 */
	private static int downsampleFactor = 401;
	/**
	 * Allocated in recordLoop as maxFrames arrays of 22050 samples; slots are reused in turn, and
	 * the shared list holds references to them, not copies.
	 */
	private short frameRing[][];	//帧缓存循环使用

	/**
	 * Guards additions to encodeQueue and is notified after each one.
	 */
	private Object frameLock;
	private volatile boolean analyzing;
	/**
	 * Set by recordLoop once enough frames are queued and cleared by runFrequencyAnalysis after
	 * each posted result.
	 */
	private boolean frameReady; // 是否需要检测频率
	private Object freqLock;
	private short waveSamples[];
	private volatile boolean waveRunning;
	/**
	 * Read and cleared only while holding waveLock; true means waveSamples holds a new downsampled
	 * frame.
	 */
	private boolean waveReady; //是否需要上传音频波形大数据
	private Object waveLock;
	private SignalProcessor processor = new SignalProcessor();
	private Handler handler;	// to update the UI thread
	private FrequencyDetector frequencyAnalyzer;		// wraps functions to detect frequency
	
	// capture和voice detection的共享缓存
	private byte maxFrames = 20;							// 最大存储数量
	/**
	 * Filled by recordLoop only while it holds fewer than maxFrames entries; takeFrameGroup
	 * removes the four oldest at a time.
	 */
	private ArrayList frames; 							// pcm, shared queue
	/**
	 * 0.5 s at 44100 Hz gives 22050 samples per frame.
	 */
	private double bufferSeconds = 0.5d;				// 每帧的时长（秒）
	/**
	 * Eight frames make one 4 s analysis group of 176400 samples.
	 */
	private byte minFrames = 8;						// 触发监听的最低音频帧下限
	private byte framesPerGroup = 4;					// 每次最多获取的音频帧数量
	private AudioRecord audioRecord;
	
	private volatile boolean saving; //是否要退出进行写mp3的工作
	private String outputPath; 
	private FileOutputStream fileStream ;
	private DataOutputStream dataStream;
	private com.buihha.audiorecorder.DataEncodeThread encodeThread;
	private com.buihha.audiorecorder.SampleBuffer encodeBuffer;
	private ArrayList encodeQueue ;
	private int writeCount ;
	private DataInputStream inputStream = null;
	/**
	 * read fills a short array, so this counts samples (shorts) rather than bytes; zero or a
	 * negative error code skips processing.
	 */
	private int lastReadCount;  //最近一次数据读取返回的字节数
	
	/* Smoothing filter parameters */
	public double tolerance ; // 变化超过10%给予剔除
	private int pendingCount;
	private String filePath;
	public int stableCount; // 连续稳定计数
	public double lastStable; // 最近一次稳定的频率
	public double frequency ; // 最终输出值
	public double previousFrequency;
	public double delta; // 与前一次频率的差值
	public int zeroCount; // 0频率计数
	
	/**
	 * Frame and wave buffers are sized later, in recordLoop; the handler is used by every
	 * sendStatus call.
	 */
	public AudioCapture(Handler mhandler){
		frameRing = new short [maxFrames][];
		saving =false;
		frameLock = new Object();
		freqLock = new Object();
		waveLock = new Object();
		analyzing = false;
		frameReady =false;
		waveRunning = false;
		waveReady = false;
		audioRecord = null;
		encodeQueue =  new ArrayList(10);
		frames = new ArrayList(maxFrames);
		writeCount=0;
		pendingCount =0;

		 tolerance = 0; // 变化超过10%给予剔除
		 stableCount =0; // 连续稳定计数
		 lastStable =0d; // 最近一次稳定的频率
		 frequency =0d; // 最终输出值
		 previousFrequency =0d;
		 delta=0d; // 与前一次频率的差值
		 zeroCount=0; // 0频率计数
		
		this.handler = mhandler;
		frequencyAnalyzer = FrequencyDetector.getInstance();
	}
	
	/**
	 * The encoder buffer holds 20 times bufSize samples, and LAME is set up for mono at the same
	 * input and output rate. audioRecord and fileStream must already exist, because the encode
	 * thread writes to the stream and is driven by position notifications every 160 frames.
	 */
	private void startEncoder(int frq, int bufSize){
		encodeBuffer = new com.buihha.audiorecorder.SampleBuffer(20 * bufSize);
		SimpleLame.init(frq, 1, frq, 32);
		encodeThread = new com.buihha.audiorecorder.DataEncodeThread(encodeBuffer,fileStream,bufSize);
		encodeThread.start();
		
		audioRecord
				.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
		audioRecord.setPositionNotificationPeriod(160);
		saving = true;
	}
	
	/**
	 * Posts a what-200 message carrying errCode in arg2 and a map whose "status" is commandID and
	 * whose "detail" is the path string.
	 */
	private void sendStatus(int errCode,int commandID,String path){
		Message msg = handler.obtainMessage();
        msg.what = 200;
        // Packs the device id into both 16-bit halves; for example an id of 5 gives 5 | (5 << 16)
        // = 327685.
        msg.arg1 = BFactory.getId(DeviceType.FETAL_HEART)
                | (BFactory.getId(DeviceType.FETAL_HEART) << 16);
        msg.arg2 = errCode;
        HashMap map=new HashMap();
        map.put("status",commandID);
        map.put("detail",path);
        msg.obj=map;
        handler.sendMessage(msg);
	}
	
	/*
	 * Keeps every downsampleFactor-th sample of the buffer.
	 */
	private short[] downsample(short[] source){
		
		// For a 22050-sample frame this runs 54 times, reading indices 0, 401, and so on up to
		// 21253.
		for (int i=0;i<source.length/downsampleFactor;i++){
			waveSamples[i]=source[i*downsampleFactor];
		}
		
		// Returns the shared field itself, so runWaveLoop reads the same array that the next call
		// overwrites.
		return waveSamples; 
	}
	
	/**
	 * Each output is |s[i]| plus the sum of (|s[i+j]| - |s[i]|) for j = 1..9, divided by 10. For
	 * example, s[i] = 100 with nine neighbours of 200 gives 900/10 + 100 = 190. The output is 10
	 * shorter than the input (54 becomes 44), and input shorter than 10 makes the array size
	 * negative and throws.
	 */
	private short[] smoothAmplitude(short[] source){
		
		short [] target=new short[source.length-10];
		for (int i=0;i<target.length;i++){
			int cumulate=0;
			for (int j=1;j<10;j++){
				cumulate+=(Math.abs(source[i+j])-Math.abs(source[i]));
			}
			cumulate/=10;
			target[i]=(short) (cumulate + Math.abs(source[i]));
		}
		
		return target;
	}
	
	/**
	 * Loops until running is false or the recorder leaves the initialized state. Each read is
	 * appended to pcmBuffer, and whatever overflows a full frame is kept in never for the next
	 * frame. Each full frame triggers downsampling, storage in the ring and list, and wake-ups for
	 * the other loops.
	 */
	private void recordLoop(){
		//每一次读字节数
		int bufferSize=AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
		short audioData[] = new short[bufferSize];

		// PCM音频临时缓存
		short pcmBuffer[] = new short[(int)(sampleRate * bufferSeconds)];
		waveSamples = new short[(int)(bufferSeconds * sampleRate / downsampleFactor)];
		// 上一帧写满后剩余的数据
		short never [] = new short[bufferSize];
		long start = System.currentTimeMillis();
		long last = System.currentTimeMillis();
		// Preallocates every ring slot once, so later frames are copied into existing arrays
		// instead of being allocated.
		for (int i=0;i<maxFrames;i++){
			frameRing[i] = new short[(int)(bufferSeconds*sampleRate)];
		}
		long rawlen=0l;
		long cost1=0,cost3=0,cost4=0,cost5=0,cost6=0;
		int r=0;
		// Number of overflow samples waiting in never to start the next frame.
		int pcmBufferPos = 0;	// 留给下一帧的剩余数据长度
		// Number of samples already placed in pcmBuffer for the current frame; 0 marks the start
		// of a new frame.
		int remainBytes=0; 
		int writeFrameIndex=0;              //写入帧
		while (running) {
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED){
					// Shares the monitor that stopCapture holds while stopping and releasing, and
					// rechecks running so recording is not restarted after a stop.
					synchronized (AudioCapture.this ){
						if ( running ){ 
							audioRecord.startRecording();
						}
					}
				}else{
					lastReadCount = audioRecord.read(audioData, 0, audioData.length);

					if (lastReadCount > 0){
						long cost = System.currentTimeMillis()-last;
						last = System.currentTimeMillis();

						if (saving){
							rawlen+=cost;
							r++;
							if (cost3>10||cost1>10||cost4>10||cost5>10||cost6>10 )
								Log.i(logTag, "record buffer = " + lastReadCount + " bytes, gap =" + cost + "ms , avg="+ (rawlen*1.0f/r) + "mslock cost="+cost3+",save="+cost1+","+cost4+","+cost5+","+cost6);
						}

						long fillCost, restoreStart, restoreEnd;
						// At the start of a frame, the buffer is zeroed and any overflow from the
						// previous read is copied to its front.
						if (remainBytes==0) {	//清空在上一次结束时要填充0，所以不用多次清0.
							fillCost = System.currentTimeMillis()-last;
							Arrays.fill(pcmBuffer, (short) 0);
							if (pcmBufferPos > 0){
								restoreStart = System.currentTimeMillis()-last;
								System.arraycopy(never, 0, pcmBuffer, 0,  pcmBufferPos);
								restoreEnd = System.currentTimeMillis()-last;
								remainBytes += pcmBufferPos;
							} else {
								restoreStart = -1;
								restoreEnd = -1;
							}
						} else {
							restoreStart = -1;
							restoreEnd = -1;
							fillCost = -1;
						}

						long copyStart, copyEnd, spillStart, spillEnd;
						// Example: with 21000 samples already buffered and a 1792-sample read,
						// 22792 ≥ 22050. So 1050 samples complete the frame, and the remaining 742
						// go into never with pcmBufferPos set to 742.
						if (remainBytes + lastReadCount < pcmBuffer.length) {
							copyStart = System.currentTimeMillis()-last;
							//全部写入pcmbuffer
							System.arraycopy(audioData, 0, pcmBuffer, remainBytes, lastReadCount);
							copyEnd = System.currentTimeMillis()-last;
							remainBytes+=lastReadCount;
							spillStart = -1;
							pcmBufferPos = 0;
							spillEnd = -1;
						} else {
							int leftBytes = remainBytes+lastReadCount-pcmBuffer.length; //串中剩余字节数
							copyStart = System.currentTimeMillis()-last;
							System.arraycopy(audioData, 0, pcmBuffer, remainBytes, lastReadCount- leftBytes);
							copyEnd = System.currentTimeMillis()-last;
							remainBytes+=(lastReadCount- leftBytes);//写满

							//预先保存剩余数据
							spillStart = System.currentTimeMillis()-last;
							System.arraycopy(audioData,lastReadCount-leftBytes, never, 0, leftBytes);
							spillEnd = System.currentTimeMillis()-last;
							pcmBufferPos=leftBytes;//设置写入位置
						}
						cost3 = System.currentTimeMillis()-last;

						if (cost3>10){
							Log.d(logTag,"recorded returned = "+lastReadCount+",r ="+cost3
									+", System.arraycopycopy gap cost= "+fillCost+",new"+restoreStart+","+restoreEnd+","+copyStart+","+copyEnd+",new "+spillStart+","+spillEnd);
						}

						// The whole raw read goes to the encoder, independent of how it was split
						// across frames.
						if (saving){
							encodeBuffer.put(audioData, lastReadCount);
						}

						//this.pcmBuffer.length = 0.5s * 44100
						if (remainBytes >= bufferSeconds * sampleRate) {
							long now1 =System.currentTimeMillis();
							// Downsampling happens before the waveform thread is woken, so it sees
							// this frame's samples.
							waveSamples=downsample(pcmBuffer);//每1个周期降1次采样
							synchronized (waveLock){
								waveReady=true;
								waveLock.notifyAll();
							}
							cost1 = System.currentTimeMillis()-last;

							boolean stored;
							// When the list already holds maxFrames frames, this frame is not
							// stored and the slot index does not advance. The list always holds
							// the most recently written slots, fewer than maxFrames of them, so
							// the slot reused here is never one still queued.
							synchronized (this.frames){
								stored = this.frames.size() < this.maxFrames;
								if (stored){
									latestFrame = frameRing[writeFrameIndex%maxFrames];
									System.arraycopy(pcmBuffer, 0, latestFrame, 0, pcmBuffer.length);
								}
							}

							//push to encoding queue
							if (saving) {
								synchronized (frameLock) {
									encodeQueue.add(latestFrame);
									frameLock.notifyAll();
								}
							}
							cost4 = System.currentTimeMillis()-last;

							//复制进入并发队列，其他线程可以从中取出音频帧进行处理,压缩
							synchronized (this.frames){
								try{
									if (stored){
										this.frames.add(latestFrame); //pre allocated 
									}
								}catch (Exception ex){
									frames.clear();
									ex.printStackTrace();
									break;//异常，退出
								}
								cost5 = System.currentTimeMillis()-now1;
								// Wakes the frequency loop only when at least minFrames (8) frames
								// are available, enough for takeFrameGroup to build a group.
								if (this.frames.size()>=this.minFrames){
									frameReady=true;
									synchronized (freqLock){
										freqLock.notifyAll();
									}
									//notify freq thread
								}
								cost6 = System.currentTimeMillis()-now1;
								//写入位置后移
								//进入下一轮准备工作
								if (stored) writeFrameIndex+=1;
								// Resetting to 0 makes the next pass zero the buffer and restore
								// the overflow samples.
								remainBytes = 0;    //标记为0即可
							}
						} else {
							cost1 = -1;
							cost4 = -1;
							cost5 = -1;
							cost6 = -1;
						}
					}
				}
			} else {
				// A recorder that is not initialized ends the loop, which returns control to
				// startCapture.
				break;
			}
		}
		long end = System.currentTimeMillis();
		Log.i(logTag, "record total len" +(end-start)+ "ms,times =" + r + ",writing ="+writeCount);
	}
	

    /**
     * Joins the first minFrames frames into one array and removes the oldest four.
     */
    private short[] takeFrameGroup(){
    	// Concatenates frames 0..7 (8 × 22050 = 176400 samples) and then drops only four.
    	// Consecutive groups therefore overlap by four frames, or 2 s. Returns null when fewer
    	// than minFrames frames are queued.
    	synchronized (frames){
    		int size = frames.size();
	    	short grouped [] = null;
    		if (size>=minFrames){
    			short [] tmp=null;
    			for (int i=0;i< minFrames;i++){
    				try{
    					tmp = (short[])frames.get(i);
    					if (i==0) {
    						grouped= new short[tmp.length* minFrames];
    					}
    				}catch (Exception ex){
    					ex.printStackTrace();
    				}
    				Log.e(logTag, "出列" + tmp[0]+"/"+tmp[1]);
    				System.arraycopy(tmp, 0, grouped, tmp.length*i, tmp.length);
    			}
    			frames.remove(0); //remove old one
    			frames.remove(0); //remove old one
    			frames.remove(0); //remove old one
    			frames.remove(0); //remove old one
    		}
    		return grouped;
    	}
    }
    
	
	/**
	 * When the buffer size is ERROR_BAD_VALUE no recorder is created and audioRecord stays null.
	 */
	private void createRecorder(){
		// get the min buffer size
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);

		if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
			Log.i(logTag, "bufferSize:" + bufferSize);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encoding, bufferSize);
		} else
			Log.w(logTag, "Incorrect buffer size. Continue sweeping Sampling Rate...");
	}
	
	/* Frequency smoothing */
	public double updateFrequency(double freq){
		// Readings from 110 to 160 are accepted at once. Example with lastStable 140 and readings
		// 170, 172, 174, 175: 170 differs by 30 > 14 and shows 140, 172 and 174 are within 10% but
		// show 140 on counts 1 and 2, and 175 reaches count 3 and is shown and kept.
		if(freq>=110 && freq<=160 ){ // this freq is stable
			lastStable=freq;
			previousFrequency=freq;
			frequency=freq;
			stableCount=0;
			zeroCount=0;
		}else if (freq==0){
			// The first two zero readings in a row keep showing lastStable; from the third on, 0
			// is shown.
			zeroCount++;
			if (zeroCount<=2){
				frequency=lastStable;
			}else{ 
				frequency=freq;
			}
			previousFrequency=freq;
			stableCount=0;
		}else{
			delta=Math.abs(freq-previousFrequency);
			// When previousFrequency is 0, tolerance is 0, so any out-of-range nonzero reading
			// counts as a change and shows lastStable.
			tolerance=0.10*previousFrequency; // compute tolerance value 10% of previous freq
			if (delta>tolerance){ // freq has changed more than 10% than previous freq, skip this one, display previous stable value
				frequency=lastStable;
				stableCount=0;
			}else{ 
				stableCount++;
				if (stableCount<=2){
					frequency=lastStable; // display previous stable value
				}else{ // freq is stable
					frequency=freq;
					lastStable=freq;
				}				
			}
			previousFrequency=freq; 
			zeroCount=0;
		}
		System.out.print("fetal heart= "+ freq+"\t=>" + frequency + "\n");
		return frequency;
	}
	
	
	// Opens the output file and starts the MP3 encoder
	public void openOutput(String path){ 
		// Any existing file at the path is deleted first. An exception while opening is only
		// printed, and the encoder is still started with four times the minimum buffer size.
		this.filePath = path;
        outputPath = path;
		try {
			File amrFile = new File(filePath);
            if (amrFile.exists()) {
                amrFile.delete();
            }
			fileStream = new FileOutputStream(amrFile);
			dataStream = new DataOutputStream(
		            new BufferedOutputStream(fileStream));
		} catch (Exception e) {
			e.printStackTrace();
		}  
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
		
		startEncoder(sampleRate, bufferSize*4);
        saving = true;
	}
	
    /**
     * Returns false without doing anything if capture is already running. Otherwise it blocks in
     * recordLoop on the calling thread, and resets the smoothing state only after the loop ends.
     */
    public boolean startCapture() { 
        if (running) return false;
        if (audioRecord==null) createRecorder();
        this.frames.clear(); 
        running=true;
        recordLoop();
        resetStats();
        return true;
    }
    
    
    /**
     * Clears running, then waits 50 ms to let an in-flight read return. It stops and releases the
     * recorder under the same monitor that guards startRecording, so the next startCapture builds
     * a new recorder.
     */
    public void stopCapture() {
    	if (audioRecord !=null) {
    		running=false;
	    	try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace(); 
			} 
	    	synchronized (this){ 
	    		if (audioRecord.getRecordingState()==AudioRecord.RECORDSTATE_RECORDING)
	    			audioRecord.stop();
	    		audioRecord.release();
	    		audioRecord=null;
	    	}
    	}
    	// Removes queued handler messages whose what equals these codes.
    	if (this.handler!=null){
    		this.handler.removeMessages(waveMessage);
    		this.handler.removeMessages(freqMessage);
    	}
    }
    
    /**
     * Creates the media directory if needed and returns a name made of a fixed prefix, the current
     * local time and .mp3; the file itself is not opened here.
     */
    public String createOutputPath(){
    	
    	String dictory = com.buihha.audiorecorder.RecordingStorage.getRootPath()+"/vitalink/media";
		File mFile = new File(dictory);
		if (!mFile.exists()){
			mFile.mkdirs();  
		}
		outputPath = dictory+"/"+"安康胎心";

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss");
		outputPath += dateFormat.format(new Date());
		outputPath +=".mp3";
		return outputPath;
    }
    
   
    /**
     * Clears saving so recordLoop stops feeding the encoder, sends message 1 to the encode thread
     * and joins it. The streams are closed only after that. openOutput must have run first, since
     * encodeThread is used directly.
     */
    public void finishEncoding(){
    	saving =false;
    	try {
    		Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
        	Log.d(logTag, "waiting for encoding thread");
        	encodeThread.join();
        	Log.d(logTag, "done encoding thread"); 
    	} catch (InterruptedException e) {
    		Log.d(logTag, "Faile to join encode thread");
    	}finally{
    		try {
    			if (fileStream != null){
    				fileStream.close();
    				fileStream=null;
    			}
			} catch (IOException e) {
				e.printStackTrace();
			}
    	    
    	}  
    	try{
    		if (dataStream != null){
    			dataStream.close();
    			dataStream=null;
    		}
    	} catch (java.io.IOException e) {
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * Runs on the calling thread. stopFrequency clears the flag and wakes the thread, so the loop
     * ends after its current pass.
     */
    public void runFrequencyAnalysis() {
        analyzing=true;
        while (analyzing){
        	short [] frame ;
            synchronized (freqLock){
            	// The loop also exits its wait when stopFrequency clears analyzing; an interrupt
            	// is only logged.
            	while(!frameReady && analyzing){
	            	try {
						 freqLock.wait();
					} catch (InterruptedException e) {
						Log.d(logTag, "stopAudioProcessingToGetFreq");
					}
            	}
            	// Called while freqLock is held, and takeFrameGroup then also locks frames.
            	frame = takeFrameGroup(); 
            }
            if (frame==null) continue;
            double freq =frequencyAnalyzer.detectFrequency(frame);
        	
        	freq = updateFrequency(freq);
        	
        	Log.d (logTag, "recorded returned = after getFreq");
        	sendStatus(freqMessage,0,Double.toString(freq));
        	// Cleared after posting; recordLoop sets it again once minFrames frames are queued.
        	frameReady=false;
        	Log.d (logTag, "getFreq");
        	Log.d (logTag, "recorded returned =  after sendMessage");
        } 
    }
    
    public void resetStats(){
		 tolerance = 0; // 变化超过10%给予剔除
		 stableCount =0; // 连续稳定计数
		 lastStable =0d; // 最近一次稳定的频率
		 frequency =0d; // 最终输出值
		 previousFrequency =0d;
		 delta=0d; // 与前一次频率的差值
		 zeroCount=0; // 0频率计数
    }
    
    /**
	 * Clean up any residual data that can be accessed
	 */
    @Override
    protected void finalize() throws Throwable {
    	frequencyAnalyzer=null;
    	super.finalize();
    }

	/**
	 * Changes the flag under freqLock and notifies, so a thread blocked in the wait sees the
	 * change at once.
	 */
	public void stopFrequency() {
		synchronized (freqLock){
			analyzing=false;
			freqLock.notifyAll();
		}
	}
	
	/**
	 * Each pass posts the smoothed waveform (44 values from 54 samples) as the text form of the
	 * array.
	 */
	public void runWaveLoop() {
        waveRunning=true;
        while (waveRunning){
            synchronized (waveLock){
            	while(!waveReady && waveRunning){
	            	try {
						waveLock.wait();
					} catch (InterruptedException e) {
						Log.d(logTag, "stopAudioWaveDataGetting");
					}
            	}
            	// Reached when stopWave wakes the loop with no new data, which ends the loop.
            	if (!waveReady) break;
            	short []  shortwaves=smoothAmplitude(waveSamples);
            	sendStatus(waveMessage, 0, Arrays.toString(shortwaves));
            	waveReady=false;
            }
		}
    }

	/**
	 * Changes the flag under waveLock and notifies, so a thread waiting in runWaveLoop exits.
	 */
	public void stopWave() {
		synchronized (waveLock){
			waveRunning=false;
			waveLock.notifyAll();
		}
	}
}
