/*
 * Integer constants grouped into nested static classes: online states, handle type tags, audio
 * encoder and sample format codes, and decoder types. HxCxPlayer compares a parameter's
 * decoderType against the TYPE_AV_DECODER values to decide where data goes.
 */
package com.pridadex.player;

public class HxCxDefine {
    public static class RTSPPlAYER_ONLINESTATUS {
        public static final int STATUS_OFFLINE=0;
        public static final int STATUS_ONLINE=1;
        public static final int STATUS_WAITOFFLINE=2;
    }

    public static class PLAYER_HANDLE_TYPE {
        /**
         * The handle tags run from 0x1000 to 0x1002 (4096 to 4098), well clear of the 0 to 4 range
         * used by the other groups.
         */
        public static final int HANDLE_RTSP_PLAYER=0x1000;
        public static final int HANDLE_RTSP_STREAM=0x1001;
        public static final int HANDLE_DECODE=0x1002;
    }

    public static class TYPE_AUDIO_ENCODER {
        public static final int TYPE_G711_ENCODER=0;
        public static final int TYPE_AAC_ENCODER=1;
    }

    public static class AUDIO_SAMPLE_FORMAT {
        public static final int FMT_U8=0;
        public static final int FMT_S16=1;
        public static final int FMT_S32=2;
    }

    /**
     * H.264 is 1 and H.265 is 4. PrivateNetsdk assigns these when it detects each stream.
     */
    public static class TYPE_AV_DECODER {
        public static final int TYPE_UNKNOWN_DECODER=0;
        public static final int TYPE_H264_DECODER=1;
        public static final int TYPE_G711_DECODER=2;
        public static final int TYPE_AAC_DECODER=3;
        public static final int TYPE_H265_DECODER=4;
    }
}
