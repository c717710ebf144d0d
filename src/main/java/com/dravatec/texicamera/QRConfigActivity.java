/*
 * Menu screen with a back button and three buttons, each opening one of the QR code generator
 * screens for device, server or Wi-Fi settings. All four views share one click listener that
 * switches on the view id.
 */
package com.dravatec.texicamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class QRConfigActivity extends Activity {
    private final static int QR_DEV_CFG = 0;
    private final static int QR_SERVER_CFG = 1;
    private final static int QR_WIFI_CFG = 2;
    /**
     * This must equal the number of buttons filled in findView(). Any unfilled slot would be null
     * when setListener() loops over it.
     */
    private static final int MAX_BTN_COUNT = 3;
    private ImageButton _ibBack;
    private Button[] _btn = new Button[MAX_BTN_COUNT];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrconfig);
        findView();
        setListener();
    }

    private void findView() {
        _ibBack = (ImageButton) findViewById(R.id.ib_back);
        // Indexes here run from 0 to MAX_BTN_COUNT - 1, in the same order as the QR_ constants.
        _btn[0] = (Button) findViewById(R.id.btn_dev_cfg);
        _btn[1] = (Button) findViewById(R.id.btn_server_cfg);
        _btn[2] = (Button) findViewById(R.id.btn_wifi_cfg);
    }

    private void setListener() {
        _ibBack.setOnClickListener(mListener);
        for (int i = 0; i < MAX_BTN_COUNT; i++) {
            _btn[i].setOnClickListener(mListener);
        }
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each config button starts its screen on top of this one. Only back finishes this
            // activity.
            switch (v.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_dev_cfg:
                    Intent intent = new Intent(QRConfigActivity.this,QRDeviceConfigActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_server_cfg:
                    Intent intent1 = new Intent(QRConfigActivity.this,QRServerConfigActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.btn_wifi_cfg:
                    Intent intent2 = new Intent(QRConfigActivity.this,QRWIFIConfigActivity.class);
                    startActivity(intent2);
                    break;
            }
        }
    };
}
