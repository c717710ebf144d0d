/*
 * Collects a Wi-Fi name and password, packs them into a small JSON text and shows that text as a
 * QR code in a centered popup. onCreate binds the views and then attaches one shared click
 * listener. The Generate branch checks the name, builds the JSON and hands it to showDialog, which
 * draws the code and dims the screen until the popup closes.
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

import org.json.JSONException;
import org.json.JSONObject;

public class QRWIFIConfigActivity extends Activity {
    private ImageButton _ibBack;
    private Button _btnGenerate;
    private EditText _etName;
    private EditText _etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrwificonfig);
        findView();
        setListener();
    }

    private void findView(){
        _ibBack = (ImageButton)findViewById(R.id.ib_back);
        _btnGenerate = (Button)findViewById(R.id.btn_generate);
        _etName = (EditText)findViewById(R.id.et_name);
        _etPassword = (EditText)findViewById(R.id.et_password);
    }

    private void setListener(){
        _ibBack.setOnClickListener(mListener);
        _btnGenerate.setOnClickListener(mListener);
    }

    /**
     * Shared by the back and Generate buttons; as a field initializer it is assigned before
     * onCreate calls setListener.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_generate:
                    String name = _etName.getText().toString();
                    String password = _etPassword.getText().toString();
                    // Only the name is trimmed; the password goes in exactly as typed, so leading
                    // or trailing spaces stay part of it.
                    name = name.trim();
                    if(name.isEmpty()){
                        Toast.makeText(QRWIFIConfigActivity.this,QRWIFIConfigActivity.this.getString(R.string.err_wifi_name),Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so an empty or all-blank name shows the
                        // toast and no code is made.
                        break;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("wifi_name",name);
                        obj.put("wifi_password",password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // For name "Home" and password "abc" the encoded text is
                    // {"wifi_name":"Home","wifi_password":"abc"}.
                    showDialog(QRWIFIConfigActivity.this,obj.toString());
                    Log.i("qrdevice","name:"+name);
                    break;
            }
        }
    };

    private void showDialog(Activity context,String msg) {
        int displayW = DisplayUtil.getScreenWidthPixels(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.qrcodelayout, null, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_qrcode);

        new CreateQRImageTest().createQRImage(image,msg);

        // Width and height both equal the screen width in pixels, giving a square popup; the last
        // argument makes it focusable so the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(view, displayW, displayW, true);

        // 弹出时背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // alpha 0.4 draws this activity's window at 40% opacity behind the popup, which lives in
        // its own window and stays fully opaque.
        params.alpha = 0.4f;getWindow().setAttributes(params);
        // A fully transparent drawable; PopupWindow needs some background for outside touches to
        // dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(context.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);

        // 关闭时恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, by outside touch or back key, so the window always
                // returns to full opacity.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

}
