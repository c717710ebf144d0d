/*
 * Integer codes for EMessage.what, numbered one to four, each distinct.
 */
package com.dravatec.ns;

public class EMessageDefine {
	public final static int OFFLINE = 1;
	public final static int ONLINE = 2;
	public final static int REFRESH_IPC_LIST = 3;
	
	//隐藏缓冲窗口
	public final static int HIDE_BUFFERVIEW = 4;
}
