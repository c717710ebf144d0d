/*
 * Search filter: channel, three type bytes, and a start and end NSTime range.
 */
package com.dravatec.nesdk;

public class NSSearchConditions {
	public int chnn;
	public byte diskType;
	public byte mediaType;
	public byte chnType;
	public NSTime startTime;
	public NSTime endTime;
	
	public NSSearchConditions() {
		startTime = new NSTime();
		endTime = new NSTime();
	}
}
