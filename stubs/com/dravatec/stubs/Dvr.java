/*
 * Stand-in for the vehicle video recorder (DVR) that libnetsdk talks to: one recorder held in
 * memory. Its address, port, user and password are settings, the system properties dvr.address,
 * dvr.port, dvr.user and dvr.password (defaults 127.0.0.1, 9000, admin, 123456).
 */
package com.dravatec.stubs;

import com.dravatec.nesdk.err_define;
import com.dravatec.nesdk.net_define;

import java.util.HashMap;
import java.util.Map;

public class Dvr {
    public final String address = System.getProperty("dvr.address", "127.0.0.1");
    public final int port = Integer.getInteger("dvr.port", 9000);
    public final String user = System.getProperty("dvr.user", "admin");
    public final String password = System.getProperty("dvr.password", "123456");

    /** The clients by handle, each with whether its session is up. */
    private final Map<Long, Boolean> clients = new HashMap<>();
    private long lastHandle = 0;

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
    }

    public synchronized boolean isOnline(long client) {
        return Boolean.TRUE.equals(clients.get(client));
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

    /** A C string: the bytes up to the first NUL or the buffer's end. */
    static String cString(byte[] buf) {
        int n = 0;
        while (n < buf.length && buf[n] != 0)
            n++;
        return new String(buf, 0, n);
    }
}
