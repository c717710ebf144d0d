/*
 * Holds 16 NSIPCStatus entries, all created up front, each starting with bIpcInvaild at -120,
 * which is in its negative range.
 */
package com.dravatec.nesdk;

public class NSAllIPCStatus {

	public static final int MAX_IPC = 16;
	public NSIPCStatus[] ipcstatus;
	public int total;

	public NSAllIPCStatus() {
		ipcstatus = new NSIPCStatus[MAX_IPC];
		for (int i = 0; i < MAX_IPC; i++) {
			ipcstatus[i] = new NSIPCStatus();
			ipcstatus[i].bIpcInvaild = -120;
		}
	}
}
