/*
 * A fixed array of 16 NSVideoEncode entries, each created up front so none is null.
 */
package com.dravatec.nesdk;

public class NSAllVideosEncode {
	public static final int MAX_CH = 16;
	public NSVideoEncode vEncode[];

	public NSAllVideosEncode() {
		vEncode = new NSVideoEncode[MAX_CH];
		for(int i=0;i<MAX_CH;i++){
			vEncode[i]=new NSVideoEncode();
		}
	}
}
