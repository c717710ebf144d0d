/*
 * Three byte buffers allocated on construction: szIPCIP of 16 bytes, and type and model of 24
 * bytes each.
 */
package com.dravatec.nesdk;

public class NSIPCTypeInfo {

	private static final int MAX_IP = 16;
	private static final int MAX_LEN = 24;
		
	public byte[] szIPCIP;
	public byte[] type;
	public byte[] model;

	public NSIPCTypeInfo() {
		szIPCIP = new byte[MAX_IP];
		type = new byte[MAX_LEN];
		model = new byte[MAX_LEN];
	}
	
}
