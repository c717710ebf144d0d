/*
 * Searches the device for recordings made on one day within a time range, on one channel and one
 * disk, and lists each recording's start and end time. On creation it puts today's date into the
 * search conditions. A worker thread then fetches disk info and, if that succeeds, product info.
 * These results, and later search results, come back as messages to m_handle, which fills the disk
 * spinner, the channel spinner or the file list on the main thread. m_searchConditions is shared
 * state: the time pickers, the calendar listener and search() each write parts of it. A search can
 * only start after disk info has arrived and set m_diskInfo.
 */
package com.dravatec.texicamera;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dravatec.nesdk.NSFileInfoArr;
import com.dravatec.nesdk.NSPorductInfo;
import com.dravatec.nesdk.NSSearchConditions;
import com.dravatec.nesdk.NSTotalDiskInfo;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.uicontrol.UIBufferView;
import com.dravatec.uicontrol.UIMarkCalendar;
import com.dravatec.uicontrol.UIMarkDayView;

import java.util.ArrayList;
import java.util.Calendar;

public class FileActivity extends BaseActivity implements UIMarkCalendar.OnClickListener{
    /**
     * Codes for the messages that the worker threads post to m_handle.
     */
    private static final int MSG_UPDATE_CHANNEL = 0;
    private static final int MSG_DISK_MANAGER = 1;
    private static final int MSG_SEARCH_RESULT = 2;

    private ImageButton m_ib_back;
    private ImageButton m_ib_calendar;
    private TextView m_tv_title;
    private Spinner m_spinner_no;
    private Spinner m_spinner_name;
    private Button m_btn_stime;
    private Button m_btn_etime;
    private Button m_btn_search;
    private ListView m_listView;
    private FileAdapter m_fileAdapter;

    /**
     * Busy indicator shown while a device request runs and hidden when that request's result
     * message is handled.
     */
    private UIBufferView _bufferView = new UIBufferView();
    /**
     * Channel labels for the channel spinner. The label at a spinner position is the channel whose
     * bit getChannelParam sets.
     */
    private ArrayList _channelList = new ArrayList();
    private ArrayList<String> _nameList = new ArrayList<>();
    /**
     * One display line per found recording, read by FileAdapter.
     */
    private ArrayList<String> _fileList = new ArrayList<>();
    private UIMarkDayView m_markDayView;

