package com.dravatec.nesdk;

public class FRAME_HEAD {
    public  int device_type=0;	//设备类型
    /**
     * Only the first frame_size bytes of the data buffer are payload. The buffer may be longer.
     */
    public  int frame_size=0;	//帧大小
    public  int frame_no=0;		//帧号
    public  short height=0;		//视频高
    public  short width=0;		//视频宽
    public  int usec=0;
    public  int sec=0;
    public  long pts=0;
    public  byte data_type;		//帧类型  0:视频	1:音频
    public  byte channel=0;		//通道号
    public  byte frame_type=0;	//视频帧数据 0:视频I帧 1:视频P帧 2:视频B帧
}
