/*
 * Wraps one native decoder handle and guards each use of it with a single lock, so pushes,
 * parameter changes and teardown from different threads run one at a time. The static init and
 * quit call the library's global start and stop; create binds a decoder to a surface,
 * setVideoDecodeParam and pushH264 feed it, and destroy releases it.
 */
package com.dravatec.ns;

import android.view.Surface;

import com.pridadex.player.HxCxDecoderParam;
import com.pridadex.player.HxCxPlayer;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Player {
	public static Player m_player = null;
	public static Player getInstance(){
		if( m_player == null )
			m_player = new Player();
		return m_player;
	}
	
	public static void init(){
		HxCxPlayer.HxCx_Init();
	}
	public static void quit(){
		HxCxPlayer.HxCx_Uint();
	}
	public Player(){
		m_hDecoder    = 0;
		m_lock        = new ReentrantLock();
	}
	
	public boolean create(Surface surface){
		m_lock.lock();
		m_hDecoder = HxCxPlayer.HxCx_CreateDecoder(surface);
		// A zero handle means creation failed; the field stays 0, so later calls skip native code.
		if( m_hDecoder == 0 )
		{
			m_lock.unlock();
			return false;
		}
	
		m_lock.unlock();
		return true;
	}
	
	public void destroy(){
		m_lock.lock();
		
		if( m_hDecoder == 0 )
		{
			m_lock.unlock();
			return;
		}
		HxCxPlayer.HxCx_DestroyDecoder(m_hDecoder);
		m_hDecoder = 0;
		m_lock.unlock();
	}
	public void  setVideoDecodeParam(int width, int height, int decoderType){
		m_lock.lock();
		
		if( m_hDecoder == 0 )
		{
			m_lock.unlock();
			return;
		}
		
		HxCxDecoderParam param = new HxCxDecoderParam();
		param.decoderType   = decoderType;
		param.width         = width;
		param.height        = height;
		HxCxPlayer.HxCx_SetDecoderParam(m_hDecoder, param);
		
		m_lock.unlock();

	}
	public int pushH264(byte[] frame, int frameLength){	
		m_lock.lock();
		
		if( m_hDecoder == 0 )
		{
			m_lock.unlock();
			return 0;
		}
		
		// Counts bytes, not frames: frameLength is added before the native push, whatever it
		// returns.
		m_totalSize += frameLength;
	
		int result = HxCxPlayer.HxCx_PushH264(m_hDecoder, frame, frameLength);

		m_lock.unlock();
		
		return result;
	}
	
	public int getFrameRate(){
		m_lock.lock();
		// Returns bytes pushed since the previous call and restarts the count: pushes of 1000 and
		// 500 give 1500, then 0.
		int rate = m_totalSize;
		m_totalSize = 0;
		m_lock.unlock();
		return rate;
	}

	 private int m_totalSize = 0;
	 private Lock m_lock = new ReentrantLock();
	 private long    m_hDecoder; //< 解码器句柄，为0时表示未创建
}
