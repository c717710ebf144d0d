/*
 * Wraps one native client handle from PrivateNetsdk in a single shared Device, which forwards
 * login, live-stream and device parameter requests to the SDK. Callers get the instance, set
 * ipAddr, port, user and password, call create() and then login(). Only after that are the stream
 * and parameter calls useful. destroy() sets the handle back to 0. Each getter builds a protocol
 * object, asks the SDK to fill it under a sub-command id, logs the reply, and treats a result of 0
 * or below as failure. A background thread polls the online status and reports changes through
 * postMessage, which it inherits from baseEMessage. Open live streams are kept in a lock-guarded
 * list keyed by window index, so stopLive can find them later.
 */
package com.dravatec.ns;

import android.util.Log;

import com.dravatec.nesdk.NSAllIPCStatus;
import com.dravatec.nesdk.NSAllVideosEncode;
import com.dravatec.nesdk.NSBaseSetup;
import com.dravatec.nesdk.NSExsitDate;
import com.dravatec.nesdk.NSFileDate;
import com.dravatec.nesdk.NSFileInfoArr;
import com.dravatec.nesdk.NSFormatDiskProgress;
import com.dravatec.nesdk.NSGPSData;
import com.dravatec.nesdk.NSIPCLoginOrLogout;
import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.nesdk.NSIPCTypeInfo;
import com.dravatec.nesdk.NSMCUAlarmInfo;
import com.dravatec.nesdk.NSMCUStateInfo;
import com.dravatec.nesdk.NSModuleState;
import com.dravatec.nesdk.NSNetWork;
import com.dravatec.nesdk.NSPorductInfo;
import com.dravatec.nesdk.NSPowerInfo;
import com.dravatec.nesdk.NSRecordAlarmInfo;
import com.dravatec.nesdk.NSRemoteServer;
import com.dravatec.nesdk.NSResult;
import com.dravatec.nesdk.NSSearchConditions;
import com.dravatec.nesdk.NSSensorTDData;
import com.dravatec.nesdk.NSSystemInfo;
import com.dravatec.nesdk.NSSystemVoltageInfo;
import com.dravatec.nesdk.NSTotalDiskInfo;
import com.dravatec.nesdk.PrivateNetsdk;
import com.dravatec.nesdk.net_define;
import com.dravatec.nesdk.protocol_define;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the connection settings, the native client handle and the open stream records shared by
 * every method below. Messages about link changes go out through the inherited postMessage.
 */
public class Device extends baseEMessage
{
	/**
	 * login() reads ipAddr, port, user and password and turns each string into bytes with the
	 * platform default charset. All of them must be set, and not null, before login() is called.
	 */
	public String ipAddr;
	public short port;
	public String user;
	public String password;
	public int maxChCount=2;
	/**
	 * Native client handle. The value 0 means no client exists. create() rejects both -2 and 0,
	 * and the guarded methods below treat either value as no client.
	 */
	private long m_hPrivateNetSDK=0;
	/**
	 * The single shared instance, created lazily by getInstance().
	 */
	private static Device m_device=null;
	
	/**
	 * The polling thread most recently started by startAutoCheck(). stopAutoCheck() stops
	 * whichever thread is stored here.
	 */
	private reconnectThread mReconnectThread;

	
	/**
	 * Links the native handle of one live stream to the caller's window index, channel and stream
	 * type. stopLive() searches these records by window index to find the handle it must close.
	 */
	public class StreamHandle
	{
		public long handle;
		public int window_index;
		public int channel;
		public int stream_type;		// 1 main; 2 sub;	
	}

	/**
	 * Open stream records. They are added only after a stream starts successfully and removed by
	 * stopLive(). Every access goes through mLock, because streams may be started and stopped from
	 * different threads.
	 */
	private List<StreamHandle> mList=new ArrayList<StreamHandle>();
	private Lock mLock = new ReentrantLock();
	
