/*
 * Collects a device address, port, user and password, stores them on the shared Device singleton
 * and logs in on a worker thread. isDeviceInfoOK validates the fields and fills Device before the
 * login button starts that thread. The thread posts its result to m_handle, which runs on the main
 * thread, re-enables the button and either opens LiveActivity or hides the busy view and shows the
 * error. Device is created in init() during onCreate and destroyed in onDestroy, so it lives as
 * long as this screen. A tap on the QR image opens QRConfigActivity instead.
 */
package com.dravatec.texicamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravatec.nesdk.PrivateNetsdk;
import com.dravatec.nesdk.net_define;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.ns.global_method;
import com.dravatec.uicontrol.UIBufferView;

public class LoginActivity extends BaseActivity {
    /**
     * Indexes into _et. MAX_ET_COUNT is the array length and must stay one past the highest index.
     */
    public static final int DEV_IP = 0;
    public static final int DEV_PORT = 1;
    public static final int DEV_USER = 2;
    public static final int DEV_PASSWORD = 3;
    public static final int MAX_ET_COUNT = 4;
    private static final int MSG_LOGIN = 0;
    private EditText _et[] = new EditText[MAX_ET_COUNT];
    private Button _btnLogin;
    private ImageView _ivQrCodeConfig;
    private UIBufferView _bufferView = new UIBufferView();
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread and
     * may touch views that the login worker thread must not.
     */
    private Handler m_handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_LOGIN:
                    // Re-enabled for every result, so a failed attempt can be retried.
                    _btnLogin.setEnabled(true);
                    String ss = "";
                    // Only ACK_SUCCESS counts as a successful login. It is still shown through the
                    // ack text and then opens the live view.
                    if(msg.arg1 == net_define.ACK_SUCCESS){
                        ss = getString(R.string.login)+ global_method.getStringFromAck(LoginActivity.this,msg.arg1);
                        Intent intent = new Intent(LoginActivity.this,LiveActivity.class);
                        startActivity(intent);
                    }else {
                        // Non-negative codes are read as device acks and negative ones as local
                        // errors. For example, arg1 of -3 yields the error text followed by ":-3".
                        if(msg.arg1>=0){
                            ss = global_method.getStringFromAck(LoginActivity.this,msg.arg1)+":"+msg.arg1;
                        }else {
                            ss = global_method.getStringFromErr(LoginActivity.this,msg.arg1)+":"+msg.arg1;
                        }
                        // On success the busy view is not hidden here. onEventMainThread hides it
                        // when a HIDE_BUFFERVIEW event arrives.
                        _bufferView.hide();
                    }
                    messagebox(ss);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.i("netsdk",""+PrivateNetsdk.API_NET_GetClientVersion());
        findView();
        setListener();
        // init() creates the Device state that login() uses and that destroy() in onDestroy pairs
        // with.
        init();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Request code 10 is matched in onRequestPermissionsResult. Below API 23 no runtime
            // request is made.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},10);
        }
    }

    private void findView(){
        _et[DEV_IP]=(EditText)findViewById(R.id.et_devip);
        _et[DEV_PORT]=(EditText)findViewById(R.id.et_port);
        _et[DEV_USER]=(EditText)findViewById(R.id.et_user);
        _et[DEV_PASSWORD]=(EditText)findViewById(R.id.et_password);
        _btnLogin=(Button)findViewById(R.id.btn_login);
        _ivQrCodeConfig = (ImageView)findViewById(R.id.iv_qrcode);
    }
    private void setListener(){
        _btnLogin.setOnClickListener(mListener);
        _ivQrCodeConfig.setOnClickListener(mListener);
    }
    private void  init(){
        Device.getInstance().create();
        DisplayMetrics dm=getResources().getDisplayMetrics();

        Log.e("screensize","width:"+dm.widthPixels+" height:"+dm.heightPixels);
    }
    public View.OnClickListener mListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_login:
                    if(isDeviceInfoOK()){
                        // Disabled before the thread starts so a second tap cannot start a
                        // parallel login. The handler enables it again.
                        _btnLogin.setEnabled(false);
                        _bufferView.show(LoginActivity.this,getString(R.string.logining));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // login() blocks, so it runs off the main thread and uses the
                                // fields that isDeviceInfoOK stored on Device.
                                int result = Device.getInstance().login();
                                Message msg=new Message();
                                msg.what=MSG_LOGIN;
                                msg.arg1=result;
                                m_handle.sendMessage(msg);
                            }
                        }).start();

                    }
                    break;
                // Falls through to default, which only breaks.
                case R.id.iv_qrcode:
                    Intent intent = new Intent(LoginActivity.this,QRConfigActivity.class);
                    startActivity(intent);
                default:
                    break;
            }
        }
    };
    /**
     * Returns false at the first bad field after showing its message, and any fields already read
     * stay written on Device. The IP is stored before it is checked, and the password is accepted
     * even when empty.
     */
    private boolean isDeviceInfoOK(){
        String ss;
        ss=_et[DEV_IP].getText().toString().trim();
        Device.getInstance().ipAddr=ss;
        if(!global_method.isIPOK(Device.getInstance().ipAddr)){
            messagebox(R.string.err_ip);
            return false;
        }
        ss=_et[DEV_PORT].getText().toString().trim();
        if(!global_method.isPortOK(ss)){
            messagebox(R.string.err_port);
            return false;
        }
        // Cast to short: a port above 32767, such as 37777, is stored as -27759 with the same 16
        // bits.
        Device.getInstance().port =(short)Integer.parseInt(ss);
        Device.getInstance().user =_et[DEV_USER].getText().toString().trim();
        if(Device.getInstance().user.isEmpty()){
            messagebox(R.string.err_user);
            return false;
        }
        Device.getInstance().password =_et[DEV_PASSWORD].getText().toString().trim();

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with create() in init().
        Device.getInstance().destroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied read request asks for write access once; the answer to that, or a cancelled
        // request with empty arrays, asks nothing more.
        if(requestCode==10 && permissions.length>0){
            // The empty branch means nothing more is asked when read access was granted or the
            // first entry is some other permission.
            if(!permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)||grantResults[0]==PackageManager.PERMISSION_GRANTED){

            }else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                }
            }
        }
    }

    /**
     * HIDE_BUFFERVIEW only hides the busy view. Any other event code is ignored here.
     */
    public void onEventMainThread(EMessage event) {
        switch (event.what){
            case EMessageDefine.HIDE_BUFFERVIEW:
                _bufferView.hide();
                break;
        }
    }

    /**
     * Calls a long run of Device getters and setters in order, then starts a thread for config
     * import and export, then logs out.
     */
    private void test(){
        Device.getInstance().getNetWork();
        Device.getInstance().getBaseSetup();
        Device.getInstance().getStreamEncode(true);
        Device.getInstance().setFormatDiskProgress(1);
        Device.getInstance().getRemoteServerInfo();
        Device.getInstance().getSystemInfo();
        Device.getInstance().searchFile(null);
        Device.getInstance().getProductInfo();
        Device.getInstance().getModuleState();
        Device.getInstance().getRecordDate(2018,9);
        Device.getInstance().getGPSData();
        Device.getInstance().getRecordAlarmInfo();
        Device.getInstance().getMCUAlarmInfo();
        Device.getInstance().getSensorTDData();

        Device.getInstance().getBaseSetup();
        Device.getInstance().setBaseSetup(null);
        Device.getInstance().getDebugLog();
        Device.getInstance().getSystemVoltageInfo();
        Device.getInstance().getUpgradeFileRightful();
        Device.getInstance().GetACCDelayTime();
        Device.getInstance().setLogLever(net_define.level_log.LEVER_ERROR);

        Device.getInstance().getUpgradeProgress();
        Device.getInstance().GetIPCRecordStatus();

        Device.getInstance().getAllIPC();
        Device.getInstance().getIPCTypeInfo(null);
        Device.getInstance().updateIPCFireWare(null);
        Device.getInstance().downloadIPCConfigFile(null);
        Device.getInstance().uploadIPCConfigFile(null);

        Device.getInstance().getStreamEncode(false);
        Device.getInstance().setStreamEncode(Device.getInstance().getStreamEncode(false), false);
        Device.getInstance().getMCUStateInfo();
        Device.getInstance().getTotalDiskInfo(null);
        Device.getInstance().reboot();
        Device.getInstance().defaultFactory();

        new Thread(){
            @Override
            public void run() {
                super.run();
                // A -1 from the import or export start ends the thread before any polling.
                int nSetSuc = Device.getInstance().SetHisiConfigFileImport();
                if (nSetSuc == -1)
                    return;
                int nImportSuc = net_define.import_ipc_result.RESULT_DEALING;
                // Polls once a second and keeps going for as long as the progress call returns
                // RESULT_DEALING.
                while (nImportSuc == net_define.import_ipc_result.RESULT_DEALING){
                    nImportSuc = Device.getInstance().GetHisiConfigFileImportProress();
                    global_method.sleep(1000);
                }

                // Export starts only after import has left the dealing state, whatever its final
                // result was.
                nSetSuc = Device.getInstance().SetHisiConfigFileExport();
                if (nSetSuc == -1)
                    return;
                int nExportSuc = net_define.import_ipc_result.RESULT_DEALING;
                while (nExportSuc == net_define.import_ipc_result.RESULT_DEALING){
                    nExportSuc = Device.getInstance().GetHisiConfigFileExportProress();
                    global_method.sleep(1000);
                }
            }
        }.start();


        // Runs right after start() returns, not after the import and export thread finishes.
        Device.getInstance().logout();
    }
}
