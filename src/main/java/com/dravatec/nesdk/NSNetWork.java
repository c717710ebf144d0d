/*
 * Network settings held as four byte buffers allocated up front: IP, gateway and netmask of 16
 * bytes each, and a MAC of 20.
 */
package com.dravatec.nesdk;

public class NSNetWork {
	public static final int MAX_IP_LEN = 16;
	public static final int MAX_MAC_LEN = 20;
	public byte[] ipaddr;
	public byte[] gateway;
	public byte[] netmask;
	public byte[] mac;

	public NSNetWork() {
		ipaddr = new byte[MAX_IP_LEN];
		gateway = new byte[MAX_IP_LEN];
		netmask = new byte[MAX_IP_LEN];
		mac = new byte[MAX_MAC_LEN];
	}
}
