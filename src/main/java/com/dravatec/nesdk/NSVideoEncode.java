package com.dravatec.nesdk;

public class NSVideoEncode {
	/**
	 * 0 to 100 fits a signed byte without wrapping.
	 */
	public byte quality;           /*  0-100  */
    public byte enable;            /*  0-禁止，1-可操作 */
    /**
     * In a Java byte, 0xFF reads back as -1.
     */
    public byte resolution;        /*  分辨率  0:D1  1:CIF  2:HD1  	3:960H  4:720P 5:1080P6:QVGA7:VGA 	8:D117D1制式采用(DVB) 16(DP720P) 17(DP1080P) 0XFF:表示当前端不支持该极别的分辨率 */
    public byte fram_rate;         /*  PAL:0-24帧/秒，NTSC:0-30帧/秒 */
    public byte audia_record;      /*  0,不录制音频 1录制音频 */
    public byte video_enable;      /*  前端是否存在 */
}
