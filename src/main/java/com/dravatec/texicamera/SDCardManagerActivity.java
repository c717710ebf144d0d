/*
 * Shows the capacity of a device's storage disks and lets the user pick one and format it.
 * refreshSDCard fills the shared _totalDiskInfo on a worker thread and posts MSG_GET; the handler
 * lists the usable disk names in the spinner, reselects the disk shown before by its id, and
 * updateDiskSpace writes that disk's figures and remembers its id in m_curDiskID. Picking another
 * spinner entry finds its slot by name and updates the figures the same way, and Format acts on
 * m_curDiskID. An OFFLINE event closes the screen.
 */
package com.dravatec.texicamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.dravatec.nesdk.NSTotalDiskInfo;
import com.dravatec.nesdk.net_define;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.uicontrol.UIBufferView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SDCardManagerActivity extends BaseActivity {
    private ImageButton _ibBack;
    private Button _btnFormat;
    private Button _btnRefresh;
    private Spinner _spinner;
    private EditText m_etTotalSpace;
    private EditText m_etUsedSpace;
    private EditText m_etFreeSpace;

    /**
     * Names of the listed disks in spinner order; a position here differs from the diskInfo slot
     * index whenever slots are skipped.
     */
    private ArrayList _nameList = new ArrayList();
    /**
     * One instance filled in place by the worker thread and read on the main thread by the
     * handler, the selection listener and updateDiskSpace.
     */
    private NSTotalDiskInfo _totalDiskInfo = new NSTotalDiskInfo();
    /**
     * disk_id of the disk whose figures are shown; it starts at 0, so the first refresh preselects
     * a listed disk with id 0 if there is one.
     */
    private int m_curDiskID = 0;

    private UIBufferView _bufferView = new UIBufferView();

    private static final int MSG_GET = 0;
    private static final int MSG_SET = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdcard_manager);
        findView();
        setListener();
        init();
    }

    private void findView(){
        _ibBack = (ImageButton) findViewById(R.id.ib_back);
        _btnFormat = (Button) findViewById(R.id.btn_format);
        _btnRefresh = (Button) findViewById(R.id.btn_refresh);
        _spinner = (Spinner) findViewById(R.id.spinner_name);
        m_etTotalSpace = (EditText) findViewById(R.id.et_totalspace);
        m_etUsedSpace = (EditText) findViewById(R.id.et_usedspace);
        m_etFreeSpace = (EditText) findViewById(R.id.et_freespace);
    }

    private void setListener(){
        _ibBack.setOnClickListener(mListener);
        _btnFormat.setOnClickListener(mListener);
        _btnRefresh.setOnClickListener(mListener);
        _spinner.setOnItemSelectedListener(mSelectedListener);
    }

    private void init(){
        refreshSDCard();
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.btn_format:
                    AlertDialog.Builder builder = new AlertDialog.Builder(SDCardManagerActivity.this);
                    builder.setTitle(getString(R.string.tip_msg));
                    builder.setMessage(getString(R.string.format_if));
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Thread(){
                                public void run(){
                                    super.run();
                                    // Formats the disk chosen by id on a worker thread; nothing is
                                    // posted back, so the figures change only after another
                                    // refresh.
                                    Device.getInstance().setFormatDiskProgress(m_curDiskID);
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
                    break;
                case R.id.btn_refresh:
                    refreshSDCard();
                    break;
            }
        }
    };

    private AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e("diskmanager","position:"+position);
            // position indexes _nameList, not diskInfo, so the slot is found again by name; with
            // duplicate names the first matching slot wins, and no match leaves the figures as
            // they were.
            String diskname = (String) _nameList.get(position);
            // MAX_DISK is the slot count, so diskInfo must hold at least that many entries.
            for(int i=0;i<NSTotalDiskInfo.MAX_DISK;i++){
                if(diskname.equals(new String(_totalDiskInfo.diskInfo[i].disk_name))){
                    updateDiskSpace(i);
                    break;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    /**
     * Built on the main thread, so handleMessage runs there and may update views for the worker
     * thread's result.
     */
    private Handler m_handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_GET:
                    _bufferView.hide();
                    // A null obj means getTotalDiskInfo returned false.
                    if(msg.obj == null){
                        messagebox(R.string.err_getconfig);
                    } else {
                        _nameList.clear();
                        // selected_index becomes the spinner position of the disk shown before and
                        // index its diskInfo slot; bak_index counts listed disks minus one, ending
                        // as the last spinner position, and last_index holds that last disk's
                        // slot.
                        int selected_index = -1;
                        int bak_index = -1;
                        int index = -1;
                        int last_index = 0;
                        for(int i=0;i<NSTotalDiskInfo.MAX_DISK;i++){
                            String diskname = new String(_totalDiskInfo.diskInfo[i].disk_name);
                            Log.e("jninetsdk","disk[" + i + "] name:" + diskname + " valid_flag:" + _totalDiskInfo.diskInfo[i].valid_flag);
                            // Slots with an empty name or valid_flag 4 are left out of the list.
                            if(diskname.isEmpty() || _totalDiskInfo.diskInfo[i].valid_flag == 4)
                                continue;
                            _nameList.add(diskname);
                            if(m_curDiskID == _totalDiskInfo.diskInfo[i].disk_id){
                                selected_index = _nameList.size()-1;
                                Log.e("diskmanager","bak index:"+i);
                                index = i;
                            }
                            bak_index++;
                            last_index = i;
                        }
                        // With no listed disk the error is shown and the screen closes.
                        if(_nameList.size() == 0){
                            messagebox(R.string.err_nocard);
                            finish();
                            break;
                        }
                        messagebox(R.string.ack_refresh_success);

                        ArrayAdapter spinnerAdapter = new ArrayAdapter(SDCardManagerActivity.this, android.R.layout.simple_spinner_item,_nameList);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        _spinner.setAdapter(spinnerAdapter);
                        // Falls back to the last listed disk when the old id is gone. Example:
                        // slots 0 and 2 listed, neither matching m_curDiskID, gives bak_index 1
                        // and last_index 2, so spinner position 1 and slot 2 name the same disk.
                        if(selected_index==-1){
                            selected_index = bak_index;
                        }
                        _spinner.setSelection(selected_index);

                        if(index==-1){
                            index=last_index;
                        }
                        // updateDiskSpace also stores this disk's id in m_curDiskID, so the next
                        // refresh and Format target it.
                        updateDiskSpace(index);
                        Log.e("diskmanager","set index:"+index+" list index:"+selected_index);

                    }
                    break;
            }
        }
    };

    /**
     * Shows the busy indicator, then asks Device to fill _totalDiskInfo; on success that object is
     * sent as msg.obj, otherwise an empty MSG_GET reports the failure.
     */
    private void refreshSDCard(){
        _bufferView.show(this,getString(R.string.data_req));
        new Thread(){
            public void run(){
                super.run();
                if(Device.getInstance().getTotalDiskInfo(_totalDiskInfo)){
                    Message msg = new Message();
                    msg.what = MSG_GET;
                    msg.obj = _totalDiskInfo;
                    m_handle.sendMessage(msg);
                } else {
                    m_handle.sendEmptyMessage(MSG_GET);
                }
            }
        }.start();
    }

    public void onEventMainThread(EMessage event) {
        switch (event.what) {
            case EMessageDefine.OFFLINE:
                finish();
                break;
        }
    }

    /**
     * Builds the message shown for a disk that reports zero capacity. STATE_NO_HDD, or any unlisted
     * code, gives an empty string.
     */
    private String getDiskStatus(int status,String diskname){
        diskname = diskname.trim();
        String disk_status = "";
        switch (status){
            case net_define.hdd_state.STATE_WAIT_LOAD:
                disk_status = diskname+getString(R.string.wait_load);
                break;
            case net_define.hdd_state.STATE_NO_PARTTION:
                disk_status = diskname+getString(R.string.no_parttion);
                break;
            case net_define.hdd_state.STATE_NO_EXT3:
                disk_status = diskname+getString(R.string.no_ext3);
                break;
            case net_define.hdd_state.STATE_OK:
                // For STATE_OK and STATE_NEED_FORMAT the name follows the message text; for the
                // other listed states it comes first.
                disk_status = getString(R.string.check_ok)+diskname;
                break;
            case net_define.hdd_state.STATE_NO_HDD:
                break;
            case net_define.hdd_state.STATE_NEED_FORMAT:
                disk_status = getString(R.string.format_first)+diskname;
                break;
        }
        return disk_status;
    }

    private void updateDiskSpace(int index){
        if(_totalDiskInfo.diskInfo[index].valid_flag != 4){
            // A zero total on a disk not flagged 4 shows its status text, which is empty for
            // STATE_NO_HDD.
            if(_totalDiskInfo.diskInfo[index].total_space==0.0f){
                messagebox(getDiskStatus(_totalDiskInfo.diskInfo[index].disk_status,new String(_totalDiskInfo.diskInfo[index].disk_name)));
            }
        }
        // Stored before the figures are written, so later refreshes and Format use this disk.
        m_curDiskID = _totalDiskInfo.diskInfo[index].disk_id;

        // "0.00" keeps two decimals in the default locale, e.g. 29.7 shows as 29.70G and 0 as
        // 0.00G.
        DecimalFormat df = new DecimalFormat("0.00");
        String data = df.format(_totalDiskInfo.diskInfo[index].total_space);
        data = data+"G";
        m_etTotalSpace.setText(data);

        data = df.format(_totalDiskInfo.diskInfo[index].used_space);
        data = data+"G";
        m_etUsedSpace.setText(data);

        data = df.format(_totalDiskInfo.diskInfo[index].free_space);
        data = data+"G";
        m_etFreeSpace.setText(data);

        Log.e("diskmanager","disk id:"
                +m_curDiskID
                +" "+Float.toString(_totalDiskInfo.diskInfo[index].total_space)
                +" "+_totalDiskInfo.diskInfo[index].used_space
                +" "+_totalDiskInfo.diskInfo[index].free_space);
    }
}
