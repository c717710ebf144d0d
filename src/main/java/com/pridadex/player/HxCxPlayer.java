/*
 * Keeps one lazily created native decoder shared by all callers. hxcx_stream_callback takes a data
 * block and its HxCxDecoderParam, creates the decoder on m_surface if none exists, applies the
 * parameters, and then pushes H.264 video or G711/AAC audio depending on decoderType. destroy
 * frees the decoder and zeroes the handle. Both methods run under one lock, so a push never
 * overlaps a free. The remaining static methods are native.
 */
package com.pridadex.player;

import android.util.Log;
import android.view.Surface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HxCxPlayer {
    static {
        System.loadLibrary("avutil-55");
        System.loadLibrary("swresample-2");
        System.loadLibrary("avcodec-57");
        System.loadLibrary("avformat-57");
        System.loadLibrary("swscale-4");
        System.loadLibrary("avfilter-6");
        System.loadLibrary("faac");
        System.loadLibrary("HxCxPlayer");
    }

    public static native boolean HxCx_BeginRecordMp4(long phDecoder,int channel,String filename);
    public static native long HxCx_CreateAudioEncoder(Object param);
    public static native long HxCx_CreateDecoder(Object surface);
    public static native void HxCx_DestroyAudioEncoder(long handle);
    public static native void HxCx_DestroyDecoder(long phDecoder);
    public static native int HxCx_EncodeAudio(long hAudioEncoder,byte[] enterdata,int datalen,byte[] outdata);
    public static native boolean HxCx_EndRecordMp4(long phDecoder,int channel);
    public static native int HxCx_GetAudioEncode(long channel,int nAudioEncode);
    public static native int HxCx_GetLastError(long phDecoder,int channel);
    public static native int HxCx_GetPlayerStatus(long phDecoder,int channel);
    public static native int HxCx_GetVersion();
    public static native int HxCx_GetVideoEncoder(long channel,int nEncoder);
    public static native Object HxCx_GetVideoResolution(long phDecoder,int channel);
    public static native void HxCx_Init();
    public static native boolean HxCx_IsAudioMute(long phDecoder,int channel);
    public static native int HxCx_PushAudio(long phDecoder, byte[] stream, int len);
    public static native int HxCx_PushH264(long phDecoder,byte[] stream,int len);
    public static native long HxCx_RtspPlayer_Start(String rtspUrl,Object surface);
    public static native void HxCx_RtspPlayer_Stop(long hPlayer);
    public static native long HxCx_RtspStreamStart(String rtspUrl);
    public static native int HxCx_RtspStreamStop(long hRtspStream);
    public static native void HxCx_SetAudioMute(long channel,int nAudioMute,boolean bMute);
    public static native void HxCx_SetDecoderParam(long phDecoder,Object param);
    public static native boolean HxCx_SnapJPG(long phDecoder,int channel,String filename);
    public static native void HxCx_Uint();

    /**
     * Zero means there is no decoder; it is set on the first callback and reset to zero by
     * destroy.
     */
    private static long _hDecoder=0;
    private static  Lock lock = new ReentrantLock();
    /**
     * Read only when a decoder is created, so changing it has no effect until destroy runs and the
     * next callback arrives.
     */
    public static Surface m_surface=null;

    public static void hxcx_stream_callback(long hplayer,byte[] stream,int len,HxCxDecoderParam param){
        Log.i("hxcxLib","type="+param.decoderType+"  width="+param.width+"  height="+param.height+" sample="+param.sample+" channel="+param.channel);

        lock.lock();
        // If creation returns 0, nothing is pushed and the next callback tries again.
        if(_hDecoder==0){
            _hDecoder=HxCx_CreateDecoder(m_surface);
            Log.i("javahxcxdecoder", "-----create h264 ok--------");
        }

        if(_hDecoder!= 0){
            // Parameters are applied on every call, before any data is pushed.
            HxCx_SetDecoderParam(_hDecoder, param);
            if(param.decoderType == HxCxDefine.TYPE_AV_DECODER.TYPE_H264_DECODER){
                // Only a return value of 1 counts as success; any other value is logged and the
                // block is not retried.
                if(1== HxCx_PushH264(_hDecoder, stream, len)){
                    Log.i("hxcxLib", "-----push h264 ok--------");
                }else{
                    Log.i("hxcxLib", "-----push h264 err--------");
                }
            }else if(HxCxDefine.TYPE_AV_DECODER.TYPE_G711_DECODER == param.decoderType
                        ||HxCxDefine.TYPE_AV_DECODER.TYPE_AAC_DECODER==param.decoderType){
                if(1== HxCx_PushAudio(_hDecoder, stream, len)){
                    Log.i("hxcxLib", "-----push audio ok--------");
                }else{
                    Log.i("hxcxLib", "-----push audio err--------");
                }
            }
        }
        lock.unlock();
    }

    public static void destroy(){
        lock.lock();
        // After the handle is zeroed, the next callback creates a fresh decoder on the current
        // m_surface.
        if(_hDecoder != 0){
            HxCx_DestroyDecoder(_hDecoder);
            _hDecoder=0;
        }
        lock.unlock();
    }
}
