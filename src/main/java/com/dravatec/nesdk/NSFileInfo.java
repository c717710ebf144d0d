/*
 * One file entry whose start and end NSTime objects are created eagerly, so neither is null.
 */
package com.dravatec.nesdk;

public class NSFileInfo {
	public int chnn;
	public short partitionIndex;
	public short fileIndex;
	public NSTime startTime;
	public NSTime endTime;
	public long fileRecSize;
	public int stateType;
	
	public NSFileInfo() {
		startTime = new NSTime();
		endTime = new NSTime();
	}
}
