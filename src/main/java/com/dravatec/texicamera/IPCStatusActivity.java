/*
 * Lists the IP cameras the device reports, showing each camera's channel, address and online
 * state, and lets the user pick one to delete or open the add screen. refresh() reads every camera
 * slot on a worker thread and posts MSG_REFRESH to m_handle. The handler keeps only the valid
 * slots in m_list and redraws the list. A delete runs deleteIPC on another thread and posts
 * MSG_DELETE_IPC, and a successful delete calls refresh() again. m_curSelectedItem holds one
 * position in m_list; taps toggle it, and it resets to -1 on a successful refresh or delete.
 */
package com.dravatec.texicamera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravatec.nesdk.NSAllIPCStatus;
import com.dravatec.nesdk.NSIPCStatus;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.uicontrol.UIBufferView;

import java.util.ArrayList;
import java.util.List;

public class IPCStatusActivity extends BaseActivity{
    public static final int MSG_REFRESH = 0;
    public static final int MSG_DELETE_IPC = 1;

    /**
     * Static, so every instance of this class shares it and it outlives any one screen. It is
     * cleared and refilled on each successful refresh.
     */
    public static List m_list = new ArrayList();
    private ImageButton m_ib_back;
    private Button m_btnRefresh;
    private ListView m_lvList;
    private Button m_btnAdd;
    private Button m_btnDelete;

