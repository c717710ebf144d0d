package com.dravatec.nesdk;

public class NSModuleState {
	public byte wireless_module_type; //模块类型，3G、4G、
	public byte wireless_module_state; //4G模块态，0:没启动或没有模块,1:启动或存在模块
	public short SimLossStatus; //0 卡合适 1 卡松动
	public byte sim_state; //sim卡状态，无卡0，拨号1，拨号成功2
	/**
	 * Held in a short, so 0xff reads as 255, not -1. Values 1 to 5 grow weaker, and 0 is
	 * strongest.
	 */
	public short sim_sign; //sim卡信号，0:信号强 
	                                 //1、2、3、4、5：信号弱1-5
									 //0xff:设备获取不到sim卡信号
	public byte gps_module_state; //gps模块状态，没启动或没有模块0，启动或有模块1
	public byte gms_module_state; // GSM模块状态 0:没有模块或没启动 1:有模块或启动
	public byte gps_ANTA_state; // GPS天线状态，0断开,1正常	
	public byte wireless_module_con; // 0：没有连接上核心板或没有此模块 1：连接上核心板
	public byte center_connect_state; //连接上核心板后记录中心连接(TCP连接)状态，0：未连接；1：已连接
	public byte wifi_modul_state; // Wifi的状态，0未启动,1启动
	/**
	 * Same scale as sim_sign. In a short, 0xff reads as 255.
	 */
	public short wifi_sign; // Wifi的信号0：信号强 	,1、2、3、4、5：信号1~5弱[1~5信号手机显示]  ;0xff:获取不到信号
	public short WifiConnectState; // 0 : 没有连接indowsb乘客端 1 连教indowe东客端
}
