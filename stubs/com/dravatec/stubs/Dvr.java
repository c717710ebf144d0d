/*
 * Stand-in for the vehicle video recorder (DVR) that libnetsdk talks to: one recorder held in
 * memory. Its address, port, user and password are settings, the system properties dvr.address,
 * dvr.port, dvr.user and dvr.password (defaults 127.0.0.1, 9000, admin, 123456).
 */
package com.dravatec.stubs;

import com.dravatec.nesdk.FRAME_HEAD;
import com.dravatec.nesdk.NSAllIPCStatus;
import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.nesdk.PrivateNetsdk;
import com.dravatec.nesdk.err_define;
import com.dravatec.nesdk.net_define;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Dvr {
    public final String address = System.getProperty("dvr.address", "127.0.0.1");
    public final int port = Integer.getInteger("dvr.port", 9000);
    public final String user = System.getProperty("dvr.user", "admin");
    public final String password = System.getProperty("dvr.password", "123456");

    public static final int LOCAL_CHANNELS = 4;
    public static final int NET_CHANNELS = 4;
    static final int FPS = 10;

    /** The clients by handle, each with whether its session is up. */
    private final Map<Long, Boolean> clients = new HashMap<>();
    private final Map<Long, Stream> streams = new HashMap<>();
    private long lastHandle = 0;

    public NSAllIPCStatus cameras = new NSAllIPCStatus();

    public Dvr() {
        NSIPCStatus camera = cameras.ipcstatus[0];
        camera.bIpcInvaild = 0;
        camera.localChn = LOCAL_CHANNELS;
        camera.bIpcOnLine = 1;
        camera.netDevPort = 554;
        camera.protocol = 3;
        putString(camera.devIP, "192.168.1.64");
        putString(camera.userName, "admin");
        putString(camera.version, "V1.0");
        cameras.total = 1;
    }

    public synchronized long createClient() {
        clients.put(++lastHandle, false);
        return lastHandle;
    }

    public synchronized void destroyClient(long client) {
        logout(client);
        clients.remove(client);
    }

    public synchronized int login(long client, byte[] ip, short port, byte[] name, byte[] pwd) {
        if (!clients.containsKey(client))
            return err_define.ERR_HANDLE_NULL;
        if (!cString(ip).equals(address) || (port & 0xFFFF) != this.port)
            return err_define.ERR_CONNECT_FAILED;
        if (cString(name).getBytes().length > 31 || cString(pwd).getBytes().length > 31)
            return err_define.ERR_NAME_PWD_LEN_INVALID;
        if (!cString(name).equals(user))
            return net_define.ACK_USER_NAME_ERR;
        if (!cString(pwd).equals(password))
            return net_define.ACK_USER_PASSWORD_ERR;
        clients.put(client, true);
        return net_define.ACK_SUCCESS;
    }

    public synchronized void logout(long client) {
        if (clients.containsKey(client))
            clients.put(client, false);
        for (Iterator<Stream> it = streams.values().iterator(); it.hasNext(); ) {
            Stream stream = it.next();
            if (stream.client == client) {
                it.remove();
                stream.halt();
            }
        }
    }

    /** The recorder restarts: every session drops and its streams stop. */
    public synchronized void restart() {
        for (long client : clients.keySet())
            logout(client);
    }

    /** How many sessions are up. */
    public synchronized int sessions() {
        return (int) clients.values().stream().filter(up -> up).count();
    }

    public synchronized boolean isOnline(long client) {
        return Boolean.TRUE.equals(clients.get(client));
    }

    /**
     * One bit of mainMask or subMask names the channel and the stream. The recorder has its local
     * inputs and the network channels that have a camera.
     */
    public synchronized long startLive(long client, int mainMask, int subMask) {
        int mask = mainMask | subMask;
        if (!isOnline(client) || (mainMask != 0 && subMask != 0) || Integer.bitCount(mask) != 1)
            return 0;
        int channel = Integer.numberOfTrailingZeros(mask);
        if (channel >= LOCAL_CHANNELS + NET_CHANNELS || (channel >= LOCAL_CHANNELS && camera(channel) == null))
            return 0;
        Stream stream = new Stream(client, channel, mainMask != 0);
        streams.put(++lastHandle, stream);
        stream.start();
        return lastHandle;
    }

    public synchronized int stopLive(long client, long handle) {
        Stream stream = streams.get(handle);
        if (stream == null || stream.client != client)
            return 0;
        streams.remove(handle);
        stream.halt();
        return 1;
    }

    NSIPCStatus camera(int channel) {
        for (NSIPCStatus camera : cameras.ipcstatus) {
            if (camera.bIpcInvaild == 0 && camera.localChn == channel)
                return camera;
        }
        return null;
    }

    /** Answers 0 or below without a session and for an id the recorder does not know. */
    public synchronized int getParam(long client, int cmd, Object in, Object out) {
        if (!isOnline(client))
            return clients.containsKey(client) ? err_define.ERR_SEND_FAILED : err_define.ERR_HANDLE_NULL;
        switch (cmd) {
            default:
                return err_define.ERR_PARAM_NO_EXIST;
        }
    }

    public synchronized int setParam(long client, int cmd, Object in, Object out) {
        if (!isOnline(client))
            return clients.containsKey(client) ? err_define.ERR_SEND_FAILED : err_define.ERR_HANDLE_NULL;
        switch (cmd) {
            default:
                return err_define.ERR_PARAM_NO_EXIST;
        }
    }

    /** Writes a C string NUL-padded into a buffer, cut at the buffer's end. */
    static void putString(byte[] buf, String text) {
        byte[] bytes = text.getBytes();
        Arrays.fill(buf, (byte) 0);
        System.arraycopy(bytes, 0, buf, 0, Math.min(bytes.length, buf.length));
    }

    /** A C string: the bytes up to the first NUL or the buffer's end. */
    static String cString(byte[] buf) {
        int n = 0;
        while (n < buf.length && buf[n] != 0)
            n++;
        return new String(buf, 0, n);
    }

    /**
     * A live stream: from a thread of its own, hands an H.264 access unit with its FRAME_HEAD to
     * PrivateNetsdk.cb_Stream FPS times a second. Each second starts with a key frame (SPS, PPS,
     * IDR slice); the frames between are P frames. Main and sub streams differ in size.
     */
    private static class Stream extends Thread {
        final long client;
        final int channel;
        final boolean main;
        private volatile boolean running = true;

        Stream(long client, int channel, boolean main) {
            this.client = client;
            this.channel = channel;
            this.main = main;
        }

        void halt() {
            running = false;
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            for (int no = 0; running; no++) {
                boolean key = no % FPS == 0;
                FRAME_HEAD head = new FRAME_HEAD();
                head.frame_no = no;
                head.width = (short) (main ? 1280 : 352);
                head.height = (short) (main ? 720 : 288);
                long now = System.currentTimeMillis();
                head.sec = (int) (now / 1000);
                head.usec = (int) (now % 1000) * 1000;
                head.pts = now * 90;
                head.data_type = 0;
                head.channel = (byte) channel;
                head.frame_type = (byte) (key ? 0 : 1);
                byte[] data = new byte[(main ? 6000 : 1500) * (key ? 4 : 1)];
                Arrays.fill(data, (byte) 0x5A);
                if (key) {
                    nal(data, 0, 0x67, 0x42, 0x00, 0x1E);   // SPS, baseline profile
                    nal(data, 16, 0x68, 0xCE, 0x38, 0x80);  // PPS
                    nal(data, 32, 0x65, 0x88, 0x84, 0x00);  // IDR slice
                } else {
                    nal(data, 0, 0x61, 0x9A, 0x00, 0x00);   // P slice, nal_ref_idc 3
                }
                head.frame_size = data.length;
                PrivateNetsdk.cb_Stream(head, data);
                try {
                    Thread.sleep(1000 / FPS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private static void nal(byte[] data, int at, int... bytes) {
            data[at + 3] = 1;
            for (int i = 0; i < bytes.length; i++)
                data[at + 4 + i] = (byte) bytes[i];
        }
    }
}
