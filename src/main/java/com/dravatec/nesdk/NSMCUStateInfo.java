package com.dravatec.nesdk;

// MCU模数转换结构体
public class NSMCUStateInfo {
	/**
	 * All fields are signed shorts, so raw values above 32767 read negative.
	 */
	public short wMcu; // 软件版本信息
	public short wAlarmIn; // 报警输入信号状态
	/******************************************
	 *产品能测电压的最大值是24.5V，以下是所取对应的值，直接取出转换，不用乘什么系数
	 * 当为0~~20时为     0~~～ 20%以下
	 * 当为21~~~35时为	 21%~~～35%
	 * 当为36~~~49时为	 36%~~～50%
	 * 当为50~~~64时为	 51%~~～65%
	 * 当为65~~~80时为	 66%~~～79%
	 * 当为80以上时为		    80%~~～100%
	 ********************************************/
	public short wBatVol; // 电池电压值
	/**
	 * Unlike wBatVol and wACCVol, no band table is given for this supply reading.
	 */
	public short wPwrVol; // 供电电压值
	/******************************************
	 *产品能测电压的最大值是24.5V，以下是所取对应的值，直接取出转换，不用乘什么系数
	 * 当为0~~20时为     0~~～ 20%以下
	 * 当为21~~~35时为	 21%~~～35%
	 * 当为36~~~49时为	 36%~~～50%
	 * 当为50~~~64时为	 51%~~～65%
	 * 当为65~~~80时为	 66%~~～79%
	 * 当为80以上时为		    80%~~～100%
	 ********************************************/
	public short wACCVol; // ACC电压值
	public short wADC1; // 计数，产品为油脂，油识别距离
	public short wADC2; // 计数，产品为油脂，油识别距离
	public short wTemp; // 计数，产品为油脂，油识别距离
	// 外部设备状态 InStat[当前转速0-4]|HDDStat1|HDDStat2|HDDStat3|HDDStat4|HDDStat5|HDDStat6|LPRStat
	// x01H~x08H车速信号
	// x10H~x16H高电平驱动灯，无喇叭鸣叫
	// x17H~x18H低电平驱动风扇
	public short wIOState;
	// 里程脉冲数
	public short wPulseNum;// 车速IO口italM_SelectMap[remer->catcPara.uCtrl.Bits.MapNum]的个数值
	public short CurKm_1;
	public short CurKm_2;
}