    private IPCAdapter m_ipcAdapter = new IPCAdapter();
    private NSAllIPCStatus m_allIPCStatus;
    private UIBufferView _bufferView = new UIBufferView();
    /**
     * -1 means nothing is selected; any other value is a position in m_list.
     */
    private int m_curSelectedItem = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcstatus);
        findView();
        setListener();
        init();
    }
    private void findView(){
        m_ib_back = (ImageButton) findViewById(R.id.ib_back);
        m_btnRefresh = (Button)findViewById(R.id.btn_refresh);
        m_lvList = (ListView) findViewById(R.id.lv_list);
        m_btnAdd = (Button)findViewById(R.id.btn_add);
        m_btnDelete = (Button)findViewById(R.id.btn_delete);
    }
    private void setListener(){
        m_ib_back.setOnClickListener(mListener);
        m_btnRefresh.setOnClickListener(mListener);
        m_btnAdd.setOnClickListener(mListener);
        m_btnDelete.setOnClickListener(mListener);
        m_lvList.setOnItemClickListener(mItemClickListener);
    }
    private void init(){
        m_lvList.setAdapter(m_ipcAdapter);
        refresh();
    }
    /**
     * REFRESH_IPC_LIST reloads the list and OFFLINE closes the screen.
     */
    public void onEventMainThread(EMessage message){
        switch (message.what){
            case EMessageDefine.REFRESH_IPC_LIST:{
                refresh();
            }break;
            case EMessageDefine.OFFLINE:{
                finish();
            }break;
        }
    }
    private Handler m_handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_REFRESH:{
                    _bufferView.hide();
                    m_allIPCStatus = (NSAllIPCStatus) msg.obj;
                    // refresh sends no object both when the device gives no answer and when it
                    // gives an empty array.
                    if(m_allIPCStatus == null){
                        messagebox(R.string.err_getconfig);
                    }else {
                        messagebox(R.string.ack_refresh_success);
                        // Positions refer to the old list, so the selection is cleared.
                        m_curSelectedItem = -1;
                        m_list.clear();
                        // Reads MAX_IPC entries, so ipcstatus must hold at least that many.
                        for(int i=0; i<NSAllIPCStatus.MAX_IPC;i++){
                            // Only slots whose bIpcInvaild is 0 are kept, so list positions need
                            // not match slot numbers.
                            if (m_allIPCStatus.ipcstatus[i].bIpcInvaild == 0){
                                m_list.add(m_allIPCStatus.ipcstatus[i]);
                            }
                        }
                        m_ipcAdapter.notifyDataSetChanged();
                    }
                }break;
                case MSG_DELETE_IPC:{
                    _bufferView.hide();
                    // arg1 codes: 0 means nothing was selected, 1 means the delete succeeded, and
                    // 2 means deleteIPC returned false.
                    if(msg.arg1 == 1){
                        m_curSelectedItem = -1;
                        messagebox(R.string.ack_deleteipc_success);
                        // Reloads from the device so the deleted camera leaves the list.
                        refresh();
                    }else if(msg.arg1 == 0){
                        messagebox(R.string.select_ipc);
                    } else {
                        messagebox(R.string.err_deleteipc);
                    }
                }break;
            }
        }
    };
    /**
     * Shows the busy indicator and fetches all camera slots on a worker thread. A null result and
     * an empty ipcstatus array are both reported as failure.
     */
    private void refresh(){
        _bufferView.show(IPCStatusActivity.this,getString(R.string.data_req));
        new Thread(){
            @Override
            public void run() {
                super.run();
                NSAllIPCStatus iPCStatus = Device.getInstance().getAllIPC();
                if(iPCStatus ==null || iPCStatus.ipcstatus.length<1){
                    m_handle.sendEmptyMessage(MSG_REFRESH);
                }else {
                    Message msg = new Message();
                    msg.what = MSG_REFRESH;
                    msg.obj = iPCStatus;
                    m_handle.sendMessage(msg);
                }
            }
        }.start();
    }
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_back:{
                    finish();
                }break;
                case R.id.btn_refresh:{
                    refresh();
                }break;
                case R.id.btn_add:{
                    startActivity(new Intent(IPCStatusActivity.this,AddIPCActivity.class));
                }break;
                case R.id.btn_delete:{
                    // The indicator is shown even when nothing is selected, because the handler
                    // hides it in every branch of MSG_DELETE_IPC.
                    _bufferView.show(IPCStatusActivity.this,getString(R.string.data_req));
                    // The selected camera is taken here, as refresh changes m_list on this thread.
                    final NSIPCStatus selected = m_curSelectedItem == -1 ? null : (NSIPCStatus) m_list.get(m_curSelectedItem);
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            Message msg = new Message();
                            msg.what = MSG_DELETE_IPC;
                            if (selected == null) {
                                msg.arg1 = 0;
                                m_handle.sendMessage(msg);
                            }else {
                                Log.e("mystatus","delete ipc:"+selected.localChn);
                                boolean ret = Device.getInstance().deleteIPC(selected);
                                msg.arg1 = ret? 1 : 2;
                                m_handle.sendMessage(msg);
                            }
                        }
                    }.start();
                }break;
            }
        }
    };
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the selected row again clears the selection; tapping any other row moves the
            // selection there.
            if (m_curSelectedItem == position) {
                m_curSelectedItem = -1;
            }else {
                m_curSelectedItem = position;
            }
            // Redraws the list so the selection icon follows the new position.
            m_ipcAdapter.notifyDataSetChanged();
        }
    };
    private class IPCAdapter extends BaseAdapter{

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
            return position;
        }

        /**
         * Context.getColor(int), used below, needs API 23.
         */
        @RequiresApi(api = 23)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(IPCStatusActivity.this,R.layout.adapter_ipc,null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvIP = (TextView) convertView.findViewById(R.id.tv_ip);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon marks the selection, not the connection: the selected row shows pic_online
            // and every other row shows pic_offline.
            if(m_curSelectedItem == position){
                holder.icon.setBackground(getResources().getDrawable(R.mipmap.pic_online));
            }else {
                holder.icon.setBackground(getResources().getDrawable(R.mipmap.pic_offline));
            }
            NSIPCStatus status = (NSIPCStatus) m_list.get(position);
            // Only a value of 1 counts as online; any other value shows offline in gray.
            if(status.bIpcOnLine == 1){
                holder.tvStatus.setText(getString(R.string.online));
                holder.tvStatus.setTextColor(getColor(android.R.color.holo_green_light));
            }else {
                holder.tvStatus.setText(getString(R.string.offline));
                holder.tvStatus.setTextColor(getColor(android.R.color.darker_gray));
            }
            holder.tvIP.setText(new String(status.devIP));
            // The channel is shown 1-based: localChn 0 gives the default_ch text followed by 1.
            String title = getString(R.string.default_ch)+(status.localChn + 1 );
            holder.tvName.setText(title);
            return convertView;
        }
        public class ViewHolder{
            ImageView icon;
            TextView tvName;
            TextView tvIP;
            TextView tvStatus;
        }
    }
}
