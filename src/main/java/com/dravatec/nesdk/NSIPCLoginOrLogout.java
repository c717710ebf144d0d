/*
 * Pairs an NSIPCStatus created up front with a one-byte loginOrLogout flag.
 */
package com.dravatec.nesdk;

public class NSIPCLoginOrLogout {

    public NSIPCStatus ipcinfo;
    public byte loginOrLogout;

    public NSIPCLoginOrLogout() {
        ipcinfo = new NSIPCStatus();
    }
}
