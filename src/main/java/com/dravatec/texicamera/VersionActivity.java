/*
 * Shows the device type and the MCU, app, uboot, kernel, rootfs and hardware version strings
 * reported by the device. On creation and on Refresh, refresh() shows a busy view and reads the
 * system info from Device on a worker thread. It then posts MSG_UPDATEUI with the result, or null,
 * to m_handle on the main thread. The handler hides the busy view, reports failure or success, and
 * copies each field into the EditText chosen by its ID_ET_ constant.
 */
package com.dravatec.texicamera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravatec.nesdk.NSSystemInfo;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.uicontrol.UIBufferView;

public class VersionActivity extends BaseActivity {
    /**
     * Size of m_et, one slot per ID_ET_ constant 0 through 6; a new field needs both a constant
     * and a larger count.
     */
    private static final int MAX_EDIT = 7;
    private EditText[] m_et = new EditText[MAX_EDIT];
    private static final int ID_ET_DEVTYPE = 0;
    private static final int ID_ET_MCUVER = 1;
    private static final int ID_ET_SOFTVER = 2;
    private static final int ID_ET_UBOOTVER = 3;
    private static final int ID_ET_KERNELVER = 4;
    private static final int ID_ET_FSVER = 5;
    private static final int ID_ET_HARDVER = 6;
    private Button m_btnRefresh;
    private ImageButton m_ib_back;
    private UIBufferView _bufferView = new UIBufferView();
    private static final int MSG_UPDATEUI = 0;
    /**
     * Built on the main thread with the activity, so results from refresh()'s worker thread are
     * applied to views here.
     */
    private Handler m_handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATEUI:
                    _bufferView.hide();
                    // obj is null when getSystemInfo returned null, because refresh() then sends
                    // an empty message.
                    if (msg.obj == null) {
                        messagebox(R.string.err_getconfig);
                    } else {
                        messagebox(R.string.ack_refresh_success);
                        NSSystemInfo info = (NSSystemInfo) msg.obj;
                        // Each field goes through new String before display. The ID_ET_ constants
                        // decide which box receives which field, so the order here must match
                        // findView.
                        m_et[ID_ET_DEVTYPE].setText(new String(info.deviceType));
                        m_et[ID_ET_MCUVER].setText(new String(info.MCUVersion));
                        m_et[ID_ET_SOFTVER].setText(new String(info.appVer));
                        m_et[ID_ET_UBOOTVER].setText(new String(info.ubootVer));
                        m_et[ID_ET_KERNELVER].setText(new String(info.kernelVer));
                        m_et[ID_ET_FSVER].setText(new String(info.rootfsVer));
                        m_et[ID_ET_HARDVER].setText(new String(info.hardWareVer));
                    }
                    break;
                default:
                    break;
            }

        }

    };

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_refresh:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * findView must come first, because setListener and init use the views it fills in, and init
     * starts the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        findView();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        // The busy view belongs to this screen's window, so it closes with it.
        _bufferView.hide();
        super.onDestroy();
    }

    private void findView() {
        m_ib_back = (ImageButton) findViewById(R.id.ib_back);
        m_btnRefresh = (Button) findViewById(R.id.btn_refresh);
        m_et[ID_ET_DEVTYPE] = (EditText) findViewById(R.id.et_devtype);
        m_et[ID_ET_MCUVER] = (EditText) findViewById(R.id.et_mcu_ver);
        m_et[ID_ET_SOFTVER] = (EditText) findViewById(R.id.et_software_ver);
        m_et[ID_ET_UBOOTVER] = (EditText) findViewById(R.id.et_uboot_ver);
        m_et[ID_ET_KERNELVER] = (EditText) findViewById(R.id.et_kernel_ver);
        m_et[ID_ET_FSVER] = (EditText) findViewById(R.id.et_fs_ver);
        m_et[ID_ET_HARDVER] = (EditText) findViewById(R.id.et_hard_ver);
    }

    private void setListener() {
        m_ib_back.setOnClickListener(mListener);
        m_btnRefresh.setOnClickListener(mListener);
    }

    private void init() {
        refresh();
    }

    /**
     * The query runs off the main thread, and the busy view shown here stays up until the handler
     * processes MSG_UPDATEUI.
     */
    private void refresh() {
        //查询状态
        _bufferView.show(this, getString(R.string.data_req));
        new Thread() {
            @Override
            public void run() {
                super.run();
                NSSystemInfo info = Device.getInstance().getSystemInfo();
                if (info == null) {
                    // An empty message leaves obj null, which the handler reports as a read error.
                    m_handle.sendEmptyMessage(MSG_UPDATEUI);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UPDATEUI;
                    msg.obj = info;
                    m_handle.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * An OFFLINE EMessage closes this screen. Other values are ignored.
     */
    public void onEventMainThread(EMessage e) {
        if (e.what == EMessageDefine.OFFLINE) {
            finish();
        }
    }

}
