/*
 * Base for the app's screens: it registers each one with the default EventBus for its lifetime,
 * keeps the screen on, and offers short toast and event-posting helpers.
 */
package com.dravatec.texicamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.dravatec.ns.EMessage;

import de.greenrobot.event.EventBus;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView again with their own layout after this returns, which
        // replaces this one.
        setContentView(R.layout.activity_base);

        // Registration picks up the subclass's onEvent methods such as onEventMainThread; the
        // matching unregister in onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().register(this);

        // 使屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void messagebox(int resId){
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void messagebox(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts an EMessage with only what set, so obj keeps its default value.
     */
    public void postMessage(int type){
        EMessage msg = new EMessage();
        msg.what = type;
        EventBus.getDefault().post(msg);
    }

    public void postMessage(int type, Object obj){
        EMessage msg = new EMessage();
        msg.what = type;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }
}
