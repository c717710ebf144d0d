/*
 * Reads a device's remote server settings, shows them in either an IP-address layout or a
 * domain-name layout, and writes edited values back. Device calls run on short-lived threads and
 * report to m_handle on the main thread with one of three codes: MSG_GET fills the form, MSG_GETEX
 * takes a fresh copy from the device, overwrites it with checked form values and passes it to set,
 * and MSG_SET reports the write result. Saving always starts with a read, so fields this screen
 * does not edit keep the device's values. An OFFLINE event closes the screen.
 */
package com.dravatec.texicamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.dravatec.nesdk.NSRemoteServer;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.ns.global_method;
import com.dravatec.uicontrol.IPEdit;
import com.dravatec.uicontrol.UIBufferView;

import java.util.ArrayList;

public class RemoteServerActivity extends BaseActivity {
    private ImageButton _ibBack;
    private RelativeLayout _rl_dnsmode;
    private RelativeLayout _rl_ipmode;

    private Spinner _spinner;
    private IPEdit _etFirstIP;
    private EditText _etFirstPort;
    private IPEdit _etSecIP;
    private EditText _etSecPort;
    private EditText _etDomain;
    private IPEdit _etDomainip;
    private EditText _etDomainPort;
    private EditText _etDevid;

    private Button _btnRefresh;
    private Button _btnSet;

    /**
     * Mode names from R.array.conn_mode; position 0 selects the IP-address layout and position 1
     * the domain layout, matching remoteServer.mode 0 and 1.
     */
    private ArrayList _modeList = new ArrayList();
    /**
     * Busy indicator hidden again by the MSG_GET and MSG_SET branches.
     */
    private UIBufferView _bufferView = new UIBufferView();

