/*
 * Labels each sample of a movement series with a sleep state (0 idle, 1 light sleep, 2 deep sleep)
 * in one pass through a state machine. Running counters keep the current stillness streak,
 * movement streak, summed intensity and flagged-sample count, and the thresholds they are compared
 * with come from one of two parameter sets. When a transition is confirmed, the new state is also
 * written back over a number of earlier samples, so an output entry can change after it is first
 * set. Two helpers format a time record as text and count hour boundaries between two such texts.
 */
package com.renvolix.android.ble.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SleepCal{  
	/**
	 * Returns an array of length len, or null when movein is null or len is below 1; only
	 * movein[0..len-1] is read. Sensitivity 0 picks the first parameter set, and any value above 1
	 * is treated as 1.
	 */
	static public int[]   SleepTracking_MIO(int movein[],int len,int Sensitivity){//活动数据搁在movein里面
		if (movein == null || len < 1) {
			return null;
		}
		int sleep_result[];
		// Index 0 and index 1 hold alternative thresholds; the sensitivity value picks which one
		// every comparison below uses.
		SleepFActor ActiveData[]=new SleepFActor[2];//entire day/sub night
		ActiveData[0]=new SleepFActor();
		ActiveData[1]=new SleepFActor();
		
		sleep_result=new int[len];

		// counter_count_clear counts consecutive moving samples, and counter_special_condition
		// counts samples spent in a sleep state since its last reset.
		int sml_counter_move=0;
		int sml_total_intensity=0;
		int sml_counter_count_clear=0;
		int sml_counter_count=0;//consecutive samples without movement
		int sml_sleep_state_prev=0;
		int sml_sleep_state=0;
		int sml_counter_special_condition=0;
		int sml_generate_move_data=0;
		int sml_count_intensity=0;//duration of state
		int i=0;
		int m;
		
///ACTIVE_STATE             
	final int	SML_ACTIVE_STATE_IDLE               =0;
	final int	SML_ACTIVE_STATE_LIGHT_SLEEP        =1;
	final int	SML_ACTIVE_STATE_DEEP_SLEEP         =2;
    int sensetivity=Sensitivity;
    // Clamping keeps the value usable as an index into the two-element parameter array.
    if(sensetivity>1)sensetivity=1;
    
	///////calfactor//////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	ActiveData[0].time_fallsleep=5;
	ActiveData[0].thd1=10;
	ActiveData[0].thd2=10;//shen shui yan pan
	ActiveData[0].thd3=10;//shen shui yan pan
	ActiveData[0].thd4=100;
	ActiveData[0].thd5=200;
	ActiveData[0].p1=3;
	ActiveData[0].p2=5;
	ActiveData[0].m1=3;
	ActiveData[0].c1=3;
	ActiveData[0].n1=5;
	ActiveData[0].n2a=3;
	ActiveData[0].n2b=10;
	ActiveData[0].m2a=4;
	ActiveData[0].m2b=2;
	ActiveData[0].c2a=3;
	ActiveData[0].c2b=3;	

	ActiveData[1].time_fallsleep=5;
	ActiveData[1].thd1=10;
	ActiveData[1].thd2=10;//shen shui yan pan
	ActiveData[1].thd3=10;//shen shui yan pan
	ActiveData[1].thd4=100;
	ActiveData[1].thd5=200;
	ActiveData[1].p1=2;
	ActiveData[1].p2=5;
	ActiveData[1].m1=5;
	ActiveData[1].c1=2;
	ActiveData[1].n1=10;
	ActiveData[1].n2a=3;
	ActiveData[1].n2b=15;
	ActiveData[1].m2a=5;
	ActiveData[1].m2b=3;
	ActiveData[1].c2a=2;
	ActiveData[1].c2b=2;		

 		// set the parameter based on sensitivity

for (i=0;i<len;i++){

		int move = movein[i];
		// The 128 bit marks a flagged sample: 133 becomes intensity 5 and adds one to the flagged
		// count.
		if (move > 127) {
			move = move - 128;// strip the flag bit and count flagged samples
			sml_counter_move = sml_counter_move + 1;
		} 
		
		// Intensities 0 and 1 count as stillness.
		if (move < 2) {
			move = 0;
		} 
		
		sml_total_intensity = sml_total_intensity + move;
	
		if (move == 0) {
			sml_counter_count = sml_counter_count + 1;
			sml_counter_count_clear = 0;
		} else {
			sml_counter_count_clear = sml_counter_count_clear + 1;
			sml_counter_count = 0;
			if (sml_total_intensity == 0) {
				sml_count_intensity = 0;
			}
		}
		// The window length is raised before the switch, so it is at least 1 wherever it divides
		// below.
		sml_count_intensity = sml_count_intensity + 1;
		sml_sleep_state = sml_sleep_state_prev;

  ///////state machine/////////////////////////////////////////////////////////////////////////////
		switch (sml_sleep_state) {
		case SML_ACTIVE_STATE_IDLE: 
			// After time_fallsleep (5) consecutive still samples the state jumps straight to deep
			// sleep and the back-fill of 4 marks the preceding still samples as deep too.
			if(sml_counter_count<ActiveData[sensetivity].time_fallsleep){ 
                 sml_generate_move_data = 0;
			break;
			}
			sml_generate_move_data = 4;
			sml_sleep_state = SML_ACTIVE_STATE_DEEP_SLEEP;
			sml_count_intensity = 0;
			sml_total_intensity = 0;
			sml_counter_count = 0;
			sml_counter_count_clear = 0;
			sml_counter_move = 0;
 			break;

		case SML_ACTIVE_STATE_LIGHT_SLEEP: 
		case SML_ACTIVE_STATE_DEEP_SLEEP: 
			sml_counter_special_condition = sml_counter_special_condition
					+ 1;

			// The test is average intensity ×10: a total of 12 over 6 samples gives 20, above thd1
			// of 10. From deep sleep this drops to light and back-fills counter_count_clear-1
			// earlier samples.
			if (sml_counter_count_clear >= ActiveData[sensetivity].p1
					&& (sml_total_intensity * 10) / sml_count_intensity > ActiveData[sensetivity].thd1) {
				if (sml_sleep_state == SML_ACTIVE_STATE_DEEP_SLEEP) {
					sml_generate_move_data = sml_counter_count_clear - 1;
					sml_sleep_state = SML_ACTIVE_STATE_LIGHT_SLEEP;
				} else {
					sml_generate_move_data = 0;
				}

			    // && binds tighter than ||, so either p2 moving samples with total above thd4, or
			    // a total above thd5 alone, returns to idle.
			    if (sml_counter_count_clear >= ActiveData[sensetivity].p2
						&& sml_total_intensity > ActiveData[sensetivity].thd4 || sml_total_intensity > ActiveData[sensetivity].thd5) {
					 
                   // The special counter is reset only on the short-stay path; after 30 or more
                   // sleep samples the back-fill is a fixed 5.
                   if (sml_counter_special_condition < 30) {
						sml_generate_move_data = sml_counter_special_condition + 10;
						sml_counter_special_condition = 0;
					} else {
						sml_generate_move_data = 5;
					}

					sml_sleep_state = SML_ACTIVE_STATE_IDLE;
				}

 			    // counter_count_clear is kept so the movement streak keeps growing across samples.
 			    sml_count_intensity = 0;
				sml_total_intensity = 0;
				sml_counter_count = 0;
				sml_counter_move = 0;
				break;
			}
		
			if (sml_sleep_state == SML_ACTIVE_STATE_LIGHT_SLEEP) {
				// More than m1 still samples discards the movement gathered so far.
				if (sml_counter_count > ActiveData[sensetivity].m1) {
					sml_total_intensity = 0;
					sml_counter_move = 0;
					sml_counter_count_clear = 0;
				}

				// Promotion to deep needs a full window, a low average, a stillness streak beyond
				// m1+1 and few flagged samples; the streak minus one is back-filled.
				if (sml_count_intensity >= ActiveData[sensetivity].n1
						&& (sml_total_intensity * 10) / sml_count_intensity < ActiveData[sensetivity].thd1
						&& sml_counter_count > ActiveData[sensetivity].m1+1
						&& sml_counter_move < ActiveData[sensetivity].c1) {
					sml_generate_move_data = sml_counter_count - 1;

					sml_counter_move = 0;
					sml_total_intensity = 0;
					sml_counter_count_clear = 0;
					sml_counter_count = 0;
					sml_sleep_state = SML_ACTIVE_STATE_DEEP_SLEEP;
					sml_count_intensity = 0;
					break;
				}
			    
			} else if ((sml_sleep_state == SML_ACTIVE_STATE_DEEP_SLEEP)) {
				// Clearing count_intensity here makes the n2a and n2b checks fail this sample,
				// which also avoids dividing by zero.
				if (sml_counter_count > ActiveData[sensetivity].m2a) {
					sml_total_intensity = 0;
					sml_count_intensity = 0;
					sml_counter_move = 0;
				} 
				if (sml_count_intensity >= ActiveData[sensetivity].n2a) {
					if ((sml_counter_count < ActiveData[sensetivity].m2b)
							&& (((sml_total_intensity * 10) / sml_count_intensity > ActiveData[sensetivity].thd2)
							|| (sml_counter_move >= ActiveData[sensetivity].c2a))) {
						sml_generate_move_data = sml_count_intensity - 1;

						sml_counter_move = 0;
						sml_total_intensity = 0;
						sml_counter_count_clear = 0;
						sml_counter_count = 0;
						sml_sleep_state = SML_ACTIVE_STATE_LIGHT_SLEEP;
						sml_count_intensity = 0;
						break;
					}

				}
				{
					if (sml_count_intensity >= ActiveData[sensetivity].n2b) {
						if (((sml_total_intensity * 10) / sml_count_intensity > ActiveData[sensetivity].thd3)
								|| (sml_counter_move >= ActiveData[sensetivity].c2b)) {
							sml_generate_move_data = sml_count_intensity - 1;

							sml_counter_move = 0;
							sml_total_intensity = 0;
							sml_counter_count_clear = 0;
							sml_counter_count = 0;
							sml_sleep_state = SML_ACTIVE_STATE_LIGHT_SLEEP;
							sml_count_intensity = 0;
							break;
						}
					}
				}
				
				
			}
			 // No transition on this sample, so nothing is back-filled.
			 sml_generate_move_data = 0;
		break;

		default:			 
			sml_generate_move_data = 0;
           break;
		}
         
		sml_sleep_state_prev = sml_sleep_state;
		sleep_result[i]=sml_sleep_state;
		
		// back-fill the preceding samples with the current state
		if(sml_generate_move_data>0){
			 for(m=1;m<=sml_generate_move_data;m++)
				{    int k=i-m;
					if(k>=sleep_result.length||k<0)break;//如果是对数组初始化的,不能访问buffer里面没的数据
					sleep_result[k]=sml_sleep_state;
				}
	    }

  }
			
	return sleep_result;
	}

	/**
	 * Fields are not zero-padded, e.g. month 3, day 7, hour 9, minute 5, second 0 give "…-3-7
	 * 9:5:0"; null input returns null.
	 */
	private static String getTimeString(MioUserSetting.TimeData timeData)
    {
        String time = null;

        if (timeData != null)
        {
            String month = String.valueOf(timeData.month);
            String day = String.valueOf(timeData.day);

            time = new StringBuilder(String.valueOf(timeData.year)).append("-").append(month).append("-").append(day)
                    .append(" ").append(timeData.hour).append(":").append(timeData.minute).append(":").append(timeData.second).toString();
        }

        return time;
    }

	/**
	 * Counts hour boundaries in epoch milliseconds rather than elapsed hours.
	 */
	private static long getTwoHours(String beginTime, String endTime)  
    {  
        java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
  
        try  
        {  
            Date begin = df.parse(beginTime);  
            Date end = df.parse(endTime);  
  
            // Each time is truncated to whole hours first, so two minutes across a boundary can
            // give 1 while 59 minutes inside one hour give 0.
            long between = (end.getTime()/3600000 - begin.getTime()/3600000);  
    
            return between;  
        }  
        catch (Exception e)  
        {  
            // A parse failure returns 0, the same result as two times in the same hour.
            e.printStackTrace();  
  
            return 0;  
        }  
    }  
	
}
