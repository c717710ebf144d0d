package com.dravatec.nesdk;

/**
 * Direction fields hold ASCII letters in signed bytes, e.g. 'N' is 78 and 'E' is 69.
 */
public class NSGPSData {
	/****************
	 *  0 没有GPS模块或者GPS模块没开启。
1 没有搜索到任何卫星
2 搜索到卫星，但没有获取真实时间（必须重新开启）
3 获取到真实时间 （必用重新开启）
4 GPS定位成功
	 ****************/
	public byte GpsExist;//GPS状态
	/***************
	 字符类型 V LPI 25 MPF登入验证 常用于查询工作状态。
A 自动 2D/3D，非差分
D 自动 2D/3D，差分定位
G 3D 定位，非差分
F 3D 定位，差分定位
S 仿真（基于输入或请求）数据几乎一样A，兼容更老版本之间的接口
M Manual 所有模式都可用
N 数据无效
	 ***********/
	public byte GGAStatus; //RMC数据valid位      V
	public byte lLatitudeSec;       /* Second of Latitude always is 0 or 30 */
	public byte cLatitudeCent;      /* Cent of Latitude                     */
	public byte cLatitudeDegree;    /* Degree of Latitude                   */
	public byte cDirectionLatitude;            /* direction of Latitude all is 'N'or'S'     */
	public byte lLongitudeSec;      /* Second of Longitude always is 0 or 30 */
	public byte cLongitudeCent;     /* Cent of Longitude                    */                                                                           
	public byte cLongitudeDegree;   /* Destree of Longitude                 */                                                                               
	public byte cDirectionLongitude;           /* direction of Longitude all is 'W' or 'E' */
	public byte cSpeedUnit;         /* km/h or m/s   km/h:0 ,m/s:1          */
	/**
	 * A short is signed in Java, so readings above 32767 show as negative. Mask with 0xFFFF to
	 * read them.
	 */
	public short usSpeed;           /* GPS  SPEED    min is 60000          */
	public short usGpsAngle;        /* origin Angle direction north          */ 
	/**
	 * Signed int seconds, e.g. 86400 is exactly one day after the epoch.
	 */
	public int GpsTimeUTC;          /* time(s) from 00:00:00 1970-01-01      */   
	public double elevational;       /* GPS的海拔数据 （米）*/
	public int starNumber;          /* GPS收到的星数 */
	public byte GpsHDOP;            /* GPS HDOP水平精确度 */
	/**
	 * Decimal-degree form, kept alongside the split degree, cent and second bytes above.
	 */
	public float fLatitudeDegree;    /* Degree of Latitude                   */
	public float fLongitudeDegree;   /* Destree of Longitude                 */
	public byte cGpsStatus;         /* 0:没有数据，1:有数据                 */
	public short     nSpinHz;
	public int drivenDistance;
}
