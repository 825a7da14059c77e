/*
 * On an SMS-received broadcast, decodes the PDUs and keeps the sender number of the last message.
 * If the current Mio connection supports mobile events, it sends that connection an alert. For a
 * sender matching a contact, the alert text is the contact name with punctuation removed and runs
 * of spaces collapsed, provided the name passes StringUtil.isLetterDigitOrNumber with or without
 * spaces; otherwise the text is the number. For a sender with no contact match, the text is the
 * number when it passes that check, else an empty string.
 */
package com.renvolix.android.ble.sdk.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsMessage;

import com.renvolix.android.ble.sdk.MioDeviceConnection;
import com.renvolix.android.ble.sdk.MioDeviceManager;
import com.renvolix.android.ble.sdk.MioHelper;
import com.renvolix.android.ble.sdk.StringUtil;

public class MIOSMSReceiver extends BroadcastReceiver {

	public static final String TAG = "ImiChatSMSReceiver";

	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	public void onReceive(Context context, Intent intent) { 
		if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {  
			SmsMessage[] messages = getMessagesFromIntent(intent);  
			String callinnumber = null;
			// Each pass overwrites the number, so for a multi-part message only the last part's
			// sender is kept.
			for (SmsMessage message : messages) {
				callinnumber = message.getOriginatingAddress();
			}
			MioDeviceConnection curConnection = MioDeviceManager.GetMioDeviceManager_MIO().curConnection;
			if(curConnection!=null&&curConnection.isSupportMoblieEvent()&&callinnumber!=null&&callinnumber.length()>0){
				// Removing '+' turns +4412345 into 4412345 before the contact lookup and before
				// the number is sent.
				callinnumber = callinnumber.replace("+", "");
				String smsUserInfo = StringUtil.getUserNameByPhone(context, callinnumber);
				if(smsUserInfo!=null&&smsUserInfo.length()!=0){//联系人
					String[] specialcharacters = new String[]{"[","~","!","@","#","$","%","^","&","*","<",">","(",")","_","-","+","=",",",".","/","?",";",":","'","\\","|","{","}","]","\"","`"};
					for(int i=0;i<specialcharacters.length;i++)
					{
						smsUserInfo = smsUserInfo.replace(specialcharacters[i],"");
					}
					// One replace pass turns four spaces into two, so the loop runs again until a
					// single space remains.
					while(smsUserInfo.indexOf("  ")>-1){
						smsUserInfo = smsUserInfo.replace("  "," ");
					}
					if(StringUtil.isLetterDigitOrNumber(smsUserInfo)){
						curConnection.SendMobileMsg(MioHelper.MOBILE_MSG_ALERT, ""+smsUserInfo);
					}
					else if(StringUtil.isLetterDigitOrNumber(smsUserInfo.replace(" ", ""))){
						curConnection.SendMobileMsg(MioHelper.MOBILE_MSG_ALERT, ""+smsUserInfo);
					}
					else{
						curConnection.SendMobileMsg(MioHelper.MOBILE_MSG_ALERT, ""+callinnumber);
					}
				}
				else if(callinnumber!=null&&callinnumber.length()!=0&&StringUtil.isLetterDigitOrNumber(callinnumber))//非联系人
				{
					curConnection.SendMobileMsg(MioHelper.MOBILE_MSG_ALERT, ""+callinnumber);
				}
				else{
					curConnection.SendMobileMsg(MioHelper.MOBILE_MSG_ALERT, "");
				}
			}
		
		}  
	}

	public final SmsMessage[] getMessagesFromIntent(Intent intent) {  
		SmsMessage retMsgs[] = null;  
		// pdus is the SMS_RECEIVED intent's array extra, with one byte array per message part.
		Object pdus[] = (Object [])intent.getSerializableExtra("pdus");  
		byte[][] pduObjs = new byte[pdus.length][];  
		for(int i = 0; i < pdus.length; i++){  
			pduObjs[i] = (byte[]) pdus[i];  
		}   
		byte[][] pdus2 = new byte[pduObjs.length][];    
		int pduCount = pdus2.length;  
		retMsgs = new SmsMessage[pduCount];   
		// Each part is decoded on its own with createFromPdu, giving one SmsMessage per part in
		// intent order.
		for(int i = 0; i < pduCount; i++){  
			pdus2[i] = pduObjs[i];    
			retMsgs[i] = SmsMessage.createFromPdu(pdus2[i]);    
		} 
		return retMsgs;  
	} 
}
