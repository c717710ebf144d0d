/*
 * Defines the sub-command codes sent with requests to the device, in four numeric bands: parameter
 * queries and settings from 256 to 297 with no gaps, a video-loss status at 512, local operations
 * from 768 to 772, and local commands from 1024 to 1039. Every value is distinct, so a code alone
 * identifies its command. Constants of one band are spread through the class, so a new code must
 * be checked against the whole list rather than against its neighbours.
 */
package com.dravatec.nesdk;

public class protocol_define { 
	/* 设置log级别*/
	public static final int SUBCMD_SETLOG_LEVER =	                 1024;
	/* 导出配置文件参数*/
	public static final int SUBCMD_operate_EXPROT_DEVCFG_FILE =	     1039;    

    /*设置登录state*/
	public static final int SUBCMD_operate_IPC_LOGIN_OR_LOGOUT =	 771;

	/*IPC本地命令*/
	public static final int SUBCMD_IPC_GETINFO =	                1025;
	/**
	 * The 1024 band is shared by this group, the log level and config export codes above, and the
	 * voltage, export, alarm and import codes further down; 1029 is the only value from 1024 to
	 * 1039 that no constant uses.
	 */
	public static final int SUBCMD_IPC_UPDOWNLOAD_CFGFILE =	        1026;
	public static final int SUBCMD_IPC_UPDATE_firmware =	        1028;
	public static final int SUBCMD_CHECK_UPGRADE_FILE = 	        1036;   // 检测升级文件
	public static final int SUBCMD_GET_UPGRADE_PROGRESS=	        1037;   // 获取升级进度
	  
	/* 设备配置变更*/           
	public static final int SUBCMD_PARAM_SYSTEM_INFO            = 256;
	/**
	 * From here to SUBCMD_GET_VIDEO_CHANNEL_MIRROR_RECORD_STATE each constant is one more than the
	 * last, starting after SUBCMD_PARAM_SYSTEM_INFO at 256, so the block ends at 297.
	 */
	public static final int SUBCMD_PARAM_GENERAL_BASE_SETUP     = 257;   //设置 开机logo/语言            
	public static final int SUBCMD_PARAM_GENERAL_TERMINAL_INFO  = 258;//车辆/乘客/.车牌/           
	public static final int SUBCMD_PARAM_GENERAL_SECURITY_SET   = 259;//密码设置           
	public static final int SUBCMD_PARAM_LOCAL_NETWORK          = 260;//IP/mask/gateway/MAC           
	public static final int SUBCMD_PARAM_GENERAL_CENTER_NETWORK = 261;//服务器/端口/域名/超时           
	public static final int SUBCMD_PARAM_GENERAL_DEVTALK_NETWORK = 262;//UDP 服务器 IP/服务器端口 /心跳/超时           
		
	public static final int SUBCMD_PARAM_GENERAL_DRIVERTRAIN_NETWORK =   263;//主板服务器ip /端口           
	public static final int SUBCMD_PARAM_GENERAL_VIDEO_DISPLAY  =    264;//画面显示/制式PAL / NTSC/           
	public static final int SUBCMD_PARAM_GENERAL_OSD_AllCHN_NAME_DISPLAY = 265;//OSD 通道/日期等            
	public static final int SUBCMD_PARAM_RECORD_GENERAL   =               266;//画面质量/音频/存储模式           
	public static final int SUBCMD_PARAM_RECORD_MAIN_STREAM   =           267;//定时主码流分辨率/质量/帧率/分段时间	          
	public static final int SUBCMD_PARAM_RECORD_SUB_STREAM =              268;//定时子码流分辨率/质量/帧率 	          
	public static final int SUBCMD_PARAM_RECORD_PLAN_TIME  =              269;//计划录像 时间段.通道，录像类型，码流，录像码率，         
	
