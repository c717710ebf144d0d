/*
 * Shows a live video stream from a networked device on a SurfaceView, with paged channel buttons,
 * a main/sub stream toggle, a full-screen toggle and a bitrate readout that refreshes once a
 * second. Starting and stopping the stream runs on short worker threads, which guard m_bOpenStream
 * with mLock and report back through m_handle, whose handler updates the views on the main thread.
 * The stream opens only after surfaceCreated has built the decoder. A channel change runs
 * changeChannel, then MSG_STOPLIVE, then restartLive, then MSG_STARTLIVE. onDestroy tears the
 * device session down on a worker thread.
 */
package com.dravatec.texicamera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravatec.nesdk.PrivateNetsdk;
import com.dravatec.nesdk.net_define;
import com.dravatec.ns.Device;
import com.dravatec.ns.DisplayUtil;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.ns.Player;
import com.dravatec.ns.global_method;
import com.dravatec.uicontrol.UIBufferView;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registered in init as the callback of the SurfaceView's holder, so the surface lifetime drives
 * decoder creation and stream start and stop.
 */
public class LiveActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Number of channel buttons per page.
     */
    private static final int MAX_CHANNEL_DISPLAY = 4;
    /**
     * Message codes for m_handle: MSG_STARTLIVE carries 1 or 0 in arg1 for success; MSG_STOPLIVE
     * carries a stop result in arg1 (1 is success) and the 1-based target channel in arg2.
     */
    public static final int HANDLE_GET_FRAMERATE = 1;//显示帧率
    public static final int MSG_STARTLIVE = 2;//重新播放
    public static final int MSG_STOPLIVE = 3;
    public static final int MSG_RELEASE = 4;
    /**
     * Set from Player create in surfaceCreated and checked in surfaceDestroyed, so the decoder is
     * destroyed only if it was built.
     */
    private boolean m_bCreateDecoder = false;
    /**
     * Read and written only while mLock is held; true from a successful startLive until the next
     * stopLive.
     */
    private boolean m_bOpenStream = false;
    /**
     * Zero-based open channel, while the buttons show 1-based numbers; its slot is m_curChannel %
     * MAX_CHANNEL_DISPLAY.
     */
    private int m_curChannel = 0;
    /**
     * Passed to startLive on every reopen; changed only by the stream button.
     */
    private int m_streamType = net_define.streamtype.SUB;
    /**
     * Window index given to every startLive and stopLive call; this class never reassigns it.
     */
    private int m_windowIndex = 0;
    /**
     * 1-based number shown on the first channel button; the paging buttons move it by 4, so it
     * stays at 1, 5, 9 and so on.
     */
    private int m_beginChannel = 1;
    private RelativeLayout m_rl_video;
    private SurfaceView m_svSurface;
    private TextView m_tvFrameRate;
    private TextView m_tvChannel;
    private ImageButton m_btnFullScreen;
    private LinearLayout m_llHead;
    private LinearLayout m_llBottom;
    private ImageButton m_ib_privious_channel;
    private ImageButton m_ib_next_channel;
    private ImageButton m_ib_exit;
    private ImageButton m_ib_about;
    private ImageButton m_ib_config;

    private RelativeLayout m_rlReplay;
    private Button m_btnStream;
    private ImageButton m_ib_refresh;
    private ImageButton m_ib_file;

    private SurfaceHolder m_surfaceHolder;

    /**
     * A single thread instance, started the first time a stream opens.
     */
    private FrameRateThread m_frameRateThread = new FrameRateThread();
    /**
     * The four slot buttons; slot i shows channel m_beginChannel + i.
     */
    private Button[] m_btnChannel = new Button[MAX_CHANNEL_DISPLAY];
    /**
     * Serializes the start and stop worker threads so two of them never change m_bOpenStream
     * together.
     */
    private Lock mLock = new ReentrantLock();
    /**
     * Busy indicator shown by changeChannel and hidden by the handler when the change completes or
     * fails.
     */
    private UIBufferView _bufferView = new UIBufferView();
    
    /**
     * Created with the activity on the main thread, so worker threads post results here before any
     * view is touched.
     */
    private Handler m_handle = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_GET_FRAMERATE){
                String sFrameRate="";
                // The value is shown as bytes per second with integer division; for example 1536
                // gives 1536/1024 = 1, shown as "1 KB/s".
                int iFrameRate=Player.getInstance().getFrameRate();
                // A rate of zero means no data arrived since the last poll, so the replay panel is
                // shown.
                if (iFrameRate==0){
                    sFrameRate="0 B/s";
                    showReplay(true);
                }else if (iFrameRate<1024){
                    sFrameRate=iFrameRate+" B/s";
                    showReplay(false);
                }else if (iFrameRate<1048576){
                    sFrameRate=iFrameRate/1024+" KB/s";
                    showReplay(false);
                }else {
                    sFrameRate=iFrameRate/(1024*1024)+" MB/s";
                    showReplay(false);
                }
                m_tvFrameRate.setText(sFrameRate);
            }else if (msg.what==MSG_STARTLIVE){
                String sInfo=getString(R.string.default_ch) + (m_curChannel+1)+" ";
                if (msg.arg1==1){
                    sInfo+=getString(R.string.open_success);
                    showReplay(false);
                }else {
                    sInfo+=getString(R.string.open_failed);
                    showReplay(true);
                }
                messagebox(sInfo);
                // Closes the indicator that changeChannel opened.
                _bufferView.hide();
                m_tvChannel.setText(getString(R.string.default_ch) + (m_curChannel+1));
            }else if (msg.what==MSG_STOPLIVE){
                if (msg.arg1==1){
                    // On a successful stop the old slot is unhighlighted and the new channel taken
                    // from arg2; for example arg2=6 gives m_curChannel 5 and highlights slot 1.
                    m_btnChannel[m_curChannel %MAX_CHANNEL_DISPLAY].setBackground(getResources().getDrawable(R.drawable.channel_background_select));
                    m_curChannel=msg.arg2-1;
                    m_btnChannel[m_curChannel %MAX_CHANNEL_DISPLAY].setBackground(getResources().getDrawable(R.mipmap.pic_channel_p));
                    m_surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
                    // Opens the new channel; the result comes back as MSG_STARTLIVE.
                    restartLive();
                }else {
                    String sInfo=getString(R.string.default_ch) + (m_curChannel+1);
                    sInfo+= getString(R.string.close_failed);
                    // Appends the stopLive result code so the failure can be identified.
                    sInfo+=":"+msg.arg1;
                    messagebox(sInfo);
                    _bufferView.hide();
                }

            }else if (msg.what==MSG_RELEASE){
            }

        }
    };
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ib_screen:
                    // The requested orientation, not the actual one, decides which way the screen
                    // toggles.
                    if (getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                        updateUIFullScreen();
                    }else {
                        updateUISmallScreen();
                    }
                    break;
                case R.id.ib_privious_channel:
                    // Moves one page back or forward; updateChannelsBtnText disables these buttons
                    // on the first and last pages.
                    m_beginChannel -= MAX_CHANNEL_DISPLAY;
                    updateChannelsBtnText(m_beginChannel);
                    break;
                case R.id.ib_next_channel:
                    m_beginChannel += MAX_CHANNEL_DISPLAY;
                    updateChannelsBtnText(m_beginChannel);
                    break;
                case R.id.ib_config:
                    startActivity(new Intent(LiveActivity.this,ConfigActivity.class));
                    break;
                case R.id.ib_file:
                    startActivity(new Intent(LiveActivity.this,FileActivity.class));
                    break;
                case R.id.ib_refresh:
                    restartLive();
                    break;
                case R.id.ib_about:
                    startActivity(new Intent(LiveActivity.this,AboutActivity.class));
                    break;
                case R.id.ib_exit:
                    finish();
                    break;
                // Passes the slot index, 0 to 3; changeChannel reads the channel number from the
                // slot's text.
                case R.id.btn_ch_z:
                    changeChannel(0,false);
                    break;
                case R.id.btn_ch_f:
                    changeChannel(1,false);
                    break;
                case R.id.btn_ch_s:
                    changeChannel(2,false);
                    break;
                case R.id.btn_ch_t:
                    changeChannel(3,false);
                    break;
                case R.id.btn_stream:
                    // Toggles m_streamType between MAIN and SUB; any other value leaves it
                    // unchanged.
                    if (m_streamType==net_define.streamtype.MAIN){
                        m_btnStream.setText(getString(R.string.substream));
                        m_streamType=net_define.streamtype.SUB;
                    }else if (m_streamType==net_define.streamtype.SUB){
                        m_btnStream.setText(getString(R.string.mainstream));
                        m_streamType=net_define.streamtype.MAIN;
                    }
                    // changeChannel takes a button slot, so the page of the open channel is shown
                    // first.
                    m_beginChannel = m_curChannel/MAX_CHANNEL_DISPLAY*MAX_CHANNEL_DISPLAY+1;
                    updateChannelsBtnText(m_beginChannel);
                    // Passing true forces a reopen even though the channel is unchanged, so the
                    // new stream type takes effect; for example m_curChannel 5 gives
                    // m_beginChannel 5 and slot 1.
                    changeChannel(m_curChannel %MAX_CHANNEL_DISPLAY,true);
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Stopped again in onDestroy.
        Device.getInstance().startAutoCheck();
        findView();
        setListener();
        // init only registers the surface callback; streaming begins when surfaceCreated fires.
        init();
        postMessage(EMessageDefine.HIDE_BUFFERVIEW);
    }

    @Override
    protected void onDestroy() {
        // The device calls run off the main thread so it does not wait on them; the stream stops
        // before logout, and the player quits before the frame-rate loop is told to stop.
        new Thread(){
            @Override
            public void run() {
                super.run();
                Log.e("taxicam","----------begin exit-----------");
                Device.getInstance().stopLive(m_windowIndex);
                Device.getInstance().stopAutoCheck();
                Device.getInstance().logout();
                Player.quit();
                m_frameRateThread.stopThread();
                Log.e("taxicam","----------end exit-----------");
                // The handler does nothing for MSG_RELEASE.
                m_handle.sendEmptyMessage(MSG_RELEASE);
            }
        }.start();

        super.onDestroy();
    }

    private void findView() {
        m_rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        m_svSurface = (SurfaceView) findViewById(R.id.sv_surface);
        m_tvFrameRate = (TextView) findViewById(R.id.tv_framerate);
        m_btnFullScreen = (ImageButton) findViewById(R.id.ib_screen);
        m_llHead = (LinearLayout) findViewById(R.id.rl_head);
        m_llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        m_tvChannel = (TextView) findViewById(R.id.tv_channel);
        m_ib_privious_channel = (ImageButton) findViewById(R.id.ib_privious_channel);
        m_ib_next_channel = (ImageButton) findViewById(R.id.ib_next_channel);
        m_ib_exit = (ImageButton) findViewById(R.id.ib_exit);
        m_ib_about = (ImageButton) findViewById(R.id.ib_about);
        m_ib_config = (ImageButton) findViewById(R.id.ib_config);
        // Array order matches the slot indexes the click handler passes to changeChannel.
        m_btnChannel[0] = (Button) findViewById(R.id.btn_ch_z);
        m_btnChannel[1] = (Button) findViewById(R.id.btn_ch_f);
        m_btnChannel[2] = (Button) findViewById(R.id.btn_ch_s);
        m_btnChannel[3] = (Button) findViewById(R.id.btn_ch_t);
        m_rlReplay = (RelativeLayout) findViewById(R.id.rl_liveerr);
        m_ib_refresh = (ImageButton) findViewById(R.id.ib_refresh);
        m_ib_file = (ImageButton) findViewById(R.id.ib_file);
        m_btnStream = (Button) findViewById(R.id.btn_stream);
    }

    private void setListener() {
        m_btnFullScreen.setOnClickListener(mListener);
        m_ib_privious_channel.setOnClickListener(mListener);
        m_ib_next_channel.setOnClickListener(mListener);
        m_ib_exit.setOnClickListener(mListener);
        m_ib_about.setOnClickListener(mListener);
        m_ib_config.setOnClickListener(mListener);
        m_ib_file.setOnClickListener(mListener);
        m_ib_refresh.setOnClickListener(mListener);
        m_btnStream.setOnClickListener(mListener);
        for (int i=0;i<MAX_CHANNEL_DISPLAY;i++){
            m_btnChannel[i].setOnClickListener(mListener);
        }

    }

    private void init() {
        updateChannelsBtnText(m_beginChannel);
        m_surfaceHolder = m_svSurface.getHolder();
        m_surfaceHolder.addCallback(this);
        // Player is initialised here, but its decoder is created only in surfaceCreated.
        Player.init();
    }

    private void changeChannel(int iSelChannel,boolean isSubstream){
        // The button text is the 1-based channel, so the comparison subtracts 1; it returns early
        // only when the channel is already open and no reopen is forced.
        final int channel=Integer.parseInt(m_btnChannel[iSelChannel].getText().toString());
        if (m_curChannel==channel-1 && !isSubstream){
            return;
        }
        _bufferView.show(this,getString(R.string.change_channle));
        new Thread(){
            @Override
            public void run() {
                super.run();
                mLock.lock();
                // With no open stream nothing is stopped, and MSG_STOPLIVE changes the channel at
                // once.
                if (!m_bOpenStream){
                    mLock.unlock();
                    m_handle.sendMessage(m_handle.obtainMessage(MSG_STOPLIVE,1,channel));
                    return;
                }
                // The stopLive result becomes arg1; the handler changes channel only when it
                // equals 1.
                int iResult=Device.getInstance().stopLive(m_windowIndex);
                m_bOpenStream=false;
                mLock.unlock();
                Message msg=new Message();
                msg.what=MSG_STOPLIVE;
                msg.arg1=iResult;
                msg.arg2=channel;
                m_handle.sendMessage(msg);
            }
        }.start();
    }

    /**
     * INVISIBLE keeps the panel's layout space when it is hidden.
     */
    private void showReplay(boolean show) {
        m_rlReplay.setVisibility(show ? View.VISIBLE:View.INVISIBLE);
    }
    private void updateChannelsBtnText(int iStart){
        // Highlights the open channel's slot only if that channel lies on the page iStart to
        // iStart+3; for example, with iStart=5 and m_curChannel=2, channel 3 is off the page and
        // slot 2 is reset.
        if (m_curChannel <iStart-1 ||m_curChannel>=iStart-1+MAX_CHANNEL_DISPLAY){
            m_btnChannel[m_curChannel %MAX_CHANNEL_DISPLAY].setBackground(getResources().getDrawable(R.drawable.channel_background_select));
        }else {
            m_btnChannel[m_curChannel %MAX_CHANNEL_DISPLAY].setBackground(getResources().getDrawable(R.mipmap.pic_channel_p));
        }
        // "Previous" is disabled on the first page.
        if (iStart==1){
            m_ib_privious_channel.setEnabled(false);
        }else {
            m_ib_privious_channel.setEnabled(true);
        }
        // This is the first channel of the last page, used to disable "next"; with maxChCount=10
        // it gives 9/4*4+1 = 9, and with 8 it gives 5.
        int max_begin_num=(Device.getInstance().maxChCount-1)/MAX_CHANNEL_DISPLAY*MAX_CHANNEL_DISPLAY+1;
        if (iStart==max_begin_num){
            m_ib_next_channel.setEnabled(false);
        }else {
            m_ib_next_channel.setEnabled(true);
        }
        // Slots past maxChCount keep a number but are disabled and grey; with maxChCount=10 and
        // iStart=9, channels 9 and 10 are enabled and 11 and 12 are not.
        for (int i=0;i<MAX_CHANNEL_DISPLAY;i++){
            m_btnChannel[i].setText(""+(iStart+i));
            if (iStart+i>Device.getInstance().maxChCount){
                m_btnChannel[i].setEnabled(false);
                m_btnChannel[i].setTextColor(Color.rgb(198,198,198));
            }else{
                m_btnChannel[i].setEnabled(true);
                m_btnChannel[i].setTextColor(Color.rgb(0,0,0));
            }
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The SDK and the player both get the new surface before the stream is opened on it.
        PrivateNetsdk.setSurface(surfaceHolder.getSurface());
        m_bCreateDecoder=Player.getInstance().create(surfaceHolder.getSurface());
        restartLive();
        Log.e("svlog","----surfaceCreated---------");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.e("svlog", "----surfaceChanged---------");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The stream stops on a worker thread under the lock, while the decoder is destroyed at
        // once on the main thread without waiting for that stop.
        new Thread(){
            @Override
            public void run() {
                super.run();
                mLock.lock();
                if (m_bOpenStream){
                    Device.getInstance().stopLive(m_windowIndex);
                    m_bOpenStream=false;
                }
                mLock.unlock();
            }
        }.start();
        if (m_bCreateDecoder){
            Player.getInstance().destroy();
            m_bCreateDecoder=false;
            Log.e("svlog", "----surfaceDestroyed---------");
        }
        
    }

    /**
     * get the overturn informaiton
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the header, the bottom bar and the channel label so the video fills the
        // screen; portrait shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            m_btnFullScreen.setBackground(getResources().getDrawable(R.drawable.small_select));
            m_tvChannel.setVisibility(View.GONE);
            m_llHead.setVisibility(View.GONE);
            m_llBottom.setVisibility(View.GONE);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            m_btnFullScreen.setBackground(getResources().getDrawable(R.drawable.screen_select));
            m_tvChannel.setVisibility(View.VISIBLE);
            m_llHead.setVisibility(View.VISIBLE);
            m_llBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if a stream is already open. A nonzero handle marks the stream open and starts
     * the frame-rate thread once; the result is always posted as MSG_STARTLIVE so the handler can
     * report it.
     */
    private void restartLive() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                mLock.lock();
                if (m_bOpenStream){
                    mLock.unlock();
                    return;
                }
                long handle=Device.getInstance().startLive(m_curChannel,m_streamType,m_windowIndex);
                if (handle!=0){
                    // isRun is false before the first start and after stopThread.
                    if (!m_frameRateThread.isRun()){
                        m_frameRateThread.start();
                    }
                    m_bOpenStream=true;
                }
                mLock.unlock();
                Message msg=new Message();
                msg.what=MSG_STARTLIVE;
                msg.arg1=handle==0?0:1;
                m_handle.sendMessage(msg);
            }
        }.start();

    }

    public void onEventMainThread(EMessage message){
        // OFFLINE reports a lost connection and closes the screen; ONLINE asks for the live stream
        // to be reopened.
        switch (message.what){
            case EMessageDefine.OFFLINE:
                messagebox(R.string.ack_disconnect);
                LiveActivity.this.finish();
                break;
            case EMessageDefine.ONLINE:
                restartLive();
                break;
        }
    }

    /**
     * Posts HANDLE_GET_FRAMERATE about once a second until stopThread clears bRun.
     */
    private class FrameRateThread extends Thread {
        /**
         * volatile so a stopThread call from another thread is seen by the loop.
         */
        public volatile boolean bRun=false;

        public void stopThread(){
            bRun=false;
        }

        public boolean isRun(){
            return bRun;
        }

        @Override
        public void run() {
            super.run();
            bRun=true;
            while (bRun){
                m_handle.sendEmptyMessage(HANDLE_GET_FRAMERATE);
                global_method.sleep(1000);
            }
            bRun=false;
        }
    }
    /**
     * The video fills its parent and the screen is forced to landscape; onConfigurationChanged
     * then hides the bars.
     */
    private void updateUIFullScreen() {
        ViewGroup.LayoutParams lp = m_rl_video.getLayoutParams();

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        m_rl_video.setLayoutParams(lp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    /**
     * Restores a 300dp-high video area and forces portrait.
     */
    private void updateUISmallScreen() {

        ViewGroup.LayoutParams lp = m_rl_video.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = DisplayUtil.dip2px(LiveActivity.this,300.0F);
        m_rl_video.setLayoutParams(lp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}
