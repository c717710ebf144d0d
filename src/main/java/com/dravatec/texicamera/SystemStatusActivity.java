/*
 * Shows the device's module status on one screen: GPS, SIM, 4G, WiFi and the center connection. On
 * creation and on each Refresh tap, refresh() shows a busy view and queries Device on a background
 * thread. The result, or null, goes back as MSG_GET to m_handler on the main thread. The handler
 * hides the busy view and reports success or failure. On success, updateUI maps each numeric state
 * to a localized text in one of nine EditTexts addressed by the ID_ constants, and an OFFLINE
 * event closes the screen.
 */
package com.dravatec.texicamera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravatec.nesdk.NSModuleState;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.uicontrol.UIBufferView;

public class SystemStatusActivity extends BaseActivity {
    /**
     * Size of m_et. The nine ID_ constants below, 0 through 8, index into it, so adding a field
     * means raising this count as well.
     */
    private static final int MAX_ET = 9;
    private EditText[] m_et = new EditText[MAX_ET];
    private static final int ID_GPS_MODULE = 0;
    private static final int ID_GPS_SIGN = 1;
    private static final int ID_SIM = 2;
    private static final int ID_SIM_SIGN = 3;
    private static final int ID_4G_MODULE = 4;
    private static final int ID_4G_STATE = 5;
    private static final int ID_WIFI_MODULE = 6;
    private static final int ID_WIFI_SIGN = 7;
    private static final int ID_CENTER_CNN = 8;
    private Button m_btnRefresh;
    private ImageButton m_ib_back;
    private UIBufferView _bufferView = new UIBufferView();
    private static final int MSG_GET = 0;
    /**
     * Created while the activity is constructed on the main thread, so messages posted from
     * refresh()'s worker thread are handled there, where views may be touched.
     */
    private Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET:
                    _bufferView.hide();
                    // A null obj means Device returned no state, because refresh() then sends an
                    // empty message.
                    if (msg.obj == null) {
                        messagebox(R.string.err_getconfig);
                    } else {
                        messagebox(R.string.ack_refresh_success);
                        updateUI((NSModuleState) msg.obj);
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
     * findView must run first: setListener and init dereference the views it fills in, and init
     * starts the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_status);
        findView();
        setListener();
        init();
    }

    /**
     * Turns each numeric field of the module state into display text. The multi-valued states
     * accept 0 to 3; any other value matches no branch and leaves that field's previous text on
     * screen.
     */
    private void updateUI(NSModuleState e) {
        //GPS模块状态
        if (e.gps_module_state == 0) {
            m_et[ID_GPS_MODULE].setText(getString(R.string.no_exist));
        } else {
            m_et[ID_GPS_MODULE].setText(getString(R.string.exist));
        }
        //GPS天线状态
        if (e.gps_ANTA_state == 0) {
            m_et[ID_GPS_SIGN].setText(getString(R.string.normal));
        } else if (e.gps_ANTA_state == 1) {
            m_et[ID_GPS_SIGN].setText(getString(R.string.cut_out));
        } else if (e.gps_ANTA_state == 2) {
            m_et[ID_GPS_SIGN].setText(getString(R.string.open_way));
        } else if (e.gps_ANTA_state == 3) {
            m_et[ID_GPS_SIGN].setText(getString(R.string.no_exist));
        }
        //SIM状态
        if (e.sim_state == 0) {
            m_et[ID_SIM].setText(getString(R.string.no_exist));
        } else {
            m_et[ID_SIM].setText(getString(R.string.exist));
        }
        //信号强度
        m_et[ID_SIM_SIGN].setText("" + e.sim_sign);
        //4G模块
        if (e.wireless_module_state == 1) {
            // Only a value of exactly 1 counts as present here, while the GPS, SIM and WiFi checks
            // treat any nonzero value as present.
            m_et[ID_4G_MODULE].setText(getString(R.string.exist));
        } else {
            m_et[ID_4G_MODULE].setText(getString(R.string.no_exist));
        }
        //4G模块状态
        if (e.wireless_module_con == 0) {
            m_et[ID_4G_STATE].setText(getString(R.string.no_dal));
        } else if (e.wireless_module_con == 1) {
            m_et[ID_4G_STATE].setText(getString(R.string.dailing));
        } else if (e.wireless_module_con == 2) {
            m_et[ID_4G_STATE].setText(getString(R.string.dail_success));
        } else if (e.wireless_module_con == 3) {
            m_et[ID_4G_STATE].setText(getString(R.string.dail_failed));
        }
        //WiFi模块
        if (e.wifi_modul_state == 0) {
            m_et[ID_WIFI_MODULE].setText(getString(R.string.no_exist));
        } else {
            m_et[ID_WIFI_MODULE].setText(getString(R.string.exist));
        }
        //WiFi信号
        String strWifiSign = "";
        // Values above 1000 are shown offset by 1500 with no unit, so 1450 becomes "-50". Smaller
        // values get a "db" suffix, so 40 becomes "40db".
        if (e.wifi_sign > 1000) {
            strWifiSign = "" + (e.wifi_sign - 1500);
        } else {
            strWifiSign = e.wifi_sign + "db";
        }
        m_et[ID_WIFI_SIGN].setText(strWifiSign);
        //连接状态
        if (e.center_connect_state == 0) {
            m_et[ID_CENTER_CNN].setText(getString(R.string.no_conn));
        } else if (e.center_connect_state == 1) {
            m_et[ID_CENTER_CNN].setText(getString(R.string.connecting));
        } else if (e.center_connect_state == 2) {
            m_et[ID_CENTER_CNN].setText(getString(R.string.conn_success));
        } else if (e.center_connect_state == 3) {
            m_et[ID_CENTER_CNN].setText(getString(R.string.conn_failed));
        }
    }


    private void findView() {
        m_ib_back = (ImageButton) findViewById(R.id.ib_back);
        m_btnRefresh = (Button) findViewById(R.id.btn_refresh);
        m_et[ID_GPS_MODULE] = (EditText) findViewById(R.id.et_gps_module);
        m_et[ID_GPS_SIGN] = (EditText) findViewById(R.id.et_gps_sign);
        m_et[ID_SIM] = (EditText) findViewById(R.id.et_sim);
        m_et[ID_SIM_SIGN] = (EditText) findViewById(R.id.et_sim_sign);
        m_et[ID_4G_MODULE] = (EditText) findViewById(R.id.et_g4_module);
        m_et[ID_4G_STATE] = (EditText) findViewById(R.id.et_g4_state);
        m_et[ID_WIFI_MODULE] = (EditText) findViewById(R.id.et_wifi_module);
        m_et[ID_WIFI_SIGN] = (EditText) findViewById(R.id.et_wifi_sign);
        m_et[ID_CENTER_CNN] = (EditText) findViewById(R.id.et_center_cnn);
    }

    private void setListener() {
        m_ib_back.setOnClickListener(mListener);
        m_btnRefresh.setOnClickListener(mListener);
    }

    private void init() {
        refresh();
    }

    /**
     * The device query runs off the main thread, and its result reaches the views only through
     * m_handler. The busy view shown here stays up until the handler processes MSG_GET.
     */
    private void refresh() {
        //查询状态
        _bufferView.show(this, getString(R.string.data_req));
        new Thread() {
            @Override
            public void run() {
                super.run();
                NSModuleState state = Device.getInstance().getModuleState();
                if (state == null) {
                    // An empty message leaves obj null, which the handler reports as a read error.
                    m_handler.sendEmptyMessage(MSG_GET);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_GET;
                    msg.obj = state;
                    m_handler.sendMessage(msg);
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
