/*
 * Builds a QR code from a server IP, port and device number so the server settings can be shown as
 * an image. Generate requires a non-blank port, then packs the three values into JSON under
 * server_ip, server_port and dev_num. It draws that JSON in a square popup that dims the window
 * until it closes, using the same popup steps as the device screen.
 */
package com.dravatec.texicamera;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.Zxing.CreateQRImageTest;
import com.dravatec.ns.DisplayUtil;
import com.dravatec.uicontrol.IPEdit;

import org.json.JSONException;
import org.json.JSONObject;

public class QRServerConfigActivity extends Activity {
    private ImageButton _ibBack;
    private Button _btnGenerate;
    private IPEdit _etIP;
    private EditText _etPort;
    private EditText _etDevType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrserver_config);
        findView();
        setListener();
    }

    private void findView(){
        _ibBack = (ImageButton) findViewById(R.id.ib_back);
        _btnGenerate = (Button)findViewById(R.id.btn_generate);
        _etIP = (IPEdit)findViewById(R.id.et_ip);
        _etPort = (EditText) findViewById(R.id.et_port);
        _etDevType = (EditText)findViewById(R.id.et_devtype);
    }
    private void setListener(){
        _ibBack.setOnClickListener(mListener);
        _btnGenerate.setOnClickListener(mListener);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_generate:
                    String ip = _etIP.getText();
                    String port = _etPort.getText().toString();
                    String devNum = _etDevType.getText().toString();
                    // Only the port is trimmed and checked. The IP and device number go into the
                    // JSON as typed, even when empty.
                    port = port.trim();
                    if(port.isEmpty()){
                        Toast.makeText(QRServerConfigActivity.this,getString(R.string.err_port),Toast.LENGTH_SHORT).show();
                        // break leaves the switch, so no code is shown for a blank port.
                        break;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("server_ip",ip);
                        // The port stays a string, so a port of 8080 is written as
                        // "server_port":"8080", quoted rather than as a number.
                        json.put("server_port",port);
                        json.put("dev_num",devNum);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showDialog(QRServerConfigActivity.this,json.toString());
                    Log.i("qrdevice","ip:"+ip+" port:"+port+" json:"+json.toString());
                    break;
            }
        }
    };

    /**
     * Draws the JSON text into the popup's image view before the popup is shown. The popup is
     * focusable and screenWidth pixels square.
     */
    private void showDialog(Activity activity, String json){
        int screenWidth = DisplayUtil.getScreenWidthPixels(activity);
        View popView = LayoutInflater.from(activity).inflate(R.layout.qrcodelayout,null,false);
        ImageView ivQRCode = (ImageView)popView.findViewById(R.id.iv_qrcode);
        CreateQRImageTest createQRImageTest = new CreateQRImageTest();
        createQRImageTest.createQRImage(ivQRCode,json);
        final PopupWindow popupWindow = new PopupWindow(popView, screenWidth, screenWidth, true);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 0.4 while the popup is up, and onDismiss restores it to 1.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
