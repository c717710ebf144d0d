/*
 * Lets the user attach a network camera to one of the device's network video channels. On create,
 * the screen prefills the form, shows a wait view and fetches product info off the main thread.
 * The handler turns that info into spinner entries, or closes the screen if none came back.
 * Pressing add checks the IP, port and user, packs them as null-terminated byte arrays into an
 * NSIPCStatus, and calls Device.addIPC on a worker thread. The handler then hides the wait view;
 * on success it posts REFRESH_IPC_LIST and closes, and an OFFLINE event closes the screen at any
 * time.
 */
package com.dravatec.texicamera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.nesdk.NSPorductInfo;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.ns.global_method;
import com.dravatec.uicontrol.IPEdit;
import com.dravatec.uicontrol.UIBufferView;

import java.util.ArrayList;

public class AddIPCActivity extends BaseActivity {
    private ImageButton m_ib_back;
    private Button m_btn_add;
    private Spinner m_spinner_channel;
    private IPEdit m_etIP;
    private EditText m_et_port;
    private EditText m_et_user;
    private EditText m_et_password;

    /**
     * Labels shown in the channel spinner; their positions line up with the channel index sent to
     * addIPC.
     */
    private ArrayList _channelList = new ArrayList();    //用来存放通道名称，用于填充spinner
    private UIBufferView _bufferView = new UIBufferView();

    private static final int MSG_UPDATE_CHANNEL = 0;    //更新通道列表
    private static final int MSG_ADDIPC = 1;    //添加IPC

    /**
     * Created on the main thread, so the worker threads only hand results here and every view
     * change happens inside this handler.
     */
    private Handler m_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case MSG_UPDATE_CHANNEL:
                    _bufferView.hide();
                    // A null obj means getProductInfo returned nothing, so there are no channels
                    // to offer and the screen closes.
                    if(msg.obj == null){
                        messagebox(R.string.err_channel);
                        finish();
                    } else {
                        NSPorductInfo info = (NSPorductInfo)msg.obj;

                        _channelList.clear();
                        // Network channels are numbered after the local inputs: with
                        // localVideoInputNum 4 and netVideoInputNum 2 the two labels end in 5 and
                        // 6.
                        for(int i = 0; i < info.netVideoInputNum; i++){
                            String ch = getString(R.string.default_ch) + String.valueOf(i + info.localVideoInputNum + 1);
                            _channelList.add(ch);
                        }

                        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(AddIPCActivity.this, android.R.layout.simple_spinner_item, _channelList);
                        // 第二步：为适配器设置下拉列表下拉时的菜单样式。
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        // 第三步：将适配器添加到下拉列表上
                        m_spinner_channel.setAdapter(adapter);
                    }

                    break;
                case MSG_ADDIPC:
                    _bufferView.hide();
                    // arg1 carries the addIPC result, with 1 meaning success.
                    if(msg.arg1 == 1) {
                        messagebox(R.string.ack_set_success);
                        // Asks other screens holding an IPC list to reload it before this one
                        // closes.
                        Device.getInstance().postMessage(EMessageDefine.REFRESH_IPC_LIST);
                        finish();
                    } else {
                        messagebox(R.string.err_setconfig);
                    }
                    break;
            }
        }
    };



    /**
     * EventBus delivers this on the main thread; OFFLINE closes this screen.
     */
    public void onEventMainThread(EMessage msg) {
        if (msg.what == EMessageDefine.OFFLINE) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ipc);

        findView();
        setListener();
        init();
    }

    private void findView() {
        m_ib_back = (ImageButton)findViewById(R.id.ib_back);
        m_btn_add = (Button)findViewById(R.id.btn_add);

        m_spinner_channel = (Spinner)findViewById(R.id.spinner_channel);
        m_etIP = (IPEdit)findViewById(R.id.et_ip);
        m_et_port = (EditText)findViewById(R.id.et_port);
        m_et_user = (EditText)findViewById(R.id.et_user);
        m_et_password = (EditText)findViewById(R.id.et_password);
    }

    private void setListener() {
        m_ib_back.setOnClickListener(mListener);
        m_btn_add.setOnClickListener(mListener);
    }

    private  void init() {
        // Prefills the form with a default address, port and user; the password starts empty.
        m_etIP.setText("192.168.168.199");
        m_et_port.setText("5000");
        m_et_user.setText("admin");

        // The wait view stays up until the handler receives MSG_UPDATE_CHANNEL, which is sent on
        // both the null and non-null paths.
        _bufferView.show(AddIPCActivity.this, getString(R.string.data_req));

        new Thread() {
            @Override
            public void run() {
                super.run();
                // getProductInfo runs off the main thread; its result travels back to the handler
                // as msg.obj.
                NSPorductInfo info = Device.getInstance().getProductInfo();
                if(info == null) {
                    m_handle.sendEmptyMessage(MSG_UPDATE_CHANNEL);
                    return;
                }

                Message msg = new Message();
                msg.what = MSG_UPDATE_CHANNEL;
                msg.obj = info;
                m_handle.sendMessage(msg);
            }
        }.start();
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_add:  //添加IPC
                    final NSIPCStatus ipcStatus = new NSIPCStatus();
                    // With an ArrayAdapter the item id is the position, so the channel sent is the
                    // 0-based spinner index, not the number in the label; in the example above the
                    // second entry gives 1, not 6.
                    ipcStatus.localChn = (byte)m_spinner_channel.getSelectedItemId();

                    String ip = m_etIP.getText().trim();
                    if(!global_method.isIPOK(ip)) {
                        messagebox(R.string.err_ip);
                        return;
                    }
                    // The string is sent as a null-terminated byte array in the platform default
                    // charset; userName and passWord use the same form.
                    ipcStatus.devIP = (ip + '\0').getBytes();

                    String port = m_et_port.getText().toString().trim();
                    if(!global_method.isPortOK(port)) {
                        messagebox(R.string.err_port);
                        return;
                    }
                    // The cast keeps the low 16 bits of the parsed value, so 5000 is stored
                    // unchanged.
                    ipcStatus.netDevPort = (short)Integer.parseInt(port);

                    String user = m_et_user.getText().toString().trim();
                    if(user.isEmpty()) {
                        messagebox(R.string.err_user);
                        return;
                    }
                    ipcStatus.userName = (user + '\0').getBytes();

                    // Unlike the user name, an empty password is accepted and sent as a single
                    // null byte.
                    String password = m_et_password.getText().toString().trim();
                    ipcStatus.passWord = (password + '\0').getBytes();

                    // Fixed flag values written for every new entry.
                    ipcStatus.bIpcOnLine = 0x02;
                    ipcStatus.protocol = 0x03;
                    ipcStatus.bIpcInvaild = 0;


                    _bufferView.show(AddIPCActivity.this, getString(R.string.data_req));

                    // addIPC runs off the main thread, and the handler gets its result through
                    // arg1.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            boolean result = Device.getInstance().addIPC(ipcStatus);

                            Message msg = new Message();
                            msg.what = MSG_ADDIPC;
                            msg.arg1 = result ? 1 : 0;

                            m_handle.sendMessage(msg);
                        }
                    }.start();

                    break;
            }
        }
    };
}