	/**
	 * The callback-info switch is turned on only once, together with the first creation of the
	 * instance. Later calls return the same object without touching the SDK.
	 */
	public static Device getInstance()
	{
		if(m_device==null)
		{
			m_device=new Device();
			PrivateNetsdk.API_NET_EnableCBInfo();//打开回调信息
		}
		return m_device;
	}
	
	/**
	 * On failure the earlier handle, if any, is left in place, so a failed create() does not
	 * discard a client that already exists.
	 */
	public boolean create()
	{
		long l=PrivateNetsdk.API_NET_CreateClient();
		if( l==-2 || l==0)
			return false;
		m_hPrivateNetSDK=l;
		return true;
	}
	
	/**
	 * Resetting the handle to 0 makes a second destroy() do nothing. It also makes login, logout,
	 * startLive and stopLive return early until create() succeeds again.
	 */
	public void destroy()
	{
		if(m_hPrivateNetSDK==-2 || m_hPrivateNetSDK==0)
			return;
		PrivateNetsdk.API_NET_DestroyClient(m_hPrivateNetSDK);
		m_hPrivateNetSDK=0;
	}

	/**
	 * Returns 0 without calling the SDK when there is no client. Otherwise it passes the SDK's
	 * login result straight through. The last argument is always given as null.
	 */
	public  int login()
	{
		if(m_hPrivateNetSDK==-2 || m_hPrivateNetSDK==0)
			return 0;
		return PrivateNetsdk.API_NET_Login(m_hPrivateNetSDK, ipAddr.getBytes(), port, user.getBytes(), password.getBytes(), null);
	}
	
	/**
	 * Only logs out; the handle is kept. login() can therefore be called again on the same client,
	 * and destroy() is still needed to release it.
	 */
	public void logout()
	{
		if(m_hPrivateNetSDK==-2 || m_hPrivateNetSDK==0)
			return;
		PrivateNetsdk.API_NET_Logout(m_hPrivateNetSDK);
	}
	
	//监测状态变化
	private class reconnectThread extends Thread
	{
		/**
		 * bStart is volatile so that a stopThread() call from another thread is seen by the
		 * polling loop. The loop ends at its next check, after the current pause.
		 */
		public volatile boolean bStart=false;
		public void stopThread()
		{
			bStart=false;
		}
		public void run()
		{
			super.run();
			bStart=true;
			// The thread starts out assuming offline. The first poll that finds the device online
			// posts ONLINE, and OFFLINE is posted only when an online period ends, never before the
			// first connect. Each message is posted once per change, not on every poll.
			boolean bOnLine=false;
			while(bStart)
			{
				//检测在线状态
				if(PrivateNetsdk.API_NET_GetOnlineStatus(m_hPrivateNetSDK))
				{
					if(!bOnLine)
					{
						bOnLine=true;
						postMessage(EMessageDefine.ONLINE);
					}
				}
				else
				{
					if(bOnLine)
					{
						bOnLine=false;
						postMessage(EMessageDefine.OFFLINE);
					}
				}
				// Pauses between polls so the loop does not run without a break. A stop request
				// takes effect only after this pause finishes.
				global_method.sleep(1);
			}
		}
	}
	
	public void startAutoCheck()
	{
		// Every call starts a new thread, and stops the one an earlier call started.
		if(mReconnectThread!=null)
			mReconnectThread.stopThread();
		// The earlier thread is only flagged, not joined. It may finish its current poll and post
		// a message after the new thread has started.
		mReconnectThread =new reconnectThread();
		mReconnectThread.start();	
	}
	
	/**
	 * Requires an earlier startAutoCheck(). This call only clears the flag and does not wait for
	 * the thread to end.
	 */
	public void stopAutoCheck()
	{
		mReconnectThread.stopThread();
	}
	
