/*
 * Stand-in for libnetsdk, the DVR's native SDK: a Robolectric shadow of PrivateNetsdk that answers
 * the native methods the app calls from one in-memory DVR (Dvr). Robolectric makes the class's
 * System.loadLibrary call a no-op, so its static fields are set up as written.
 */
package com.dravatec.stubs;

import com.dravatec.nesdk.PrivateNetsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrivateNetsdk.class)
public class ShadowPrivateNetsdk {
    public static final int VERSION = 0x010000;
    public static Dvr dvr = new Dvr();

    /** A new recorder in its first state; the old one's sessions drop. */
    public static void reset() {
        dvr.restart();
        dvr = new Dvr();
    }


    @Implementation
    protected static long API_NET_CreateClient() {
        return dvr.createClient();
    }

    @Implementation
    protected static void API_NET_DestroyClient(long llHAandle) {
        dvr.destroyClient(llHAandle);
    }

    @Implementation
    protected static int API_NET_Login(long llHandle, byte[] strIP, short port, byte[] strName, byte[] strPwd, Object objUser) {
        return dvr.login(llHandle, strIP, port, strName, strPwd);
    }

    @Implementation
    protected static void API_NET_Logout(long llHandle) {
        dvr.logout(llHandle);
    }

    @Implementation
    protected static boolean API_NET_GetOnlineStatus(long llHandle) {
        return dvr.isOnline(llHandle);
    }

    @Implementation
    protected static long API_NET_StartLiveStream(long llHandle, int use_quality, int channel, int[] ret) {
        return dvr.startLive(llHandle, use_quality, channel);
    }

    @Implementation
    protected static int API_NET_StopLiveStream(long llHandle, long llStream, int[] ret) {
        return dvr.stopLive(llHandle, llStream);
    }

    @Implementation
    protected static int API_NET_GetParam(long llHandle, int cmd, Object obj1, Object obj2) {
        return dvr.getParam(llHandle, cmd, obj1, obj2);
    }

    @Implementation
    protected static int API_NET_SetParam(long llHandle, int cmd, Object obj1, Object obj2) {
        return dvr.setParam(llHandle, cmd, obj1, obj2);
    }

    @Implementation
    protected static void API_NET_EnableCBInfo() {
    }

    @Implementation
    protected static int API_NET_GetClientVersion() {
        return VERSION;
    }
}