	public static final int SUBCMD_PARAM_RECORD_MIRROR  =              270;//镜像录像
	public static final int SUBCMD_PARAM_RECORD_SD_BACKUP  =              271;//SD卡备份录像
	public static final int SUBCMD_PARAM_RECORD_ALARM  =              272;//报警录像           
	public static final int SUBCMD_PARAM_RECORD_SPEED  =              273;//录像车速OSD 
	public static final int SUBCMD_PARAM_IPC_STREAM_PARAM  =              274;//码率 GOP帧率
	public static final int SUBCMD_PARAM_IPC_LOGIN_DEVLINK_STATUS   =     275;//设备链路状态          
	public static final int SUBCMD_PARAM_NET_3G_DEV = 276;//3G 状态            
	public static final int SUBCMD_PARAM_NET_4G_DEV = 277;//4G 状态 
	public static final int SUBCMD_PARAM_SYSTEM_CURRENT_HDD_ID   =        278;//系统当前硬盘ID
	public static final int SUBCMD_PARAM_SYSTEM_TOTALDISK_INFO   =        279;//存储信息  
	public static final int SUBCMD_PARAM_PRODUCT_INFO             =       280;//产品信息  
	public static final int SUBCMD_PARAM_SYSTEM_MODUL_VERSION_INFO    =   281;//系统模组版本号   
	/**
	 * The two search commands at 282 and 283 sit inside the parameter band, not with the local
	 * commands at 1024 and above.
	 */
	public static final int SUBCMD_SEARCH_LOG_FILE = 282;                       //通过时间段查询系统日志
	public static final int SUBCMD_SEARCH_RECORD_FILE  =             	283;  //通过时间段查询录像日志
	public static final int SUBCMD_GET_RECORD_FILE_EXIST_FLAG   =               284;//获取是否有录像文件          
	public static final int SUBCMD_PARAM_CURRENT_MODULE_STATE             =  285;//实时信息  (基本信息)
	public static final int SUBCMD_PARAM_GPS_DATA            =               286;//实时GPS 信息  
	public static final int SUBCMD_PARAM_SERIAL_COM_EXIST_STAT                =              287;//串口连接状态  
	public static final int SUBCMD_PARAM_EXTERN_TEMPERATURE_ALARM    =288;//外接温感告警阈值  
	public static final int SUBCMD_PARAM_HDD_TEMPERATURE_ALARM    =   289;//硬盘告警阈值  
	public static final int SUBCMD_PARAM_TEMPERATURE_ALARM_INFO    =   290;//当前温度信息  
	public static final int SUBCMD_PARAM_VEHICLE_SLEEP_ALARM             =  291;//休眠告警电压门限  
	public static final int SUBCMD_PARAM_VEHICLE_SLEEP_INFO            =             292;//休眠保护电压门限  
	public static final int SUBCMD_PARAM_CURRENT_IO_STATE   =                     293;//实时IO状态  
	public static final int SUBCMD_GET_AAC_OFF_REMAIN_TIME   =                 294;//点火ACC_OFF 剩余时间获取
	public static final int SUBCMD_GET_VIDEO_CHANNEL_SIGNALE_STATE   =              295;//获取视频信号  
	public static final int SUBCMD_GET_VIDEO_CHANNEL_RECORD_STATE   =               296;//获取通道录像状态  
	public static final int SUBCMD_GET_VIDEO_CHANNEL_MIRROR_RECORD_STATE   =        297;//获取镜像录像通道   
	/**
	 * Codes from here to SUBCMD_operate_IMPORT_DEVCFG_FILE return to the 1024 band and fill its
	 * gaps: 1027, 1032 to 1035 and 1038.
	 */
	public static final int SUBCMD_INFO_SYSTEM_VOLTAGE   =                    1027;//IPC 当前系统电压 
	public static final int SUBCMD_EXPORT_VIDEO_RECORD   =             1032;//录像文件导出
	public static final int SUBCMD_EXPORT_LOG  =                       1033;//日志导出
	public static final int SUBCMD_GET_MCU_ALARM_INFO  =        1034;//MCU告警信息
	public static final int SUBCMD_GET_RECORD_ALARM_INFO  =     1035;//有无报警录像文件
	public static final int SUBCMD_operate_IMPORT_DEVCFG_FILE =	     1038;      // 导入配置文件参数                  
	public static final int SUBCMD_operate_LOCAL_FORMATD_DISK =	         768;        //格式化sd卡                 
	/**
	 * The sum 768+1 is a compile-time constant, 769, so this can serve as a case label like the
	 * others; with login/logout at 771 and reboot at 772 the operation band covers 768 to 772
	 * without gaps.
	 */
	public static final int SUBCMD_operate_LOCAL_FINISH_FORMATD_DISK =	768+1;    //格式化sd卡完成                 
	public static final int SUBCMD_operate_RESET_DEFUALT_DEVCFG =	     770;        // 恢复默认参数   
	public static final int SUBCMD_operate_SYSTEM_REBOOT =	             772;        //重启         
	/**
	 * 1030 and 1031 belong to the 1024 band as well.
	 */
	public static final int SUBCMD_ACC_TDATA =	                         1030;
	public static final int SUBCMD_MCU_STATE_INFO =	                         1031;
	/**
	 * 512 is the only code between the parameter band and the operation band.
	 */
	public static final int SUBCMD_STATUS_LOCAL_VIDEOLOSS =                  512;
};