	//maskStream：1 main；2 sub
	public long startLive(int channel,int maskStream,int window_index)
	{
		if(m_hPrivateNetSDK==-2 || m_hPrivateNetSDK==0)
			return 0;
		int maskMain=0;
		int maskSub=0;
		int nStatus[]=new int[1];
		if(maskStream==net_define.streamtype.SUB)
			maskSub=1<<channel;
		else if(maskStream==net_define.streamtype.MAIN)
			maskMain=1<<channel;
		else
			return 0;
		// nStatus receives a status value from the SDK but is not read here. Only the returned
		// handle decides success.
		long l=PrivateNetsdk.API_NET_StartLiveStream(m_hPrivateNetSDK, maskMain, maskSub, nStatus);
		if( l==-2 || l==0)
			return 0;
		// The record is stored only after a valid handle comes back, so a failed start leaves
		// nothing behind for stopLive() to find.
		StreamHandle streamparam=new StreamHandle();
		streamparam.handle=l;
		streamparam.window_index=window_index;
		streamparam.channel=channel;
		streamparam.stream_type=maskStream;
	    mLock.lock(); 
	    mList.add(streamparam);
	    mLock.unlock();
		
		return l;
	}
	
	/**
	 * Stops only the first record that matches window_index. The result is 0 when there is no
	 * client or no match, and otherwise it is the SDK's stop result.
	 */
	public int stopLive(int window_index)
	{
		if(m_hPrivateNetSDK==-2 || m_hPrivateNetSDK==0)
			return 0;
		int result=0;
		mLock.lock();  
		Iterator<StreamHandle> iter = mList.iterator();
		StreamHandle strhandle;
		while(iter.hasNext())
		{
			strhandle=iter.next();
			if(strhandle.window_index==window_index)
			{
				int nStatus[]=new int[1];
				result= PrivateNetsdk.API_NET_StopLiveStream(m_hPrivateNetSDK, strhandle.handle, nStatus);
				// The entry is removed through the list rather than the iterator, and the loop
				// then exits at once. This way the iterator is never advanced after the list has
				// changed, which would throw ConcurrentModificationException.
				mList.remove(strhandle);
				break;
			}

		 }
		mLock.unlock(); 
		
		return result;
	}
	
/*******************************************GET PARAM*****************************************/
	public NSNetWork getNetWork()
	{
		NSNetWork param=new NSNetWork();

		// Every getter here treats a result of 0 or below as failure and discards the filled
		// object. Get and set pairs share one id (SUBCMD_PARAM_LOCAL_NETWORK here with
		// setNetWork), so change them together.
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_LOCAL_NETWORK,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("network", "ip:"+new String(param.ipaddr)+" mask:"+new String(param.netmask)+" gateway:"+new String(param.gateway)+" mac:"+new String(param.mac));
		
		return param;
	}
	
