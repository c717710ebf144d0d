/*
 * Shows the device's IP address, netmask and gateway and writes edited values back. Every device
 * call runs on a worker thread, and results are posted to m_handle on the main thread. Refresh and
 * the initial load go through refresh(false), which fills the three fields. Set goes through
 * refresh(true): the current network struct is fetched first, its three address fields are
 * replaced with the edited text, and set() asks for confirmation before sending it. Fields not
 * shown on screen are therefore sent back as the device reported them. An OFFLINE event closes the
 * screen.
 */
package com.dravatec.texicamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dravatec.nesdk.NSNetWork;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.uicontrol.IPEdit;
import com.dravatec.uicontrol.UIBufferView;

public class NetWorkActivity extends BaseActivity {
    private ImageButton m_ib_back;
    private IPEdit m_etIP;
    private IPEdit m_etMask;
    private IPEdit m_etGateway;
    private Button m_btnSet;
    private Button m_btnRefresh;
    private UIBufferView _bufferView = new UIBufferView();
    private static final int MSG_GET=0;
    private static final int MSG_SET=1;
    private static final int MSG_GET_EX=2;
    private Handler m_handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_GET:
                    _bufferView.hide();
                    // A null obj comes from sendEmptyMessage in refresh(), when getNetWork()
                    // returned null.
                    if(msg.obj==null){
                        messagebox(R.string.err_getconfig);
                    }else {
                        messagebox(R.string.ack_refresh_success);
                        NSNetWork nw=(NSNetWork) msg.obj;
                        // The byte arrays are turned into text with the platform default charset.
                        m_etIP.setText(new String(nw.ipaddr));
                        m_etMask.setText(new String(nw.netmask));
                        m_etGateway.setText(new String(nw.gateway));
                    }
                    break;
                case MSG_SET:
                    _bufferView.hide();
                    // arg1 is 1 only when setNetWork() returned true. sendEmptyMessage leaves it
                    // 0, which reads as failure.
                    if(msg.arg1==1){
                        messagebox(R.string.ack_set_success);
                    }else {
                        messagebox(R.string.err_setconfig);
                    }
                    break;
                case MSG_GET_EX:
                    // The busy view shown by refresh(true) stays up here. It is hidden after the
                    // set result arrives or when the dialog is cancelled.
                    NSNetWork ns=(NSNetWork)msg.obj;
                    String ip = m_etIP.getText();
                    String mask =  m_etMask.getText();
                    String gateway = m_etGateway.getText();
                    // getBytes() uses the platform default charset, matching how MSG_GET decoded
                    // these fields.
                    ns.ipaddr = ip.getBytes();
                    ns.netmask = mask.getBytes();
                    ns.gateway = gateway.getBytes();
                    set(ns);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work);
        findView();
        setListener();
        init();
    }
    private void findView(){
        m_ib_back =(ImageButton) findViewById(R.id.ib_back);
        m_etIP=(IPEdit) findViewById(R.id.et_ip);
        m_etMask=(IPEdit) findViewById(R.id.et_mask);
        m_etGateway=(IPEdit) findViewById(R.id.et_gateway);
        m_btnSet=(Button) findViewById(R.id.btn_set);
        m_btnRefresh=(Button)findViewById(R.id.btn_refresh);
    }
    private void setListener(){
        m_ib_back.setOnClickListener(mListener);
        m_btnSet.setOnClickListener(mListener);
        m_btnRefresh.setOnClickListener(mListener);
    }
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_refresh:
                    refresh(false);
                    break;
                case R.id.btn_set:
                    refresh(true);
                    break;
                case R.id.ib_back:
                    finish();
                    break;
            }
        }
    };

    private void init(){
       refresh(false);
    }

    /**
     * bGetEx picks which message carries the fetched struct: false displays it, true edits and
     * sends it. A null result always goes out as MSG_GET, so a failed fetch during Set shows the
     * read error and never reaches set().
     */
    private void refresh(final boolean bGetEx){
        _bufferView.show(this,getString(R.string.data_req));
        new Thread(){
            @Override
            public void run() {
                super.run();
                NSNetWork ns=Device.getInstance().getNetWork();
                if(ns==null){
                    m_handle.sendEmptyMessage(MSG_GET);
                }else {
                    Message msg=new Message();
                    msg.what = bGetEx?MSG_GET_EX:MSG_GET;
                    msg.obj=ns;
                    m_handle.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * nw is final so the dialog callback and its worker thread can use it.
     */
    private void set(final NSNetWork nw){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip_msg));
        builder.setMessage(getString(R.string.will_disconnect));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // setNetWork() runs off the main thread, and only a true result sets arg1
                        // to 1.
                        if(Device.getInstance().setNetWork(nw)){
                            Message msg=new Message();
                            msg.what=MSG_SET;
                            msg.arg1 = 1;
                            m_handle.sendMessage(msg);
                        }else {
                            m_handle.sendEmptyMessage(MSG_SET);
                        }
                    }
                }.start();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                _bufferView.hide();
            }
        });
        // Closing the dialog with back or outside it is a cancel too.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                _bufferView.hide();
            }
        });
        builder.create().show();
    }

    /**
     * OFFLINE closes this screen. Other codes are ignored.
     */
    public void onEventMainThread(EMessage event) {
        switch (event.what){
            case EMessageDefine.OFFLINE:
                finish();
                break;
        }
    }
}