    private static final int MSG_GET = 0;
    private static final int MSG_SET = 1;
    private static final int MSG_GETEX = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_server);
        findView();
        setListener();
        init();
    }

    private void findView(){
        _ibBack = (ImageButton) findViewById(R.id.ib_back);
        _rl_dnsmode = (RelativeLayout) findViewById(R.id.rl_dnsmode);
        _rl_ipmode = (RelativeLayout) findViewById(R.id.rl_ipmode);
        _spinner = (Spinner) findViewById(R.id.spinner_mode);
        _etFirstIP = (IPEdit) findViewById(R.id.et_ip);
        _etFirstPort = (EditText) findViewById(R.id.et_port);
        _etSecIP = (IPEdit) findViewById(R.id.et_ip_1);
        _etSecPort = (EditText) findViewById(R.id.et_port_1);
        _etDomain = (EditText) findViewById(R.id.et_domain);
        _etDomainip = (IPEdit) findViewById(R.id.et_domainip);
        _etDomainPort = (EditText) findViewById(R.id.et_dnsport);
        _btnRefresh = (Button) findViewById(R.id.btn_refresh);
        _btnSet = (Button) findViewById(R.id.btn_set);
        _etDevid = (EditText) findViewById(R.id.et_devid);
    }

    private void setListener(){
        _ibBack.setOnClickListener(mListener);
        _spinner.setOnItemSelectedListener(mSelectedListener);
        _btnRefresh.setOnClickListener(mListener);
        _btnSet.setOnClickListener(mListener);
    }

    private void init(){
        // The indicator is shown only here; later Refresh and Set clicks request data without
        // showing it again.
        _bufferView.show(this,getString(R.string.data_req));

        _modeList.clear();
        String[] typeString = getResources().getStringArray(R.array.conn_mode);
        for(String s:typeString){
            _modeList.add(s);
        }
        ArrayAdapter adapterType = new ArrayAdapter(this,android.R.layout.simple_spinner_item,_modeList);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_item);
        _spinner.setAdapter(adapterType);
        // Loads the current settings as soon as the screen opens.
        refresh(false);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_refresh:
                    refresh(false);
                    break;
                case R.id.btn_set:
                    // Set begins with a fresh read; the save itself happens in the MSG_GETEX
                    // branch once the device copy arrives.
                    refresh(true);
                    break;
            }
        }
    };

    private AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Shows only the group of inputs the selected mode uses; any other position leaves
            // visibility unchanged.
            if(position==0){
                _rl_dnsmode.setVisibility(View.GONE);
                _rl_ipmode.setVisibility(View.VISIBLE);
            }else if(position==1){
                _rl_dnsmode.setVisibility(View.VISIBLE);
                _rl_ipmode.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Built on the main thread, so handleMessage runs there and may touch views although the
     * messages come from worker threads.
     */
    private Handler m_handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_GET:
                    _bufferView.hide();
                    // A null obj means the read failed; this also covers a failed read started by
                    // Set, since refresh then sends an empty MSG_GET.
                    if(msg.obj == null){
                        messagebox(R.string.err_getconfig);
                    } else {
                        messagebox(R.string.ack_refresh_success);
                        NSRemoteServer remoteServer = (NSRemoteServer) msg.obj;
                        // A mode other than 0 or 1 leaves the spinner where it was.
                        if(remoteServer.mode==0){
                            _spinner.setSelection(0);
                        } else if(remoteServer.mode==1){
                            _spinner.setSelection(1);
                        }
                        // Each whole byte array is decoded with the platform default charset.
                        _etFirstIP.setText(new String(remoteServer.first_ip));
                        _etSecIP.setText(new String(remoteServer.second_ip));
                        // Ports are held as signed shorts; masking with 0xFFFF shows them
                        // unsigned, so a stored -25536 displays as 40000.
                        _etFirstPort.setText((remoteServer.first_port&0xFFFF)+"");
                        _etSecPort.setText((remoteServer.second_port&0xFFFF)+"");
                        _etDomain.setText(new String(remoteServer.domain_name));
                        _etDomainip.setText(new String(remoteServer.dns_ip));
                        // The domain port field also shows first_port, because the save path
                        // writes the domain port into first_port when mode is 1.
                        _etDomainPort.setText((remoteServer.first_port&0xFFFF)+"");
                        _etDevid.setText(new String(remoteServer.deviceid));
                    }
                    break;
                case MSG_GETEX:
                    // msg.obj is the copy just read from the device; each checked field is written
                    // into it, and any failed check shows a message and breaks out before set is
                    // called.
                    NSRemoteServer remoteServer = (NSRemoteServer) msg.obj;
                    // ArrayAdapter item ids equal positions, so this stores 0 for the IP layout
                    // and 1 for the domain layout.
                    remoteServer.mode = (byte) _spinner.getSelectedItemId();
                    String firstIP = _etFirstIP.getText();
                    // The IP fields are checked only in mode 0 but are copied in either mode.
                    if(!global_method.isIPOK(firstIP)&&remoteServer.mode == 0) {
                        messagebox(R.string.err_ip);
                        break;
                    }
                    remoteServer.first_ip = (firstIP+"\0").getBytes();
                    String secIP = _etSecIP.getText();
                    if(!global_method.isIPOK(secIP)&&remoteServer.mode == 0) {
                        messagebox(R.string.err_ip);
                        break;
                    }
                    remoteServer.second_ip = (secIP+"\0").getBytes();
                    String domain = _etDomain.getText().toString().trim();
                    // The domain must be non-blank only in mode 1; in mode 0 it is still copied.
                    if(domain.isEmpty()&&remoteServer.mode == 1) {
                        messagebox(R.string.domain_empty);
                        break;
                    }
                    remoteServer.domain_name = (domain+"\0").getBytes();
                    String dnsip = _etDomainip.getText();
                    Log.e("jninetsdk","dns ip:"+dnsip);
                    // The DNS address is checked only in mode 1.
                    if(!global_method.isIPOK(dnsip)&&remoteServer.mode == 1) {
                        messagebox(R.string.err_dns_ip);
                        break;
                    }
                    remoteServer.dns_ip = (dnsip+"\0").getBytes();
                    // first_port comes from the field of the mode shown.
                    String firstport = (remoteServer.mode == 1 ? _etDomainPort : _etFirstPort).getText().toString().trim();
                    // Checked in both modes, since first_port carries either the IP-mode first
                    // port or the domain-mode port.
                    if(!global_method.isPortOK(firstport)) {
                        messagebox(R.string.err_port);
                        break;
                    }
                    // Values above 32767 wrap into negative shorts, e.g. 40000 becomes -25536,
                    // keeping the same 16 bits and reading back as 40000 through the 0xFFFF mask.
                    remoteServer.first_port = (short)Integer.parseInt(firstport);
                    String secport = _etSecPort.getText().toString().trim();
                    // In mode 0 an invalid second port stops the save.
                    if(!global_method.isPortOK(secport)&&remoteServer.mode == 0) {
                        messagebox(R.string.err_port);
                        break;
                    }
                    // the second port may be left empty in DNS mode
                    if(global_method.isPortOK(secport)) {
                        // Otherwise second_port keeps the value read from the device.
                        remoteServer.second_port = (short)Integer.parseInt(secport);
                    }
                    String devid = _etDevid.getText().toString().trim();
                    // The device id is required in both modes.
                    if(devid.isEmpty()) {
                        messagebox(R.string.deviceid_empty);
                        break;
                    }
                    remoteServer.deviceid = (devid+"\0").getBytes();
                    set(remoteServer);
                    break;
                case MSG_SET:
                    _bufferView.hide();
                    // arg1 is 1 only when setRemoteServerInfo returned true; sendEmptyMessage
                    // leaves it at 0.
                    if(msg.arg1 == 1){
                        messagebox(R.string.ack_set_success);
                    } else {
                        messagebox(R.string.err_setconfig);
                    }
                    break;
            }
        }
    };

    /**
     * Reads the settings off the main thread; getex picks whether a successful read fills the form
     * (MSG_GET) or feeds the save path (MSG_GETEX). A null result is always sent as an empty
     * MSG_GET.
     */
    private void refresh(final boolean getex){
        new Thread(){
            public void run(){
                super.run();
                NSRemoteServer remoteServer = Device.getInstance().getRemoteServerInfo();
                if(remoteServer == null){
                    m_handle.sendEmptyMessage(MSG_GET);
                } else {
                    Message msg = new Message();
                    msg.obj = remoteServer;
                    msg.what = getex?MSG_GETEX:MSG_GET;
                    m_handle.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Asks for confirmation with the will_disconnect text before writing; Confirm runs
     * setRemoteServerInfo on a worker thread that posts MSG_SET, while Cancel only closes the
     * dialog and nothing is sent.
     */
    private void set(final NSRemoteServer remoteServer){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip_msg));
        builder.setMessage(getString(R.string.will_disconnect));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(){
                    public void run(){
                        super.run();
                        if(Device.getInstance().setRemoteServerInfo(remoteServer)){
                            Message msg = new Message();
                            msg.what = MSG_SET;
                            msg.arg1 = 1;
                            m_handle.sendMessage(msg);
                        } else {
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
            }
        });
        builder.create().show();
    }

    /**
     * An OFFLINE event closes this screen. Other values are ignored.
     */
    public void onEventMainThread(EMessage event) {
        switch (event.what) {
            case EMessageDefine.OFFLINE:
                finish();
                break;
        }
    }
}
