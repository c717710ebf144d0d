/*
 * Stand-in for libHxCxPlayer and its FFmpeg libraries: a Robolectric shadow of HxCxPlayer whose
 * decoders take frames but draw nothing. Robolectric makes the class's System.loadLibrary calls
 * no-ops, so its static fields are set up as written.
 */
package com.dravatec.stubs;

import com.pridadex.player.HxCxDecoderParam;
import com.pridadex.player.HxCxPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(HxCxPlayer.class)
public class ShadowHxCxPlayer {
    /** The live decoders by handle, each with the parameters last set. */
    public static final Map<Long, HxCxDecoderParam> decoders = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    @Implementation
    protected static void HxCx_Init() {
    }

    @Implementation
    protected static void HxCx_Uint() {
    }

    @Implementation
    protected static long HxCx_CreateDecoder(Object surface) {
        long handle = lastHandle.incrementAndGet();
        decoders.put(handle, new HxCxDecoderParam());
        return handle;
    }

    @Implementation
    protected static void HxCx_SetDecoderParam(long phDecoder, Object param) {
        decoders.replace(phDecoder, (HxCxDecoderParam) param);
    }

    @Implementation
    protected static int HxCx_PushH264(long phDecoder, byte[] stream, int len) {
        return decoders.containsKey(phDecoder) ? 1 : 0;
    }

    @Implementation
    protected static int HxCx_PushAudio(long phDecoder, byte[] stream, int len) {
        return decoders.containsKey(phDecoder) ? 1 : 0;
    }

    @Implementation
    protected static void HxCx_DestroyDecoder(long phDecoder) {
        decoders.remove(phDecoder);
    }
}
