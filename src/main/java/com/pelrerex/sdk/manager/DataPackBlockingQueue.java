/*
 * Matches replies to requests by sequence number. registerSendSeq marks a seq as pending, and
 * putResponse stores data only for a pending seq and then clears it. removeResponse takes the
 * stored data out.
 */
package com.pelrerex.sdk.manager;

import java.util.ArrayList;
import java.util.HashMap;

public class DataPackBlockingQueue<T> extends HashMap<Integer,T> {
	
	private static final long serialVersionUID = 1L;
	
	private ArrayList<String> mSendPackHeadSeq=new ArrayList<String>();
	
	public void registerSendSeq(int seq){
		String s=String.valueOf(seq);
		// Registering the same seq twice keeps a single entry.
		if(!mSendPackHeadSeq.contains(s)){
			mSendPackHeadSeq.add(s);
		}
	}
	
	
	public synchronized T removeResponse(int seq) {
		return remove(seq);
	}


	public boolean putResponse(T data,int seq){
		String s=String.valueOf(seq);
		if(mSendPackHeadSeq.contains(s)){
			put(seq,data);
			mSendPackHeadSeq.remove(s);
			return true;
		}
		// The reply is refused when its seq was never registered or was already answered.
		return false;
	}


}
