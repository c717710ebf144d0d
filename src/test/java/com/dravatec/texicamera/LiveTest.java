/*
 * Robolectric tests for the live view and the stream path behind it, driven through the AppDriver
 * helpers against the test DVR that dvr() exposes. Most tests log in and wait through opened() for
 * the channel label and the open toast. They then click controls and check views, toasts and the
 * single decoder that the ShadowHxCxPlayer shadow records. The last three tests bypass the screen:
 * they feed frames straight into PrivateNetsdk.cb_Stream, post rate messages to the activity's
 * handler, or call Device's live methods directly. Tests that change the shared Device.maxChCount
 * rely on the @After hook to put it back.
 */
package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dravatec.nesdk.FRAME_HEAD;
import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.nesdk.PrivateNetsdk;
import com.dravatec.ns.Device;
import com.dravatec.ns.DisplayUtil;
import com.dravatec.ns.Player;
import com.dravatec.stubs.ShadowHxCxPlayer;
import com.pridadex.player.HxCxDecoderParam;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class LiveTest extends AppDriver {
    /**
     * Read once per test instance, and JUnit builds a fresh instance for each test, so this holds
     * the count as it stood before the test changed the shared Device singleton.
     */
    private final int maxChCount = Device.getInstance().maxChCount;

    /**
     * Puts the singleton's channel count back so a test that sets 8 or 6 does not change the
     * paging that the next test sees.
     */
    @After
    public void restoreChannelCount() {
        Device.getInstance().maxChCount = maxChCount;
    }

    /** The one decoder that Player keeps, with its handle; null while it is rebuilt. */
    private static Map.Entry<Long, HxCxDecoderParam> decoder() {
        // Copies the shadow's map of live decoders to an array; zero entries or more than one both
        // give null, so callers only ever see a single, settled decoder.
        Map.Entry<Long, HxCxDecoderParam>[] decoders = ShadowHxCxPlayer.decoders.entrySet().toArray(new Map.Entry[0]);
        return decoders.length == 1 ? decoders[0] : null;
    }

    private static boolean decoderIs(int width, int height) {
        // Null-safe: false while decoder() has no single entry, so waitFor keeps polling through a
        // rebuild instead of failing.
        Map.Entry<Long, HxCxDecoderParam> decoder = decoder();
        return decoder != null && decoder.getValue().width == width && decoder.getValue().height == height;
    }

    /** Waits for this live view to show that it opened the channel's stream. */
    private static LiveActivity opened(LiveActivity live, int channel) {
        // Requires the label and the latest toast together, so neither a toast left from an
        // earlier channel nor a label set before the open finished can end the wait.
        waitFor(() -> text(live, R.id.tv_channel).equals("Channel " + channel)
                && ("Channel " + channel + " open success").equals(toast()));
        return live;
    }

    @Test
    public void streamOpensOnOnlineAndShowsItsRate() {
        LiveActivity live = opened(login(), 1);
        // The rate text only ends in " KB/s" once bytes have arrived, and by then the error
        // overlay must be hidden; the stream starts as the 352 by 288 sub stream.
        waitFor(() -> text(live, R.id.tv_framerate).endsWith(" KB/s"));
        assertEquals(View.INVISIBLE, live.findViewById(R.id.rl_liveerr).getVisibility());
        assertTrue(decoderIs(352, 288));
        assertEquals(1, decoder().getValue().decoderType);
    }

    @Test
    public void noBytesShowTheReplayOverlayAndRefreshReopens() {
        // Eight channels fill two pages of four buttons, so next page followed by the second
        // button (btn_ch_f) selects channel 6.
        Device.getInstance().maxChCount = 8;
        LiveActivity live = opened(login(), 1);
        click(live, R.id.ib_next_channel);
        click(live, R.id.btn_ch_f);
        // channel 6 has no camera yet
        waitFor(() -> "Channel 6 open failed".equals(toast()));
        waitFor(() -> text(live, R.id.tv_framerate).equals("0 B/s"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_liveerr).getVisibility());
        // with no stream open, another channel opens at once
        click(live, R.id.btn_ch_z);
        opened(live, 5);
        click(live, R.id.btn_ch_f);
        waitFor(() -> "Channel 6 open failed".equals(toast()));
        // Points camera status entry 1 at channel 6 (local index 5, counted from 0) and marks it
        // valid, so the refresh finds a camera there and the open succeeds.
        NSIPCStatus camera = dvr().cameras.ipcstatus[1];
        camera.localChn = 5;
        camera.bIpcInvaild = 0;
        click(live, R.id.ib_refresh);
        opened(live, 6);
        waitFor(() -> text(live, R.id.tv_framerate).endsWith(" KB/s"));
        assertEquals(View.INVISIBLE, live.findViewById(R.id.rl_liveerr).getVisibility());
    }

    @Test
    public void channelButtonsSwitchAndPage() {
        // Six channels on four buttons: page one shows 1 to 4, page two shows 5 and 6 on the first
        // two buttons and disables the other two.
        Device.getInstance().maxChCount = 6;
        LiveActivity live = opened(login(), 1);
        assertFalse(live.findViewById(R.id.ib_privious_channel).isEnabled());
        assertTrue(live.findViewById(R.id.ib_next_channel).isEnabled());
        click(live, R.id.btn_ch_f);
        opened(live, 2);
        assertEquals("Channel 2", text(live, R.id.tv_channel));
        // The picked button shows the pressed image and the previously selected one falls back to
        // the selectable background.
        assertEquals(R.mipmap.pic_channel_p, shadowOf(live.findViewById(R.id.btn_ch_f).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.channel_background_select, shadowOf(live.findViewById(R.id.btn_ch_z).getBackground()).getCreatedFromResId());

        click(live, R.id.ib_next_channel);
        assertEquals("5", text(live, R.id.btn_ch_z));
        assertTrue(live.findViewById(R.id.btn_ch_f).isEnabled());
        assertFalse(live.findViewById(R.id.btn_ch_s).isEnabled());
        assertFalse(live.findViewById(R.id.btn_ch_t).isEnabled());
        assertTrue(live.findViewById(R.id.ib_privious_channel).isEnabled());
        assertFalse(live.findViewById(R.id.ib_next_channel).isEnabled());
        click(live, R.id.btn_ch_z);
        opened(live, 5);
        assertEquals("Channel 5", text(live, R.id.tv_channel));
        click(live, R.id.ib_privious_channel);
        assertEquals("1", text(live, R.id.btn_ch_z));
        assertFalse(live.findViewById(R.id.ib_privious_channel).isEnabled());
        // the stream type changes on the channel open, from any page
        click(live, R.id.btn_stream);
        waitFor(() -> decoderIs(1280, 720));
        assertEquals("Channel 5", text(live, R.id.tv_channel));
        assertEquals("5", text(live, R.id.btn_ch_z));
    }

    @Test
    public void mainAndSubStreamToggle() {
        LiveActivity live = opened(login(), 1);
        waitFor(() -> decoderIs(352, 288));
        // Keeps the sub stream's handle so the switch can be shown to create a new decoder rather
        // than reuse the old one.
        long subDecoder = decoder().getKey();
        click(live, R.id.btn_stream);
        // The label flips at the click, before the new decoder has appeared.
        assertEquals("Main stream", text(live, R.id.btn_stream));
        waitFor(() -> decoderIs(1280, 720));
        assertNotEquals(subDecoder, (long) decoder().getKey());
        click(live, R.id.btn_stream);
        assertEquals("Sub stream", text(live, R.id.btn_stream));
        waitFor(() -> decoderIs(352, 288));
    }

    @Test
    public void fullScreenAndBack() {
        LiveActivity live = opened(login(), 1);
        // Full screen requests landscape; once applyOrientation has run, the head, bottom bar and
        // channel label are gone and the video fills its parent.
        click(live, R.id.ib_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        applyOrientation(live);
        assertEquals(View.GONE, live.findViewById(R.id.rl_head).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.tv_channel).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, live.findViewById(R.id.rl_video).getLayoutParams().height);
        assertEquals(R.drawable.small_select, shadowOf(live.findViewById(R.id.ib_screen).getBackground()).getCreatedFromResId());

        click(live, R.id.ib_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        applyOrientation(live);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_head).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_bottom).getVisibility());
        // Back in portrait the video returns to a fixed height of 300 dp converted to pixels.
        assertEquals(DisplayUtil.dip2px(live, 300), live.findViewById(R.id.rl_video).getLayoutParams().height);
        assertEquals(R.drawable.screen_select, shadowOf(live.findViewById(R.id.ib_screen).getBackground()).getCreatedFromResId());
    }

    @Test
    public void exitLogsOutAndLoginWorksAgain() {
        // Starts from the login screen instead of login() so the same LoginActivity can be checked
        // to stay open and be used again after exit.
        LoginActivity login = loginScreen();
        click(login, R.id.btn_login);
        LiveActivity live = opened(next(LiveActivity.class), 1);
        click(live, R.id.ib_exit);
        closeFinished();
        // The second login waits until the DVR has no session and the app's threads have ended, so
        // it cannot meet leftovers of the first; afterwards exactly one session exists.
        waitFor(() -> dvr().sessions() == 0 && appThreadsEnded());
        assertFalse(login.isFinishing());
        click(login, R.id.btn_login);
        opened(next(LiveActivity.class), 1);
        assertEquals(1, dvr().sessions());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        LiveActivity live = login();
        click(live, R.id.ib_about);
        AboutActivity about = next(AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tv_version));
        click(about, R.id.ib_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void droppedSessionClosesEveryScreen() {
        LiveActivity live = opened(login(), 1);
        click(live, R.id.ib_about);
        AboutActivity about = next(AboutActivity.class);
        // Restarting the DVR drops the session from the device side; the live view finishes with
        // the disconnect toast and the about screen above it finishes too.
        dvr().restart();
        waitFor(live::isFinishing);
        assertEquals("Disconnected from the device", toast());
        assertTrue(about.isFinishing());
    }

    @Test
    public void lastPageDisablesNext() {
        // Eight channels: the second page shows 5 to 8, so its last button is channel 8 and stays
        // enabled while next is disabled.
        Device.getInstance().maxChCount = 8;
        LiveActivity live = login();
        click(live, R.id.ib_next_channel);
        assertEquals("8", text(live, R.id.btn_ch_t));
        assertTrue(live.findViewById(R.id.btn_ch_t).isEnabled());
        assertFalse(live.findViewById(R.id.ib_next_channel).isEnabled());
    }

    private static FRAME_HEAD head(int width, int height, int size) {
        // data_type keeps its default, which the callback treats as video, as the audio case below
        // shows by setting 1.
        FRAME_HEAD head = new FRAME_HEAD();
        head.width = (short) width;
        head.height = (short) height;
        head.frame_size = size;
        return head;
    }

    private static byte[] nal(int header) {
        // Eight bytes: the 4-byte Annex B start code, the NAL header byte and three payload bytes,
        // matching a frame_size of 8.
        return new byte[]{0, 0, 0, 1, (byte) header, 1, 0, 0};
    }

    @Test
    public void streamCallbackDetectsTheCodecAndRebuildsTheDecoder() {
        // The header byte decides the codec: 0x40 >> 1 is 32, the H.265 VPS type, and 0x67 & 0x1F
        // is 7, the H.264 SPS type; each rebuild gives a new handle key.
        PrivateNetsdk.cb_Stream(head(640, 360, 8), nal(0x40));   // H.265 VPS
        long first = decoder().getKey();
        assertEquals(4, decoder().getValue().decoderType);
        assertEquals(640, decoder().getValue().width);
        PrivateNetsdk.cb_Stream(head(640, 360, 8), nal(0x67));   // H.264 SPS: new codec
        long second = decoder().getKey();
        assertNotEquals(first, second);
        assertEquals(1, decoder().getValue().decoderType);
        PrivateNetsdk.cb_Stream(head(640, 360, 8), nal(0x65));   // same size and codec
        // Read as H.265, 0x41 >> 1 would be type 32, a VPS; as H.264, 0x41 & 0x1F is type 1, a
        // non-IDR slice. The unchanged handle shows it is not taken for a codec change.
        PrivateNetsdk.cb_Stream(head(640, 360, 8), nal(0x41));   // P slice, nal_ref_idc 2: no VPS
        assertEquals(second, (long) decoder().getKey());
        PrivateNetsdk.cb_Stream(head(1280, 720, 8), nal(0x65));  // new size
        assertNotEquals(second, (long) decoder().getKey());
        assertEquals(1280, decoder().getValue().width);
        long third = decoder().getKey();
        PrivateNetsdk.cb_Stream(head(320, 240, 9), nal(0x65));   // frame_size past the buffer
        PrivateNetsdk.cb_Stream(head(320, 0, 8), nal(0x65));     // no height
        FRAME_HEAD audio = head(320, 240, 8);
        audio.data_type = 1;
        PrivateNetsdk.cb_Stream(audio, nal(0x65));
        // None of the three rejected frames may touch the decoder, so the handle and the 1280
        // width of the last accepted frame remain.
        assertEquals(third, (long) decoder().getKey());
        assertEquals(1280, decoder().getValue().width);
    }

    @Test
    public void rateTextUnits() {
        // Opens the live view directly, without login, and recreates the Player with null so the
        // test feeds bytes to it itself.
        LiveActivity live = open(LiveActivity.class);
        Handler handler = ReflectionHelpers.getField(live, "m_handle");
        Player.getInstance().destroy();
        Player.getInstance().create(null);
        // Worked units: 500 stays in bytes; 1536 is 1.5 KB but shows as 1 KB/s, so the fraction is
        // dropped; 3 * 1048576 = 3145728 shows as 3 MB/s.
        int[] bytes = {0, 500, 1536, 3 * 1048576};
        String[] texts = {"0 B/s", "500 B/s", "1 KB/s", "3 MB/s"};
        for (int i = 0; i < bytes.length; i++) {
            // The read before each push takes whatever count the previous round left, so the
            // handler's read sees only this round's bytes.
            Player.getInstance().getFrameRate();
            Player.getInstance().pushH264(new byte[bytes[i]], bytes[i]);
            handler.sendEmptyMessage(LiveActivity.HANDLE_GET_FRAMERATE);
            idle();
            assertEquals(texts[i], text(live, R.id.tv_framerate));
            // Only the zero-byte round shows the error overlay.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, live.findViewById(R.id.rl_liveerr).getVisibility());
        }
    }

    @Test
    public void startAndStopLiveMasksAndWindows() {
        // Drives Device without the UI: each stopLive(type) call closes one open stream of that
        // type and returns 1, then returns 0 once none is left.
        Device device = device();
        assertEquals(1, device.login());
        // Channel 0 with 3 and channel 6 with 2 are both refused with 0, so the stopLive(0) that
        // follows has nothing to stop.
        assertEquals(0, device.startLive(0, 3, 0));
        assertEquals(0, device.startLive(6, 2, 0));
        assertEquals(0, device.stopLive(0));
        // The third argument picks the stream: 1 opens the 1280x720 main stream and 0 the 352x288
        // sub stream, and stopLive takes the same value.
        assertNotEquals(0, device.startLive(0, 1, 1));
        waitFor(() -> decoderIs(1280, 720));
        assertEquals(1, device.stopLive(1));
        assertEquals(0, device.stopLive(1));
        // channel 32 wraps to bit 0
        assertNotEquals(0, device.startLive(32, 2, 0));
        waitFor(() -> decoderIs(352, 288));
        // Two sub-stream opens are closed by two stopLive(0) calls that return 1 each; the third
        // call returns 0.
        assertNotEquals(0, device.startLive(1, 2, 0));
        assertEquals(1, device.stopLive(0));
        assertEquals(1, device.stopLive(0));
        assertEquals(0, device.stopLive(0));
        device.logout();
        device.destroy();
    }
}
