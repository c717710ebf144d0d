/*
 * Server address settings: a mode byte, a 64-byte domain name, and 16-byte buffers for the DNS IP,
 * both server IPs and the device id. The first and second IP each come with a short port.
 */
package com.dravatec.nesdk;

public class NSRemoteServer {
    /* domain or first ip */
    public byte mode;
    public byte[] domain_name;
    public byte[] dns_ip;
    public byte[] first_ip;
    public short first_port;
    public byte[] second_ip;
    public short second_port;
    public byte[] deviceid;
    private static final int MAX_DOMAIN = 64;
    public static final int MAX_IP_LEN = 16;

    public NSRemoteServer() {
        domain_name = new byte[MAX_DOMAIN];
        dns_ip = new byte[MAX_IP_LEN];
        first_ip = new byte[MAX_IP_LEN];
        second_ip = new byte[MAX_IP_LEN];
        deviceid = new byte[MAX_IP_LEN];
    }
}
