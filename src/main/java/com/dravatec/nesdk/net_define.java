/*
 * Groups the integer codes shared with the device: connection acknowledgements at top level, and
 * stream types, disk formatting stages, disk types and states, import results, login state,
 * upgrade progress and log levels each in their own nested class. The nested classes are inner
 * classes used only as namespaces, so their constants are read statically, as in
 * net_define.streamtype.MAIN.
 */
package com.dravatec.nesdk;

public class net_define { 
	/**
	 * global_method.getStringFromAck turns codes 0 to 5 into display text; ACK_MAX_CONN has no
	 * case there, so it yields null.
	 */
	public static final int ACK_FAILED            =  0;//连接失败                  
	public static final int ACK_SUCCESS           =  1;//连接成功                  
	public static final int ACK_USER_NAME_ERR     =  2;//用户名错误             
	public static final int ACK_USER_PASSWORD_ERR =  3;//用户密码错误         
	public static final int ACK_HEARTBEAT         =  4;//应答心跳                     
	public static final int ACK_DISCONNECT        =  5;//网络断开
	public static final int ACK_MAX_CONN          =  6;//最大连接数

	public class streamtype{
		/**
		 * Stream numbering starts at 1, so 0 matches neither stream.
		 */
		public static final int MAIN=1;
		public static final int SUB=2;
	};

	public class format_status{
		/**
		 * The values rise in the order the format exchange moves, from a request through waiting,
		 * ready, start and end to finish, with FD_CMD_ER set apart as the error outcome.
		 */
		public static final int  FD_CMD_NONE    = 0;       	 //无格式标志
		public static final int  FD_CMD_REQUEST = 1;       	 //格式化请求
		public static final int  FD_CMD_WAIT    = 2;       	 //等待IPC接收格式请求
		public static final int  FD_CMD_READY   = 3;        //IPC准备开始创建分区的相关工作
		public static final int  FD_CMD_START   = 4;       	 //IPC开始创建分区
		public static final int  FD_CMD_END     = 5;       	 //IPC准备结束创建分区(向APP回复)
		public static final int  FD_CMD_FINISH  = 6;       	 //IPC完成创建分区(APP收到)
		public static final int  FD_CMD_ER      = 7;       	 //分区出错
	};

	//------------硬盘类型------------
	public class disk_type{
		/**
		 * Types 0 to 4 are consecutive; TYPE_DISK_NULL stands outside that run.
		 */
		public static final int TYPE_DISK_SATA_HDD = 0;   //硬盘/SATA
		public static final int TYPE_DISK_USB = 	 1;
		public static final int TYPE_DISK_SD = 		 2;
		public static final int TYPE_DISK_FLASH =    3;
		public static final int TYPE_DISK_SSD =		 4;
		public static final int TYPE_DISK_NULL =    31; 
	};

	//----------------硬盘状态--------------------------
	public class hdd_state{
		public static final int STATE_WAIT_LOAD  =			0x0;//等待硬盘加载
		public static final int STATE_NO_PARTTION =		    0x1; //无分区
		public static final int STATE_NO_EXT3 =			    0x2;  //有分区无ext3目录
		public static final int STATE_OK  =					0x3; //有分区有ext3目录
		public static final int STATE_NO_HDD =				0x4;//无硬盘
		public static final int STATE_NEED_FORMAT =		    0x5;//需要立即格式化
	};

	//----------导入导出结果----------------
	public class import_ipc_result{
		public static final int RESULT_SUCCESS  = 0;  //导入成功
		public static final int RESULT_NO_UDISK = 1;  //导入失败，无USB设备
		/**
		 * The REAULT spelling is part of the constant name and must be used as written.
		 */
		public static final int REAULT_CFGFILE_NOEXIST = 2;//导入失败 配置文件不存在
		public static final int RESULT_ERR      = 3;  //导入错误读取文件失败
		public static final int RESULT_DEALING  = 4;  //IPC正在入中
	};

	//----------设备登录状态设备端----------------
	public class status_ipc_operator{
		public static final int STATUS_LOGOUT   = 0;  //注销
		public static final int STATUS_LOGIN    = 1;  //登录
	};

	//----------升级进度状态----------------
	public class progress_status{
		public static final int  STATUS_BEGIN       = 0;     //开始
		public static final int  STATUS_UPGRADING   = 1;    //升级中
		public static final int  STATUS_COMPLETE    = 2;    //升级完成
	};

	//----------日志级别----------------
	public class level_log{	
		public static final int LEVER_DEBUG      = 0;     //调试
		public static final int LEVER_INFO       = 1;     //打印
		public static final int LEVER_WARN       = 2;     //提示
		public static final int LEVER_ERROR      = 3;     //错误
		public static final int LEVER_ASSERT     = 4;     //致命
	}; 
};
