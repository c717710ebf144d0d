/*
 * Holds four NSDiskInfo entries, all created in the constructor so none is null.
 */
package com.dravatec.nesdk;

public class NSTotalDiskInfo {
	public static final int MAX_DISK = 4;
	public NSDiskInfo[] diskInfo;
	
	public NSTotalDiskInfo() {
		diskInfo = new NSDiskInfo[MAX_DISK];
		for (int i = 0; i < MAX_DISK; i++) {
			diskInfo[i] = new NSDiskInfo();
		}
	}
}
