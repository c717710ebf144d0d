package com.pridadex.player;

/**
 * Parameters handed to the decoder: decoderType is one of HxCxDefine.TYPE_AV_DECODER, width and
 * height are the video size, sample and channel the audio format.
 */
public class HxCxDecoderParam {
    public int decoderType;
    public int width;
    public int height;
    public int sample;
    public int channel;
}