    /**
     * Stays null until a disk query succeeds. The search button and onClickDateListener both check
     * it before searching.
     */
    private NSTotalDiskInfo m_diskInfo;
    /**
     * The single search request, edited in place and passed whole to Device on each search.
     */
    private NSSearchConditions m_searchConditions = new NSSearchConditions();
    /**
     * Selected date, with the month stored as 1 to 12.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        findView();
        setListener();
        init();
    }
    private void findView(){
        m_ib_back = (ImageButton)findViewById(R.id.ib_back);
        m_ib_calendar = (ImageButton)findViewById(R.id.ib_calendar);
        m_tv_title = (TextView)findViewById(R.id.tv_title);
        m_spinner_no = (Spinner)findViewById(R.id.spinner_no);
        m_spinner_name = (Spinner)findViewById(R.id.spinner_name);
        m_btn_stime = (Button)findViewById(R.id.btn_stime);
        m_btn_etime = (Button)findViewById(R.id.btn_etime);
        m_btn_search = (Button)findViewById(R.id.btn_search);
        m_listView = (ListView)findViewById(R.id.lv_file);
    }
    private void setListener(){
        m_ib_back.setOnClickListener(mListener);
        m_ib_calendar.setOnClickListener(mListener);
        m_btn_stime.setOnClickListener(mListener);
        m_btn_etime.setOnClickListener(mListener);
        m_btn_search.setOnClickListener(mListener);
    }
    private void init(){
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores the month as 1 to 12.
        mMonth = calendar.get(Calendar.MONTH) +1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Pads month and day to two digits: month 3 gives "03", and month 11 stays "11".
        String tmpText = mYear + "." + (mMonth<=9?"0"+mMonth:mMonth) + "." + (mDay<=9?"0"+mDay:mDay);
        m_tv_title.setText(tmpText);
        m_fileAdapter = new FileAdapter();
        m_listView.setAdapter(m_fileAdapter);

        // The query runs on its own thread and answers through m_handle on the main thread. That
        // handler cannot run until init returns, so the default times below are in place before
        // any search can start.
        getInfo();

        // The default range covers all of the selected day, 00:00:00 to 23:59:59, which matches
        // the button labels set below.
        m_searchConditions.startTime.year = (short) mYear;
        m_searchConditions.startTime.month = (short) mMonth;
        m_searchConditions.startTime.day = (short) mDay;
        m_searchConditions.startTime.hour = 0;
        m_searchConditions.startTime.minute = 0;
        m_searchConditions.startTime.second = 0;
        m_searchConditions.endTime.year = (short) mYear;
        m_searchConditions.endTime.month = (short) mMonth;
        m_searchConditions.endTime.day = (short) mDay;
        m_searchConditions.endTime.hour = 23;
        m_searchConditions.endTime.minute = 59;
        m_searchConditions.endTime.second = 59;
        m_btn_stime.setText("00:00:00");
        m_btn_etime.setText("23:59:59");
    }
    /**
     * OFFLINE closes this screen. Other codes are ignored.
     */
    public void onEventMainThread(EMessage message){
        switch (message.what){
            case EMessageDefine.OFFLINE:{
                finish();
            }break;
        }
    }
    /**
     * Pads 0 to 9 to two digits: 7 gives "07" and 12 gives "12". A negative value is returned
     * without padding, so -3 gives "-3".
     */
    private String fillZero(int value){
        if(value >=0 && value <=9){
            return "0"+value;
        }else {
            return value+"";
        }
    }
    /**
     * Builds the channel mask and disk number from the two spinners and runs the device search off
     * the main thread. It then posts MSG_SEARCH_RESULT with the file array, or with no object when
     * the device returns null.
     */
    private void search(){
        // ArrayAdapter uses the position as the item id, so this is the channel spinner position.
        int index = (int) m_spinner_no.getSelectedItemId();
        m_searchConditions.chnn = getChannelParam(index);
        String name = m_spinner_name.getSelectedItem().toString();
        // diskType is the 1-based index in diskInfo of the first entry whose name equals the
        // selected disk text, so a match at index 0 gives 1. If no entry matches, diskType keeps
        // its value from the previous search.
        for(int i=0; i<m_diskInfo.diskInfo.length; i++){
            if(new String(m_diskInfo.diskInfo[i].disk_name).equals(name)){
                m_searchConditions.diskType = (byte) (i+1);
                break;
            }
        }
        // Hidden again when MSG_SEARCH_RESULT is handled.
        _bufferView.show(FileActivity.this,getString(R.string.data_req));
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Blocking device call, which is why it runs on this worker thread rather than the
                // main thread.
                NSFileInfoArr arr = Device.getInstance().searchFile(m_searchConditions);
                if(arr == null){
                    m_handle.sendEmptyMessage(MSG_SEARCH_RESULT);
                }else {
                    Message msg = new Message();
                    msg.what = MSG_SEARCH_RESULT;
                    msg.obj = arr;
                    m_handle.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * Turns a 0-based channel position into a one-bit mask: position 0 gives 0x0001 and position 3
     * gives 0x0008.
     */
    private int getChannelParam(int index){
        int param=0x0001;
        param = param << index;
        return param;
    }
    /**
     * Loads disk info, then product info, on a worker thread. Product info is only requested once
     * disk info succeeds; if the disk query fails, only an empty MSG_DISK_MANAGER is sent. On
     * success both messages go to the same looper in order, so the disks are handled before the
     * channels.
     */
    private void getInfo(){
        _bufferView.show(FileActivity.this,getString(R.string.data_req));
        new Thread(){
            @Override
            public void run() {
                super.run();
                NSTotalDiskInfo diskInfo = new NSTotalDiskInfo();
                // getTotalDiskInfo fills the object passed to it and reports success through its
                // return value.
                if(Device.getInstance().getTotalDiskInfo(diskInfo)){
                    Message msg = new Message();
                    msg.what = MSG_DISK_MANAGER;
                    msg.obj = diskInfo;
                    m_handle.sendMessage(msg);

                    NSPorductInfo porductInfo = Device.getInstance().getProductInfo();
                    if(porductInfo == null){
                        m_handle.sendEmptyMessage(MSG_UPDATE_CHANNEL);
                    }else {
                        msg = new Message();
                        msg.what = MSG_UPDATE_CHANNEL;
                        msg.obj = porductInfo;
                        m_handle.sendMessage(msg);
                    }
                }else {
                    m_handle.sendEmptyMessage(MSG_DISK_MANAGER);
                }
            }
        }.start();
    }
    /**
     * Created during field setup on the main thread, so the no-argument constructor binds it to
     * the main looper. Every case below therefore runs where the views may be touched.
     */
    private Handler m_handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_UPDATE_CHANNEL:{
                    // Hiding the indicator here ends getInfo's busy state, since a successful
                    // MSG_DISK_MANAGER leaves it shown.
                    _bufferView.hide();
                    if(msg.obj == null){
                        // Without product info there are no channels to choose from, so the screen
                        // closes.
                        messagebox(R.string.err_channel);
                        finish();
                    }else {
                        NSPorductInfo productInfo = (NSPorductInfo) msg.obj;
                        _channelList.clear();
                        // One label per local and network channel, numbered from 1. With 4 local
                        // and 2 network inputs there are six labels, numbered 1 to 6. A spinner
                        // position feeds getChannelParam as the bit index.
                        for(int i = 0; i<productInfo.netVideoInputNum+productInfo.localVideoInputNum; i++){
                            String string = getString(R.string.default_ch)+(i+1);
                            _channelList.add(string);
                        }
                        ArrayAdapter adapter = new ArrayAdapter(FileActivity.this,android.R.layout.simple_spinner_item,_channelList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        m_spinner_no.setAdapter(adapter);
                    }
                }break;
                case MSG_DISK_MANAGER:{
                    if(msg.obj == null){
                        // m_diskInfo is not set on this path, so the search button and date picks
                        // do nothing while the screen stays open.
                        messagebox(R.string.err_getconfig);
                        _bufferView.hide();
                    }else {
                        _nameList.clear();
                        m_diskInfo = (NSTotalDiskInfo) msg.obj;
                        // Reads MAX_DISK entries, so diskInfo must hold at least that many. Entries
                        // with an empty name or valid_flag 4 are left out.
                        for (int i = 0; i<NSTotalDiskInfo.MAX_DISK;i++){
                            String name = new String(m_diskInfo.diskInfo[i].disk_name);
                            if(!name.isEmpty()){
                                if(m_diskInfo.diskInfo[i].valid_flag != 4){
                                    _nameList.add(name);
                                }
                            }
                        }
                        // No named, usable disk means there is nothing to search, so the screen
                        // closes.
                        if(_nameList.size()==0){
                            messagebox(R.string.err_nocard);
                            finish();
                            return;
                        }
                        // The busy indicator stays shown on this path; MSG_UPDATE_CHANNEL, which
                        // follows, hides it.
                        messagebox(R.string.ack_refresh_success);
                        ArrayAdapter adapter = new ArrayAdapter(FileActivity.this,android.R.layout.simple_spinner_item,_nameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        m_spinner_name.setAdapter(adapter);
                    }
                }break;
                case MSG_SEARCH_RESULT:{
                    // Clearing first means a failed search also removes the previous results from
                    // the list.
                    _fileList.clear();
                    _bufferView.hide();
                    if (msg.obj == null) {
                        messagebox(R.string.no_search_file);
                    }else {
                        NSFileInfoArr fileInfoArr = (NSFileInfoArr) msg.obj;
                        for(int i =0;i<fileInfoArr.fileInfo.length;i++){
                            // Each row is numbered from 1 and shows zero-padded times, for example
                            // "[2] 08:05:00 - 08:35:59".
                            String text = "["+(i+1)+"] "+fillZero(fileInfoArr.fileInfo[i].startTime.hour)+":"
                                    +fillZero(fileInfoArr.fileInfo[i].startTime.minute)+":"
                                    +fillZero(fileInfoArr.fileInfo[i].startTime.second)+" - "
                                    +fillZero(fileInfoArr.fileInfo[i].endTime.hour)+":"
                                    +fillZero(fileInfoArr.fileInfo[i].endTime.minute)+":"
                                    +fillZero(fileInfoArr.fileInfo[i].endTime.second);
                            _fileList.add(text);
                        }
                    }
                    // Runs in both branches, so the ListView shows either the cleared list or the
                    // refilled one.
                    m_fileAdapter.notifyDataSetChanged();
                }break;
            }
        }
    };
    private View.OnClickListener mListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_back:{
                    finish();
                }break;
                case R.id.ib_calendar:{
                    // A new calendar view is made on each tap. Registering this activity as its
                    // listener routes the picked day to onClickDateListener.
                    m_markDayView = new UIMarkDayView();
                    m_markDayView.show(FileActivity.this,null);
                    m_markDayView.setOnClickListener(FileActivity.this);
                }break;
                case R.id.btn_stime:{
                    // The dialog always opens at 00:00, whatever was picked before. Seconds are
                    // set to 0, so the chosen minute counts from its start.
                    TimePickerDialog dialog = new TimePickerDialog(FileActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String tmp = fillZero(hourOfDay)+":"+fillZero(minute)+":00";
                            m_btn_stime.setText(tmp);
                            m_searchConditions.startTime.hour = (short) hourOfDay;
                            m_searchConditions.startTime.minute = (short) minute;
                            m_searchConditions.startTime.second = 0;
                        }
                    },0,0,true);
                    dialog.show();
                }break;
                case R.id.btn_etime:{
                    // The dialog always opens at 23:59. Seconds are set to 59, so the chosen
                    // minute counts to its end: picking 14:30 gives 14:30:59.
                    TimePickerDialog dialog = new TimePickerDialog(FileActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String tmp = fillZero(hourOfDay)+":"+fillZero(minute)+":59";
                            m_btn_etime.setText(tmp);
                            m_searchConditions.endTime.hour = (short) hourOfDay;
                            m_searchConditions.endTime.minute = (short) minute;
                            m_searchConditions.endTime.second = 59;
                        }
                    },23,59,true);
                    dialog.show();
                }break;
                case R.id.btn_search:{
                    // search reads m_diskInfo, so nothing happens until disk info has arrived.
                    if(m_diskInfo == null){
                        return;
                    }
                    search();
                }break;
            }
        }
    };
    @Override
    public void onClickDateListener(int year, int month, int day) {
        Log.e("fileactivity"," year:"+year+" month:"+month+" day:"+day);
        // Acts only when the calendar was opened from the calendar button, which is what sets
        // m_markDayView.
        if (m_markDayView!=null) {
            String tmpText = year + "." + (month > 9 ? month : "0" + month) + "." + (day > 9 ? day : "0" + day);
            m_tv_title.setText(tmpText);
            m_markDayView.hide();
            mYear = year;
            mMonth = month;
            mDay = day;
            // Only the date changes; the picked times are kept. The same day goes into both
            // startTime and endTime.
            m_searchConditions.startTime.year = (short) year;
            m_searchConditions.startTime.month = (short) month;
            m_searchConditions.startTime.day = (short) day;
            m_searchConditions.endTime.year = (short) year;
            m_searchConditions.endTime.month = (short) month;
            m_searchConditions.endTime.day = (short) day;
            // Picking a date searches immediately, once disk info has arrived, as search reads it.
            if(m_diskInfo != null){
                search();
            }
        }
    }

    /**
     * Shows _fileList as one row per string, reusing inflated rows through ViewHolder.
     */
    private class FileAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return _fileList.size();
        }

        @Override
        public Object getItem(int position) {
            return _fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(FileActivity.this,R.layout.adapter_file,null);
                holder.textView = (TextView)convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Set on every call, because a reused row would otherwise keep the text of the row it
            // showed before.
            holder.textView.setText(_fileList.get(position));
            return convertView;
        }
        public class ViewHolder{
            TextView textView;
        }
    }
}
