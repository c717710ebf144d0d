/*
 * cb_Stream accepts video frames whose size fits the byte array and reads the header byte at index
 * 4 to spot an H.264 or H.265 parameter set. It drops frames until one has been seen. When the
 * width, height or codec changes, it destroys and recreates the Player on the stored surface
 * before pushing the frame. The remaining methods are native and work with long handles.
 */
package com.dravatec.nesdk;

import android.util.Log;
import android.view.Surface;

import com.dravatec.ns.Player;
import com.pridadex.player.HxCxDefine;

public class PrivateNetsdk {
    static {
        System.loadLibrary("netsdk");
    }

    /**
     * Passed to Player.create on each reset; it is null until setSurface runs, and a new value
     * takes effect only at the next reset.
     */
    private static   Surface m_surface=null;

    /**
     * Only width and height are used, as the current decoder size; both start at 0, so the first
     * accepted frame, which has a nonzero size, always triggers a reset.
     */
    private static FRAME_HEAD m_objFrameHead=new FRAME_HEAD();
    private static int m_typeDecoder=-1;
    /**
     * Codec from the most recent parameter set: TYPE_H264_DECODER or TYPE_H265_DECODER, -1 until
     * one arrives. It persists across later frames.
     */
    private static int m_tmpDecoderType=-1;
    public static void setSurface(Surface surface){
        m_surface=surface;
    }

    public static void cb_Stream(FRAME_HEAD struFrameHead,byte[] byteData){
        // Byte 4 must exist for the header reads, and frame_size may not exceed the array, so
        // pushH264 never gets more bytes than were delivered.
        if(struFrameHead.frame_size>0
                && struFrameHead.width!=0&&struFrameHead.height!=0
                && byteData!=null && byteData.length>4
                && struFrameHead.frame_size<=byteData.length){
            // Only data_type 0 is handled; every other type is ignored.
            if(struFrameHead.data_type==0){
               // H.264 NAL type 7 (SPS)
               int h264NalType=byteData[4]&0x1F;

               // Example: header byte 0x67 gives 0x67 & 0x1F = 7, which selects H.264.
               if(h264NalType==7){
                   m_tmpDecoderType=HxCxDefine.TYPE_AV_DECODER.TYPE_H264_DECODER;
               }

               // H.265 NAL type 32 (VPS). Its layer id is 0, so the header's low bit is 0; an
               // H.264 P slice with nal_ref_idc 2 (0x41) has the same type bits and is no VPS.
               int h265NalType=(byteData[4]&0x7E)>>1;
               // Example: byte 0x40 gives (0x40 & 0x7E) >> 1 = 32 with the low bit 0, which
               // selects H.265.
               if(h265NalType==32&&(byteData[4]&0x01)==0){
                   m_tmpDecoderType=HxCxDefine.TYPE_AV_DECODER.TYPE_H265_DECODER;
               }

               // No parameter set has been seen yet, so the frame is dropped instead of being
               // pushed with an unknown codec.
               if(m_tmpDecoderType==-1){
                   return;
               }
               Log.i("mytest","frame type:"+struFrameHead.frame_type+" type:"+h265NalType
                               +" stream type:"+m_typeDecoder+"&"+m_tmpDecoderType
                               +" byteData len:"+byteData.length
                               +" frame size:"+struFrameHead.frame_size
                       );

               // Example: a 1280x720 frame followed by a 1920x1080 one causes a reset; the cached
               // size is shared by all channels, since channel is only logged.
               if(m_objFrameHead.width!=struFrameHead.width
                       ||m_objFrameHead.height!=struFrameHead.height
                        ||m_tmpDecoderType!=m_typeDecoder){

                    Player.getInstance().destroy();
                    Player.getInstance().create(m_surface);

                    m_objFrameHead.width=struFrameHead.width;
                    m_objFrameHead.height=struFrameHead.height;

                    Log.i("mytest","=======begin change decoder:"+struFrameHead.width
                            +" height:"+struFrameHead.height+" channel:"+struFrameHead.channel);
                    m_typeDecoder=m_tmpDecoderType;
               }

               Player.getInstance().setVideoDecodeParam(struFrameHead.width
                            ,struFrameHead.height
                            ,m_typeDecoder);
               // Used for both codecs; only frame_size bytes are pushed, even when the array is
               // longer.
               Player.getInstance().pushH264(byteData,struFrameHead.frame_size);
            }
        }

    }

    /**
     * cb_Alarm, cb_ClientError and cb_ClientInfo have empty bodies, so any data passed to them is
     * discarded.
     */
    public static void cb_Alarm(byte[] byteData,int iCount){

    }

    public static void cb_ClientError(int errCode,byte[] byteData,int iLen){

    }

    public static void cb_ClientInfo(int type,int iCount,byte[] byteData,int iLen){

    }

    public static native long API_NET_CreateClient();

    public static native int API_NET_Login(long llHandle,byte[] strIP,short port,byte[] strName,byte[] strPwd,Object objUser);

    public static native void API_NET_Logout(long llHandle);

    public static native long API_NET_StartLiveStream(long llHandle,int use_quality,int channel,int[] ret);

    public static native int API_NET_StopLiveStream(long llHandle,long llStream,int[] ret);

    public static native int API_NET_GetParam(long llHandle,int cmd,Object obj1,Object obj2);

    public static native int API_NET_SetParam(long llHandle,int cmd,Object obj1,Object obj2);

    public static native boolean API_NET_GetOnlineStatus(long llHandle);

    public static native void API_NET_EnableCBInfo();

    public static native void API_NET_DisableCBError();

    public static native int API_NET_GetClientVersion();

    public static native void API_NET_DestroyClient(long llHAandle);
}
