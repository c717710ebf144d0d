/*
 * Shows the device settings menu as a list of icon-and-label rows and routes each tap by row
 * position. Most rows open another settings screen. The factory-reset and reboot rows first ask
 * for confirmation in a dialog, then call Device on a worker thread and pass the boolean result to
 * the handler through arg1. On success the handler shows a success-and-restart toast and closes;
 * otherwise it shows an error toast, and an OFFLINE event closes the screen. Row order in init and
 * the UI_ position constants must stay in step, since the click listener switches on position
 * alone.
 */
package com.dravatec.texicamera;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;

import java.util.ArrayList;
import java.util.List;

public class ConfigActivity extends BaseActivity {
    private ImageButton m_ib_back;
    private ListView m_lvList;

    private cfgAdapter m_cfgAdapter;
    /**
     * Holds cfgItem rows in display order; the index of each row is its UI_ constant.
     */
    private List m_list = new ArrayList();

    /**
     * what codes passed from the worker threads to m_handle; they are separate from the UI_
     * position values even where the numbers repeat.
     */
    private static final int MSG_REBOOT = 0;    //重启设备
    private static final int MSG_DEFUALT = 1;   //恢复出厂设置

    /**
     * Row positions in m_list; each value must equal the index at which init adds the matching
     * row.
     */
    private static final int UI_TIME = 0;    //时间设置
    private static final int UI_SDCARDMANGER = 1;   //SD卡管理
    private static final int UI_NETWORK = 2;    //网络设置
    private static final int UI_NETSTATUS = 3;    //IPC状态
    private static final int UI_REMOTESERVER = 4;    //远程服务器设置
    private static final int UI_DEFAULT = 5;    //恢复出厂设置
    private static final int UI_REBOOT = 6;    //重启设备
    private static final int UI_SYSTEMINFO = 7;    //系统状态查看
    private static final int UI_VERSION = 8;    //信息版本

