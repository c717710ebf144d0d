package com.dravatec.nesdk;

public class NSBaseSetup {
	public NSDstSet dst;
	public NSTime time_sys;
	public byte time_type; // 时间格式 TIME_MODE
	public byte date_type; // 日期显示格式 DATE_MODE_MDY
	public byte ext_timezone; // 扩展时区
	public byte timezone; // 时区 TIME_ZONE
	public byte enable_bat; // 是否启用电池RTSP_CHN_MODE
	public byte live_mode; // 0--直播模式
	/**
	 * A signed short, so values above 32767 read back negative.
	 */
	public short exit_timeout; // 退出时间
	public byte audio_volume; // 音频输出音量
	public byte record_fileformat; // 录像文件格式 REC_FILE_FORMAT
	public byte close_battery; // 关机电量
	public byte maintain_mode; // 维护模式
	/*******************
	 * 维护定时器开关 0: 取消
1: 重启设备
2: 重启应用程序
	 *********************/
	public byte maintain_switch; 
	/*******************
	 * 维护定时器时间，单位小时 
	 ********************/
	public int maintain_time; 			
	public byte uk_dst_mode;
	/**
	 * The voltage thresholds pair with delays in seconds: poweron_time and poweroff_time.
	 */
	public int poweron_limit_v; //自动开机阀值电压
	public byte poweron_limit_vswitch; //是否启动看门狗
	public int poweron_time; //自动开机延时时间  单位秒
	public int poweroff_limit_v;  //自动关机阀值电压
	public int poweroff_time;  //自动关机延时时间 单位秒
	public short poweron_mode;	//设备上下电模式 1：外置电压输入 
	public short timing_mode;	//定时模式
	public int timingtime;	//定时时间
	public int delay_time;	//延时时间 单位秒

	/**
	 * dst and time_sys are allocated here, so they are never null after construction.
	 */
	public NSBaseSetup() {
		dst = new NSDstSet();
		time_sys = new NSTime();
	}
}
