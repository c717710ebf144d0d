/*
 * Error and status codes stored as int constants. The top-level codes are 0 for success and then
 * distinct failure codes from -2 to -17; -1 is not one of them, and neither is the -120 that
 * NSAllIPCStatus places in bIpcInvaild. The nested err_format class holds a separate set from 0 to
 * 3, where 0 means read-only rather than success, so a caller must know which set a value belongs
 * to.
 */
package com.dravatec.nesdk;

public class err_define {
	public static final int SUCCESS  					= 0;					/*命令执行成功*/
	public static final int ERR_HANDLE_NULL  			= -2;                    /* *handle = null*/
	public static final int ERR_HOME_NULL 				= -3;                    /**pHome = null*/
	public static final int ERR_CB_ALARM_NULL 			= -4;		            /*cb_alarm = null*/
	public static final int ERR_CB_ERROR_NULL 			= -5;		            /*cb_error = null*/
	public static final int ERR_CB_INFO_NULL 			= -6;		            /*cb_info = null*/
	public static final int ERR_PARAM_ADAPTER_NULL 		= -7;                    /*param_adapter=null*/
	public static final int ERR_PARAM_COM_EXIST  		= -8; 			        /*服务器端已经存在该命令操作*/
	public static final int ERR_CONNECT_FAILED   		= -9; 			        /*连接网络失败*/
	public static final int ERR_USER_INFORMATION_NULL   = -10; 			        /*用户的身份信息为null */
	public static final int ERR_NAME_PWD_LEN_INVALID   	= -11; 			        /*用户名或者密码长度过长*/
	public static final int ERR_SEND_FAILED   			= -12; 			        /*发送消息失败*/
	public static final int ERR_RECV_FAILED   			= -13; 			        /*接收消息失败*/
	public static final int ERR_CB_STREAM_NULL   		= -14; 			        /*码流回掉函数为null */
	public static final int ERR_THREAD_FAILED   		= -15; 			        /*线程同步失败*/
	public static final int ERR_TRANS_ERR   			= -16; 			        /*转码错误 */
	public static final int ERR_PARAM_NO_EXIST  		= -17; 			        /*数据库不存在该命令操作*/

	/**
	 * err_format is an inner class, but its constants are compile-time static finals, reached as
	 * err_define.err_format.FD_FM_ER without an instance.
	 */
	public class err_format
	{
		public static final int FD_FM_ER = 3;							   /*sdcard 格式化 失败 */
		public static final int FD_PT_ER = 2;     						   /*sdcard 分区失败*/
		public static final int FD_NO_DEV_ER  = 1;					   		/*sdcard 不存在*/
		public static final int FD_RD_ER = 0;					   			   /*只读*/
	}

}