	/**
	 * Success needs a result above 0. param serves as both the request and the reply object.
	 */
	public boolean setNetWork(NSNetWork param)
	{
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_LOCAL_NETWORK, param, param);
		if(result<=0)
			return false;
		return true;
	}
	
	
	public NSBaseSetup getBaseSetup()
	{
		NSBaseSetup param=new NSBaseSetup();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_GENERAL_BASE_SETUP,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("baseup", "type:"+param.date_type+"-"+param.time_type+"-"+param.timezone+" "+param.timingtime+" "+param.time_sys.year+"-"+param.time_sys.month+"-"+param.time_sys.day+" "
				+param.time_sys.hour+":"+param.time_sys.minute+":"+param.time_sys.second+" delay:"+param.delay_time);
				
		return param;
	}
	
	public boolean setBaseSetup(NSBaseSetup param)
	{
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_GENERAL_BASE_SETUP, param, param);
		if(result<=0)
			return false;
		return true;
	}
	
	public NSAllVideosEncode getStreamEncode(boolean isAlt)
	{
		NSAllVideosEncode param=new NSAllVideosEncode();
		
		// isAlt selects the sub stream's id instead of the main stream's. setStreamEncode uses the
		// same mapping, so read and write reach the same set.
		int index=protocol_define.SUBCMD_PARAM_RECORD_MAIN_STREAM;
		if(isAlt)
			index=protocol_define.SUBCMD_PARAM_RECORD_SUB_STREAM;
	  
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, index,null, param);
	
		if(result<=0)
			return null;
		
		// Logs all MAX_CH entries, so after a successful read vEncode must hold at least that many
		// non-null entries.
		for(int i=0;i<NSAllVideosEncode.MAX_CH;i++)
		{	
			Log.e("videoencode", "enable:"+param.vEncode[i].enable+" resolution:"+param.vEncode[i].resolution+" fram_rate:"+param.vEncode[i].fram_rate+
					" quality:"+param.vEncode[i].quality+" audia_record"+param.vEncode[i].audia_record);
		}		
						
		return param;
	}
	
	/**
	 * Uses the same isAlt mapping as getStreamEncode, so reads and writes reach the same stream's
	 * settings.
	 */
	public boolean setStreamEncode(NSAllVideosEncode param,boolean isAlt)
	{

		int index=protocol_define.SUBCMD_PARAM_RECORD_MAIN_STREAM;
		if(isAlt)
			index=protocol_define.SUBCMD_PARAM_RECORD_SUB_STREAM;
	  
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, index, param, param);
		if(result<=0)
			return false;
		
		Log.e("videoencode","set ok");
						
		return true;
	}

	/**
	 * Unlike most getters, this one fills the caller's object in place and returns only whether
	 * the request succeeded.
	 */
	public boolean getTotalDiskInfo(NSTotalDiskInfo param)
	{
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_SYSTEM_TOTALDISK_INFO,null, param);
	
		if(result<=0)
			return false;
		
		// Logs MAX_DISK disks, so diskInfo must hold at least that many non-null entries.
		for(int i=0;i<NSTotalDiskInfo.MAX_DISK;i++)
		{	
			Log.e("diskinfo", "status:"+param.diskInfo[i].disk_status+" flag:"+param.diskInfo[i].valid_flag+" id:"+param.diskInfo[i].disk_id+
					" name:"+new String(param.diskInfo[i].disk_name)+" total:"+param.diskInfo[i].total_space+" free:"+param.diskInfo[i].free_space+
					" use:"+param.diskInfo[i].used_space);
		}		
						
		return true;
	}
	
	/**
	 * Reads back under the same id that setFormatDiskProgress writes to start a format. chindex
	 * does not take part in the request.
	 */
	public NSFormatDiskProgress getFormatDiskProgress(int chindex)
	{
		NSFormatDiskProgress param=new NSFormatDiskProgress();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_operate_LOCAL_FORMATD_DISK,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("format", "id:"+param.diskid+" cmd type:"+param.cmd_type+" percent:"+param.percentage);
						
		return param;
	}
	
	public boolean setFormatDiskProgress(int index)
	{	
		NSFormatDiskProgress param=new NSFormatDiskProgress();
		// Index 1 to 4 becomes a single bit, 1 << (index - 1), giving 1, 2, 4 or 8; for example,
		// index 3 gives diskid 4. Index 0 gives 15, all four bits together. Any other index
		// returns false without sending anything.
		if(index==1)//disk1
			param.diskid=1;
		else if(index==2)//disk2
			param.diskid=2;
		else if(index==3)//disk3
			param.diskid=4;
		else if(index==4)//disk4
			param.diskid=8;
		else if(index==0)//for all
			param.diskid=15;
		else
			return false;
		// Every format request sent from here carries bMultiDiskPartition set to 1.
		param.bMultiDiskPartition=1;
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_operate_LOCAL_FORMATD_DISK,param, param);
	
		if(result<=0)
			return false;
		
	    return true;
	}
	
	public NSModuleState getModuleState()
	{
		NSModuleState param=new NSModuleState();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_CURRENT_MODULE_STATE,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("modulestate", "center_connect_state:"+param.center_connect_state+" gms_module_state:"+param.gms_module_state+" gps_module_state:"+param.gps_module_state
		+" gps_ANTA_state:"+param.gps_ANTA_state+" sim_state:"+param.sim_state+" sim_sign"+param.sim_sign+" SimLossStatus:"+param.SimLossStatus+" wifi_modul_state:"
		+param.wifi_modul_state+" wifi_sign:"+param.wifi_sign+" WifiConnectState:"+param.WifiConnectState+" wireless_module_state:"+param.wireless_module_state+" wireless_module_type:"
		+param.wireless_module_type+" wireless_module_con:"+param.wireless_module_con);
		
		return param;
	}
	
	/**
	 * year is narrowed to short and month to byte, so values outside those ranges wrap before they
	 * are sent. The month is passed as the request object, and the reply lands in exist_bit.
	 */
	public NSExsitDate getRecordDate(int year,int month)
	{
		NSFileDate param1=new NSFileDate();
		param1.year=(short) year;
		param1.month=(byte) month;
		
		NSExsitDate param=new NSExsitDate();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_GET_RECORD_FILE_EXIST_FLAG,param1, param);
	
		if(result<=0)
			return null;
		
		Log.e("recordDate","year:"+year+" month:"+month+" result:"+param.exist_bit);
		
		return param;
	}
	
	/**
	 * Reads under the same id that resetIPC() writes, so the two can be used as a
	 * read-modify-write pair.
	 */
	public NSAllIPCStatus getAllIPC()
	{
		NSAllIPCStatus param=new NSAllIPCStatus();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_IPC_LOGIN_DEVLINK_STATUS,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("ipcmanage", "total:"+param.total);
		
		// Logs MAX_IPC entries whatever total says, so ipcstatus must hold at least that many
		// non-null entries.
		for(int i=0;i<NSAllIPCStatus.MAX_IPC;i++)
		{	
			Log.e("ipcmanage", "invalid:"+param.ipcstatus[i].bIpcInvaild+" ip["+i+"]:"+new String(param.ipcstatus[i].devIP)+
					"  ch:"+param.ipcstatus[i].localChn+" status:"+param.ipcstatus[i].bIpcOnLine);
		}
		
		return param;
	}
	
	public boolean deleteIPC(NSIPCStatus ipcinfo)
	{
		NSIPCLoginOrLogout param=new NSIPCLoginOrLogout();
		param.ipcinfo=ipcinfo;
		// Adding and removing use the same id: loginOrLogout STATUS_LOGOUT removes the IPC and
		// STATUS_LOGIN adds it.
		param.loginOrLogout=net_define.status_ipc_operator.STATUS_LOGOUT;
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK,protocol_define.SUBCMD_operate_IPC_LOGIN_OR_LOGOUT, param, param);
		if(result<=0)
			return false;
		return true;
	}
	
	/**
	 * Differs from deleteIPC only in the operation flag, which here is STATUS_LOGIN.
	 */
	public boolean addIPC(NSIPCStatus ipcinfo)
	{
		NSIPCLoginOrLogout param=new NSIPCLoginOrLogout();
		param.ipcinfo=ipcinfo;
		param.loginOrLogout=net_define.status_ipc_operator.STATUS_LOGIN;
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK,protocol_define.SUBCMD_operate_IPC_LOGIN_OR_LOGOUT, param, param);
		if(result<=0)
			return false;
		return true;
	}
	
	/**
	 * total is taken from list.size(), and the elements fill ipcstatus from index 0 in list order.
	 * The list must not be longer than ipcstatus, or an ArrayIndexOutOfBoundsException is thrown.
	 * Each element must be an NSIPCStatus, or the cast fails. An empty list sends total 0. Slots
	 * past the list keep what the NSAllIPCStatus constructor put there.
	 */
	public boolean resetIPC(List list)
	{
		NSAllIPCStatus param=new NSAllIPCStatus();
		param.total=list.size();
		Log.e("ipcinfo", "resetIPC size:"+param.total);
		for(int i=0;i<list.size();i++)
		{
			param.ipcstatus[i]=(NSIPCStatus) list.get(i);
		}
		
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK,protocol_define.SUBCMD_PARAM_IPC_LOGIN_DEVLINK_STATUS, param, param);
		
		if(result<=0)
			return false;
		return true;
	}
	
	/**
	 * param holds the search conditions and param2 receives the matches. The logged count is the
	 * array length, not the number of files found.
	 */
	public NSFileInfoArr searchFile(NSSearchConditions param)
	{
		NSFileInfoArr param2=new NSFileInfoArr();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_SEARCH_RECORD_FILE,param, param2);
	
		if(result<=0)
			return null;
		
		Log.e("searchFile", "count:"+param2.fileInfo.length);
		
		int i=0;
		// Entries are taken as packed from index 0. Logging stops at the first null slot or at the
		// end of the array.
		while(i<param2.fileInfo.length &&  param2.fileInfo[i]!=null)
		{
			Log.e("searchFile", "index:"+i);
			Log.e("searchFile","begin:"+param2.fileInfo[i].startTime.year+"-"+param2.fileInfo[i].startTime.month+
					"-"+param2.fileInfo[i].startTime.day+" "+param2.fileInfo[i].startTime.hour+":"+param2.fileInfo[i].startTime.minute
					+":"+param2.fileInfo[i].startTime.second);
			Log.e("searchFile","end:"+param2.fileInfo[i].endTime.year+"-"+param2.fileInfo[i].endTime.month+
					"-"+param2.fileInfo[i].endTime.day+" "+param2.fileInfo[i].endTime.hour+":"+param2.fileInfo[i].endTime.minute
					+":"+param2.fileInfo[i].endTime.second);
			
			i++;
		}
		
		return param2;
	}
	
	
	/**
	 * Returns null on failure. On success it logs only the local and network video input counts.
	 */
	public NSPorductInfo getProductInfo()
	{
		NSPorductInfo param=new NSPorductInfo();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_PRODUCT_INFO,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("productinfo", "local input:"+param.localVideoInputNum+" net input:"+param.netVideoInputNum);
							
		return param;
	}
	
	public NSSystemInfo getSystemInfo()
	{
		NSSystemInfo param=new NSSystemInfo();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_SYSTEM_INFO,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("systeminfo", new String(param.deviceType)+" "+new String(param.productListNo)+
				" "+new String(param.kernelVer)+" "+new String(param.rootfsVer));
							
		return param;
	}
	
	/**
	 * Reads under the same id that setRemoteServerInfo() writes.
	 */
	public NSRemoteServer getRemoteServerInfo()
	{
		NSRemoteServer param=new NSRemoteServer();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_GENERAL_CENTER_NETWORK,null, param);
	
		if(result<=0)
			return null;
		
		Log.e("remoteserver", param.mode+" "+new String(param.dns_ip)+
				" "+new String(param.first_ip)+" "+param.first_port);
							
		return param;
	}
	
	public boolean setRemoteServerInfo(NSRemoteServer param)
	{
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_GENERAL_CENTER_NETWORK, param, param);
		if(result<=0)
			return false;
		return true;
	}
	
	//导入参数文件，失败返回-1
	public  int SetHisiConfigFileImport()
	{
		NSResult param=new NSResult();
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK,protocol_define.SUBCMD_operate_IMPORT_DEVCFG_FILE, null,param );
		if(result<=0)
			return -1;
		Log.e("import_hisi_file", "ok:"+param.result);
		return param.result;
	}
	//获取导入参数文件进度，失败返回-1；设备返回-1时改为RESULT_DEALING
	public  int GetHisiConfigFileImportProress()
	{
		NSResult param=new NSResult();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_operate_IMPORT_DEVCFG_FILE,null, param);
		if(result<=0)
			return -1;
		// Mapping the device's -1 to RESULT_DEALING leaves -1 to mean only that the query itself
		// failed.
		if(param.result== -1)
			param.result=net_define.import_ipc_result.RESULT_DEALING;
		Log.e("import_hisi_file", "ok:"+param.result);
		return param.result;
	}
	//导出参数文件 
	public  int SetHisiConfigFileExport()
	{
		NSResult param=new NSResult();
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK,protocol_define.SUBCMD_operate_EXPROT_DEVCFG_FILE, null,param );
		if(result<=0)
			return -1;
		Log.e("export_hisi_file", "ok:"+param.result);
		return param.result;
	}
	//获取导出参数文件进度，失败返回-1；设备返回-1时改为RESULT_DEALING
	public  int GetHisiConfigFileExportProress()
	{
		NSResult param=new NSResult();
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_operate_EXPROT_DEVCFG_FILE,null, param);
		if(result<=0)
			return -1;
		// Same mapping as the import progress: a device value of -1 becomes RESULT_DEALING, so -1
		// from this method means only that the query failed.
		if(param.result== -1)
			param.result=net_define.import_ipc_result.RESULT_DEALING;
		Log.e("export_hisi_file", "ok:"+param.result);
		return param.result;
	}
	
	//获取ACC开关信息
	public  NSPowerInfo GetACCDelayTime()
	{
		NSPowerInfo param=new NSPowerInfo();	
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_GET_AAC_OFF_REMAIN_TIME,null, param);
		if(result<=0)
			return null;
		Log.e("aac", "delay:"+param.delay+" stat:"+param.stat);
		return param;
	}
	
	//获取IPC录像状态，失败返回0
	public  int GetIPCRecordStatus()
	{
		NSResult param=new NSResult();	
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_GET_VIDEO_CHANNEL_RECORD_STATE,null, param);
		if(result<=0)
			return 0;
		Log.e("status", "result:"+param.result);
		return param.result;
	}
	
	//获取GPS读数
	public  NSGPSData getGPSData()
	{
		NSGPSData param=new NSGPSData();	
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_PARAM_GPS_DATA,null, param);
		if(result<=0)
			return null;
		Log.e("gps", "cLatitudeCent:"+param.cLatitudeCent+" cDirectionLongitude:"+param.cDirectionLongitude);
		return param;
	}

	
	//获取G-Sensor读数
	public  NSSensorTDData getSensorTDData()
	{
		NSSensorTDData param=new NSSensorTDData();	
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_ACC_TDATA,null, param);
		if(result<=0)
			return null;
		Log.e("sensor", "x:"+param.wXaxis+" y:"+param.wYaxis+" z:"+param.wZaxis);
		return param;
	}
	
	//获取MCU组态信息
	public  NSMCUStateInfo getMCUStateInfo()
	{
		NSMCUStateInfo  param=new NSMCUStateInfo ();	
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_MCU_STATE_INFO,null, param);
		if(result<=0)
			return null;
		Log.e("mcu", "wPwrVol:"+param.wPwrVol+" wBatVol:"+param.wBatVol+" wADC1:"+param.wADC1+" wADC2:"+param.wADC2);
		return param;
	}
	
	//获取系统电压信息
	public  NSSystemVoltageInfo getSystemVoltageInfo()
	{
		NSSystemVoltageInfo  param=new NSSystemVoltageInfo ();	
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_INFO_SYSTEM_VOLTAGE,null, param);
		if(result<=0)
			return null;
		Log.e("sysvolinfo", "PowerInVoltage:"+param.PowerInVoltage+" PowerADC1InVoltage:"+param.PowerADC1InVoltage+" PowerADC2InVoltage:"+param.PowerADC2InVoltage);
		return param;
	}
	
	//获取IPC type state等信息
	public  boolean getIPCTypeInfo(NSIPCTypeInfo param)
	{	
		if(param==null)
		{
			param=new NSIPCTypeInfo();
			param.szIPCIP="192.168.168.111".getBytes();
		}
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_IPC_GETINFO,param, param);
		if(result<=0)
			return false;
		Log.e("ipctypeinfo", "ip:"+(new String(param.szIPCIP))+" type:"+(new String(param.type))+" model:"+(new String(param.model)));
		return true;
	}
	
	//上传IPC 配置文件，失败返回0
	public  int uploadIPCConfigFile(NSIPCTypeInfo param)
	{
		if(param==null)
		{
			param=new NSIPCTypeInfo();
			param.szIPCIP="192.168.168.111".getBytes();
		}
		NSResult pParam=new NSResult();
		
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_IPC_UPDOWNLOAD_CFGFILE,param, pParam);
		if(result<=0)
			return 0;
		Log.e("uploadIPCConfigFile", "result:"+pParam.result);
		return pParam.result;
	}
	
	//下载IPC 配置文件，失败返回0
	public  int downloadIPCConfigFile(NSIPCTypeInfo param)
	{
		if(param==null)
		{
			param=new NSIPCTypeInfo();
			param.szIPCIP="192.168.168.111".getBytes();
		}
		NSResult pParam=new NSResult();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_IPC_UPDOWNLOAD_CFGFILE,param, pParam);
		if(result<=0)
			return 0;
		Log.e("downloadIPCConfigFile", "result:"+pParam.result);
		return pParam.result;
	}
	
	//更新IPC FIREWARE，失败返回0
	public  int updateIPCFireWare(NSIPCTypeInfo param)
	{
		if(param==null)
		{
			param=new NSIPCTypeInfo();
			param.szIPCIP="192.168.168.111".getBytes();
		}
		NSResult pParam=new NSResult();
		
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_IPC_UPDATE_firmware,param, pParam);
		if(result<=0)
			return 0;
		Log.e("updateIPCFireWare", "result:"+pParam.result);
		return pParam.result;
	}
	
	//设置log输出等级，失败返回0
	public  int setLogLever(int level)
	{
		NSResult pParam=new NSResult();
		pParam.result=level;
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_SETLOG_LEVER,pParam,pParam);
		if(result<=0)
			return 0;
		Log.e("setLogLever", "result:"+pParam.result);
		return pParam.result;
	}
	
	//获取Debug日志
	public  boolean getDebugLog()
	{
		NSResult pParam=new NSResult();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_EXPORT_LOG,null, pParam);
		if(result<=0)
			return false;
		Log.e("getDebugLog", "result:"+pParam.result);
		return true;
	}
	
	//获取升级文件合法性
	public  boolean getUpgradeFileRightful()
	{
		NSResult pParam=new NSResult();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_CHECK_UPGRADE_FILE,null, pParam);
		if(result<=0)
			return false;
		Log.e("getUpgradeFileRightful", "result:"+pParam.result);
		return true;
	}
	
	//获取升级进度：查询失败返回1，成功返回2
	public  int getUpgradeProgress()
	{
		NSResult pParam=new NSResult();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_GET_UPGRADE_PROGRESS,null, pParam);
		if(result<=0)
			return 1;
		Log.e("getUpgradeProgress", "result:"+pParam.result);
		return 2;
	}
	
	//获取录像报警信息
	public  NSRecordAlarmInfo getRecordAlarmInfo()
	{
		NSRecordAlarmInfo pParam=new NSRecordAlarmInfo();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_GET_RECORD_ALARM_INFO,null, pParam);
		if(result<=0)
			return null;
		Log.e("getRecordAlarmInfo", "disk_error_alarm:"+pParam.disk_error_alarm+" Illegal_Shutdown_alarm:"+pParam.Illegal_Shutdown_alarm+" Video_loss_alarm:"+pParam.Video_loss_alarm);
		return pParam;
	}
	
	//获取MCU报警信息
	public  NSMCUAlarmInfo getMCUAlarmInfo()
	{
		NSMCUAlarmInfo pParam=new NSMCUAlarmInfo();
		
		int result=PrivateNetsdk.API_NET_GetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_GET_MCU_ALARM_INFO,null, pParam);
		if(result<=0)
			return null;
		Log.e("getMCUAlarmInfo", "ElectronicLockState:"+pParam.ElectronicLockState+" PowerInStat:"+pParam.PowerInStat);
		return pParam;
	}
	
	//恢复出厂设置，SDK返回0时为成功
	public  boolean defaultFactory()
	{
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_operate_RESET_DEFUALT_DEVCFG, null, null);
		if(result==0)
			return true;
		return false;
	}
	
	//重启设备，SDK返回0时为成功
	public  boolean reboot()
	{
		int result=PrivateNetsdk.API_NET_SetParam(m_hPrivateNetSDK, protocol_define.SUBCMD_operate_SYSTEM_REBOOT, null, null);
		if(result==0)
			return true;
		return false;
	}
	

}
