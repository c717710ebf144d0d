/*
 * Builds a QR code from the IP address, gateway and netmask typed into three IP fields, so the
 * values can be shown to another device as an image. Generate reads the fields and packs them into
 * a JSON object under dev_ip, dev_gateway and dev_mask. It then passes the JSON text to
 * showDialog, which draws the code into a square popup and dims the window until the popup closes.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.Zxing.CreateQRImageTest;
import com.dravatec.ns.DisplayUtil;
import com.dravatec.uicontrol.IPEdit;

import org.json.JSONException;
import org.json.JSONObject;

public class QRDeviceConfigActivity extends Activity {
    private ImageButton _ibBack;
    private Button _btnGenerate;
    private IPEdit _etIP;
    private IPEdit _etGateway;
    private IPEdit _etMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrdevice_config);
        findView();
        setListener();
        init();
    }

    private void init(){
        // The fields start with these preset addresses, which the user can edit before generating.
        _etIP.setText("192.168.168.212");
        _etGateway.setText("192.168.168.1");
        _etMask.setText("255.0.0.0");
    }
    private void findView(){
        _ibBack = (ImageButton)findViewById(R.id.ib_back);
        _btnGenerate = (Button)findViewById(R.id.btn_generate);
        _etIP = (IPEdit)findViewById(R.id.et_ip);
        _etGateway = (IPEdit)findViewById(R.id.et_gateway);
        _etMask = (IPEdit)findViewById(R.id.et_mask);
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
                    String gateway = _etGateway.getText();
                    String mask = _etMask.getText();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("dev_ip",ip);
                        json.put("dev_gateway",gateway);
                        json.put("dev_mask",mask);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showDialog(QRDeviceConfigActivity.this,json.toString());
                    Log.i("qrdevice","ip:"+ip+" gateway:"+gateway+" mask:"+mask+" json:"+json.toString());
                    break;
            }
        }
    };

    private void setListener(){
        _ibBack.setOnClickListener(mListener);
        _btnGenerate.setOnClickListener(mListener);
    }

    /**
     * The popup is screenWidth pixels on each side, so the QR image scales with the screen width.
     */
    private void showDialog(Activity activity, String json){
        int screenWidth = DisplayUtil.getScreenWidthPixels(activity);
        View popView = LayoutInflater.from(activity).inflate(R.layout.qrcodelayout,null,false);
        ImageView ivQRCode = (ImageView)popView.findViewById(R.id.iv_qrcode);
        CreateQRImageTest createQRImageTest = new CreateQRImageTest();
        createQRImageTest.createQRImage(ivQRCode,json);
        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the activity.
        final PopupWindow popupWindow = new PopupWindow(popView, screenWidth, screenWidth, true);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // An alpha of 0.4 dims the whole activity window behind the popup. The dismiss listener
        // sets it back to 1.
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
