/*
 * Static helpers for the UI: two lookups that turn SDK error codes and connection acknowledgements
 * into localized strings from the app's resources, a sleep that swallows interruption, and text
 * checks for IPv4 addresses and port numbers.
 */
package com.dravatec.ns;

import android.content.Context;

import com.dravatec.nesdk.err_define;
import com.dravatec.nesdk.net_define;
import com.dravatec.texicamera.R;

public class global_method {
	/**
	 * Returns null for any code that has no case, so callers must handle a missing message.
	 */
	public static String getStringFromErr(Context context, int err)
	{
		String str_err = null;
		switch (err) {
		case err_define.ERR_HANDLE_NULL:
			str_err = context.getResources().getString(R.string.err_handle_null);
			break;
		case err_define.ERR_HOME_NULL:
			str_err = context.getResources().getString(R.string.err_home_null);
			break;
		case err_define.ERR_CB_ALARM_NULL:
			str_err = context.getResources().getString(R.string.err_cb_alarm_null);
			break;
		case err_define.ERR_CB_ERROR_NULL:
			str_err = context.getResources().getString(R.string.err_cb_error_null);
			break;
		case err_define.ERR_CB_INFO_NULL:
			str_err = context.getResources().getString(R.string.err_cb_info_null);
			break;
		case err_define.ERR_PARAM_ADAPTER_NULL:
			str_err = context.getResources().getString(R.string.err_param_adapter_null);
			break;
		case err_define.ERR_PARAM_COM_EXIST:
			str_err = context.getResources().getString(R.string.err_com_exist);
			break;
		case err_define.ERR_CONNECT_FAILED:
			str_err = context.getResources().getString(R.string.err_connect_failed);
			break;
		case err_define.ERR_USER_INFORMATION_NULL:
			str_err = context.getResources().getString(R.string.err_userinfo_null);
			break;
		case err_define.ERR_NAME_PWD_LEN_INVALID:
			str_err = context.getResources().getString(R.string.err_user_length_invalidate);
			break;
		case err_define.ERR_SEND_FAILED:
			str_err = context.getResources().getString(R.string.err_send_failed);
			break;
		case err_define.ERR_RECV_FAILED:
			str_err = context.getResources().getString(R.string.err_recv_failed);
			break;
		case err_define.ERR_CB_STREAM_NULL:
			str_err = context.getResources().getString(R.string.err_cb_stream_null);
			break;
		case err_define.ERR_THREAD_FAILED:
			str_err = context.getResources().getString(R.string.err_thread_failed);
			break;
		case err_define.ERR_TRANS_ERR:
			str_err = context.getResources().getString(R.string.err_struct_xml_failed);
			break;
		case err_define.ERR_PARAM_NO_EXIST:
			str_err = context.getResources().getString(R.string.err_com_not);
		}
		return str_err;
	}
	
	/**
	 * Covers acknowledgements 0 to 5 only; ACK_MAX_CONN and any other value return null.
	 */
	public static String getStringFromAck(Context context, int ack)
	{
		String str_ack = null;
		switch (ack) {
		case net_define.ACK_FAILED:
			str_ack = context.getResources().getString(R.string.ack_failed);
			break;
		case net_define.ACK_SUCCESS:
			str_ack = context.getResources().getString(R.string.ack_success);
			break;
		case net_define.ACK_USER_NAME_ERR:
			str_ack = context.getResources().getString(R.string.ack_err_user);
			break;
		case net_define.ACK_USER_PASSWORD_ERR:
			str_ack = context.getResources().getString(R.string.ack_err_password);
			break;
		case net_define.ACK_HEARTBEAT:
			str_ack = context.getResources().getString(R.string.ack_heartbeat);
			break;
		case net_define.ACK_DISCONNECT:
			str_ack = context.getResources().getString(R.string.ack_disconnect);
			break;
		}
		return str_ack;
	}
	
	/**
	 * On interruption the stack trace is printed and the method returns early; the thread's
	 * interrupted flag is left cleared, as Thread.sleep clears it when it throws.
	 */
	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * 判断要输入的IP地址的合法性
	 */
	public static boolean isIPOK(String ip)
	{
		//空字符串不是合法ip
		if(ip.isEmpty()) return false;
		
		// The -1 limit keeps trailing empty strings: "1.2.3.4." splits into five parts and fails
		// the count, whereas the plain split would drop the empty tail and pass it as four.
		String[] ips = ip.split("\\.", -1);
		
		if (ips.length != 4) return false;
		//对于每个被"."分隔的字符串进行判断  
		for(int i = 0; i < ips.length; i ++) {  
			int part;
			try {
				// parseInt also rejects empty parts such as those from "1..2.3", but accepts a
				// leading sign or leading zeros, so "+1" and "010" pass as 1 and 10.
				part = Integer.parseInt(ips[i]);
			} catch (NumberFormatException e) {
				return false;
			}
			if(part > 255 || part < 0) {  
				return false;
			}
		}
		return true; //以上都没有问题 那么输入的ip地址合法
	}

	/**
	 * A port is a whole number from 0 to 65535. The device keeps it in an unsigned 16-bit field,
	 * so ports above 32767 travel in a Java short as their low 16 bits.
	 */
	public static boolean isPortOK(String port)
	{
		try {
			// A null or non-numeric string makes parseInt throw NumberFormatException, which gives
			// false; "8080" passes and "65536" fails the range.
			int value = Integer.parseInt(port);
			return value >= 0 && value <= 65535;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