    /**
     * Created on the main thread, so results from the reboot and reset threads are shown there;
     * both cases read arg1 as 1 for success.
     */
    private Handler m_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REBOOT:
                    if (msg.arg1 == 1) {
                        // On success the toast joins the success text and the restart notice with
                        // a comma, and then the screen closes.
                        String str = getString(R.string.ack_set_success) + ',' + getString(R.string.err_restart);
                        Toast.makeText(ConfigActivity.this, str, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ConfigActivity.this, getString(R.string.err_setconfig), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_DEFUALT:
                    if (msg.arg1 == 1) {
                        String str = getString(R.string.ack_set_success) + ',' + getString(R.string.err_restart);
                        Toast.makeText(ConfigActivity.this, str, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ConfigActivity.this, getString(R.string.err_setconfig), Toast.LENGTH_SHORT).show();
                    }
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
            }
        }
    };

    private AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the row index, so a row added to m_list without a matching case falls
            // through to default and does nothing.
            switch (position) {
                case UI_TIME:    //时间设置
                    Intent timeintent = new Intent(ConfigActivity.this, TimeActivity.class);
                    startActivity(timeintent);
                    break;
                case UI_SDCARDMANGER:
                    Intent sdcardmanager = new Intent(ConfigActivity.this, SDCardManagerActivity.class);
                    startActivity(sdcardmanager);
                    break;
                case UI_NETWORK:
                    Intent networkintent = new Intent(ConfigActivity.this, NetWorkActivity.class);
                    startActivity(networkintent);
                    break;
                case UI_NETSTATUS:
                    Intent stainethintent = new Intent(ConfigActivity.this, IPCStatusActivity.class);
                    startActivity(stainethintent);
                    break;
                case UI_REMOTESERVER:
                    Intent remoteserveintent = new Intent(ConfigActivity.this, RemoteServerActivity.class);
                    startActivity(remoteserveintent);
                    break;
                case UI_DEFAULT:
                    // Reset and reboot do not act at once; each first opens a confirmation dialog.
                    popDefaultIFWindow();
                    break;
                case UI_REBOOT:
                    popRebootIFWindow();
                    break;
                case UI_SYSTEMINFO:
                    Intent systemintent = new Intent(ConfigActivity.this, SystemStatusActivity.class);
                    startActivity(systemintent);
                    break;
                case UI_VERSION:
                    Intent vintent = new Intent(ConfigActivity.this, VersionActivity.class);
                    startActivity(vintent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * EventBus delivers this on the main thread; OFFLINE closes this screen.
     */
    public void onEventMainThread(EMessage msg) {
        if (msg.what == EMessageDefine.OFFLINE) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        findView();
        setListener();
        init();
    }

    private void findView() {
        m_ib_back = (ImageButton) findViewById(R.id.ib_back);
        m_lvList = (ListView) findViewById(R.id.lv_list);
    }

    private void setListener() {
        m_ib_back.setOnClickListener(mListener);
        m_lvList.setOnItemClickListener(mItemListener);
    }

    private void init() {
        m_cfgAdapter = new cfgAdapter();
        // Rows added right after this still appear, because the list reads m_list through getCount
        // when it lays out.
        m_lvList.setAdapter(m_cfgAdapter);

        // The order here fixes positions 0 through 8, which the UI_ constants and the click switch
        // rely on.
        m_list.add(newItem(R.mipmap.pic_time, R.string.cfg_time));
        m_list.add(newItem(R.mipmap.pic_sdcard, R.string.cfg_sdcard));
        m_list.add(newItem(R.mipmap.pic_network, R.string.cfg_network));
        m_list.add(newItem(R.mipmap.pic_ipcstatus, R.string.net_status));
        m_list.add(newItem(R.mipmap.pic_remoteserver, R.string.cfg_remote_server));
        m_list.add(newItem(R.mipmap.pic_default, R.string.cfg_default));
        m_list.add(newItem(R.mipmap.pic_restart, R.string.cfg_reboot));
        m_list.add(newItem(R.mipmap.pic_systemstatus, R.string.system_status));
        m_list.add(newItem(R.mipmap.pic_version, R.string.cfg_version));
    }

    /**
     * Takes a drawable id and a string resource id; getView resolves both each time the row is
     * drawn.
     */
    private cfgItem newItem(int id, int name) {
        cfgItem item = new cfgItem();
        item.image_id = id;
        item.name_id = name;

        return item;
    }

    private void popDefaultIFWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip_msg));
        builder.setMessage(getString(R.string.default_if));
        // Confirm starts a worker thread so the factory-reset call does not block the main thread;
        // the handler reports the outcome.
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        boolean result = Device.getInstance().defaultFactory();

                        Message msg = new Message();
                        msg.what = MSG_DEFUALT;
                        msg.arg1 = result ? 1 : 0;

                        m_handle.sendMessage(msg);
                    }
                }.start();
            }
        });
        // Cancel only closes the dialog, and no device call is made.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void popRebootIFWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip_msg));
        builder.setMessage(getString(R.string.reboot_if));
        // Same flow as the reset dialog, except that it calls reboot and tags the result
        // MSG_REBOOT.
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        boolean result = Device.getInstance().reboot();

                        Message msg = new Message();
                        msg.what = MSG_REBOOT;
                        msg.arg1 = result ? 1 : 0;

                        m_handle.sendMessage(msg);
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

    private class cfgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_list.size();
        }

        @Override
        public Object getItem(int position) {
            return m_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself, matching the position switch in the click
            // listener.
            return position;
        }

        /**
         * getDrawable(int) on a Context needs API 21, which this annotation declares for the
         * method.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hold;
            // A recycled row already has its ViewHolder in the tag, so the child lookups run only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(ConfigActivity.this, R.layout.adapter_config, null);
                hold = new ViewHolder();
                hold.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                hold.textView = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }

            // The icon and text are set on every call, because a recycled view may still show
            // another row's content.
            cfgItem item = (cfgItem) m_list.get(position);
            hold.icon.setBackground(getDrawable(item.image_id));
            hold.textView.setText(getString(item.name_id));

            return convertView;
        }

        public class ViewHolder {
            ImageView icon;
            TextView textView;
        }
    }

    /**
     * One menu row, holding the resource ids for its icon and label.
     */
    private class cfgItem {
        public int image_id;
        public int name_id;
    }
}
