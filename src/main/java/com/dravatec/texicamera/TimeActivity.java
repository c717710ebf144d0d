/*
 * Reads and writes the device's base setup: time zone, date format, time format and the system
 * date and time. init fills three spinners from string-array resources, then refresh(false) reads
 * the setup on a worker thread, stores it in _baseSetup and posts MSG_GET so the handler fills the
 * spinners and the date and time buttons. Tapping the date or time button opens a picker that
 * rewrites the button text and _baseSetup.time_sys. Set reads a fresh setup with refresh(true),
 * the MSG_GET_EX branch overlays the on-screen values, and set() writes it back, answering with
 * MSG_SET. The busy view stays up from the read until MSG_SET or an error.
 */
package com.dravatec.texicamera;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.dravatec.nesdk.NSBaseSetup;
import com.dravatec.ns.Device;
import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;
import com.dravatec.uicontrol.UIBufferView;

import java.util.ArrayList;

public class TimeActivity extends BaseActivity {
    /**
     * These lists hold the string-array items in resource order, so a spinner position equals the
     * index stored in the setup.
     */
    private ArrayList _timeZoneList = new ArrayList();
    private ArrayList _dateFormatList = new ArrayList();
    private ArrayList _timeTypeList = new ArrayList();
    private Spinner _zoneSpinner;
    private Spinner _dateformatSpinner;
    private Spinner _timeTypeSpinner;
    /**
     * Holds the latest setup from a plain refresh. The pickers read and update its time_sys, and
     * the MSG_GET branch fills the screen from it.
     */
    private NSBaseSetup _baseSetup = new NSBaseSetup();
    private static final int ID_DATE = 0;
    private static final int ID_TIME = 1;
    private static final int ID_REFRESH = 2;
    private static final int ID_SET = 3;
    private static final int MAX_BTN = 4;
    /**
     * Indexed by ID_DATE through ID_SET; setListener attaches mListener to all MAX_BTN entries.
     */
    private Button[] _btn = new Button[MAX_BTN];
    private ImageButton _ibBack;
    private UIBufferView _bufferView = new UIBufferView();
    private static final int MSG_GET = 0;
    private static final int MSG_SET = 1;
    private static final int MSG_GET_EX = 2;
    /**
     * Created on the main thread with the activity, so the worker threads of refresh() and set()
     * hand their results here for UI updates.
     */
    private Handler m_handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET:
                    if (msg.obj == null) {
                        _bufferView.hide();
                        messagebox(R.string.err_getconfig);
                    } else {
                        messagebox(R.string.ack_refresh_success);
                        // Stored indices are used directly as spinner positions, so they must lie
                        // within the matching string array.
                        _zoneSpinner.setSelection(_baseSetup.timezone);
                        _dateformatSpinner.setSelection(_baseSetup.date_type);
                        _timeTypeSpinner.setSelection(_baseSetup.time_type);
                        // Month and day are zero-padded, so month 3 and day 7 become "03" and
                        // "07". The MSG_GET_EX branch later splits this text on "-" to parse it
                        // back.
                        String strDate = "" + _baseSetup.time_sys.year + "-" + fillZero(_baseSetup.time_sys.month)
                                + "-" + fillZero(_baseSetup.time_sys.day);
                        _btn[ID_DATE].setText(strDate);
                        String strTime = "" + fillZero(_baseSetup.time_sys.hour) + ":"
                                + fillZero(_baseSetup.time_sys.minute) + ":" + fillZero(_baseSetup.time_sys.second);
                        _btn[ID_TIME].setText(strTime);
                        _bufferView.hide();
                    }
                    break;
                case MSG_GET_EX:
                    // Null means the fresh read for Set failed, so nothing is written and the
                    // failure is reported as a set error.
                    if (msg.obj == null) {
                        _bufferView.hide();
                        messagebox(R.string.err_setconfig);
                    } else {
                        // This fresh copy keeps the device's current values for every field this
                        // screen does not show. Only the three spinner values and the date and
                        // time are replaced.
                        NSBaseSetup setup = (NSBaseSetup) msg.obj;
                        // For an ArrayAdapter, getSelectedItemId returns the position, so the byte
                        // stored is the spinner index.
                        setup.timezone = (byte) _zoneSpinner.getSelectedItemId();
                        setup.date_type = (byte) _dateformatSpinner.getSelectedItemId();
                        setup.time_type = (byte) _timeTypeSpinner.getSelectedItemId();
                        String strDate = _btn[ID_DATE].getText().toString();
                        // Parsing depends on the button texts keeping the "-" and ":" separated
                        // formats written by the MSG_GET branch and the picker callbacks.
                        String[] dateList = strDate.split("-");
                        setup.time_sys.year = Short.parseShort(dateList[0]);
                        setup.time_sys.month = Short.parseShort(dateList[1]);
                        setup.time_sys.day = Short.parseShort(dateList[2]);
                        String strTime = _btn[ID_TIME].getText().toString();
                        String[] sTimeList = strTime.split(":");
                        setup.time_sys.hour = Short.parseShort(sTimeList[0]);
                        setup.time_sys.minute = Short.parseShort(sTimeList[1]);
                        setup.time_sys.second = Short.parseShort(sTimeList[2]);
                        //Set config
                        set(setup);
                    }
                    break;
                case MSG_SET:
                    _bufferView.hide();
                    // set() puts 1 in arg1 on success and 0 on failure.
                    if (msg.arg1 == 1) {
                        messagebox(R.string.ack_set_success);
                    } else {
                        messagebox(R.string.err_setconfig);
                    }
                    break;
            }

        }

    };

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_refresh:
                    refresh(false);
                    break;
                case R.id.btn_set:
                    // Set does not write _baseSetup directly. It first re-reads the device, so the
                    // MSG_GET_EX branch can build the write from current values.
                    refresh(true);
                    break;
                case R.id.btn_time:
                    //设置时间同理
                    TimePickerDialog timePickerDialog =
                            new TimePickerDialog(TimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // The dialog opens in 24-hour mode at the stored hour and
                                    // minute. It has no seconds field, so seconds are reset to 00
                                    // both on the button and in time_sys.
                                    String strTime = "" + fillZero(hourOfDay) + ":" +
                                            fillZero(minute) + ":" + "00";
                                    _btn[ID_TIME].setText(strTime);
                                    _baseSetup.time_sys.hour = (short) hourOfDay;
                                    _baseSetup.time_sys.minute = (short) minute;
                                    _baseSetup.time_sys.second = 0;
                                }
                            },
                                    _baseSetup.time_sys.hour, _baseSetup.time_sys.minute, true);
                    timePickerDialog.show();
                    break;
                case R.id.btn_date:
                    //定义date放对话框
                    DatePickerDialog datePickerDialog =
                            new DatePickerDialog(TimeActivity.this, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // DatePickerDialog counts months from 0, so the value is
                                    // shifted to 1-based before display and storage: picking March
                                    // arrives as 2 and is stored as 3. The constructor arguments
                                    // below do the reverse with month - 1.
                                    monthOfYear++;
                                    String strDate = "" + year + "-" + fillZero(monthOfYear)
                                            + "-" + fillZero(dayOfMonth);
                                    _btn[ID_DATE].setText(strDate);
                                    _baseSetup.time_sys.year = (short) year;
                                    _baseSetup.time_sys.month = (short) monthOfYear;
                                    _baseSetup.time_sys.day = (short) dayOfMonth;
                                }
                            },
                                    _baseSetup.time_sys.year, _baseSetup.time_sys.month - 1, _baseSetup.time_sys.day);
                    datePickerDialog.show();
                    break;
                case R.id.ib_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        findView();
        setListener();
        init();
    }

    private void findView() {
        _zoneSpinner = (Spinner) findViewById(R.id.spinner_zone);
        _dateformatSpinner = (Spinner) findViewById(R.id.spinner_dateforamt);
        _timeTypeSpinner = (Spinner) findViewById(R.id.spinner_timetype);
        _btn[ID_DATE] = (Button) findViewById(R.id.btn_date);
        _btn[ID_TIME] = (Button) findViewById(R.id.btn_time);
        _btn[ID_REFRESH] = (Button) findViewById(R.id.btn_refresh);
        _btn[ID_SET] = (Button) findViewById(R.id.btn_set);
        _ibBack = (ImageButton) findViewById(R.id.ib_back);
    }

    private void setListener() {
        // Covers date, time, refresh and set, so one listener dispatches every button by view id.
        for (int i = 0; i < MAX_BTN; i++) {
            _btn[i].setOnClickListener(mListener);
        }
        _ibBack.setOnClickListener(mListener);
    }

    //0 -> 00, 9 -> 09, 10->10
    private String fillZero(int i) {
        // Only 0 through 9 get a leading zero. Negative values pass unchanged, so -5 stays "-5".
        if (i >= 0 && i <= 9) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    /**
     * Writes the setup on a worker thread and reports the boolean result through MSG_SET, where
     * the handler hides the busy view.
     */
    private void set(final NSBaseSetup item) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean bSuccess = Device.getInstance().setBaseSetup(item);
                int arg0 = 0;
                if (bSuccess) {
                    arg0 = 1;
                }
                Message msg = new Message();
                msg.what = MSG_SET;
                msg.arg1 = arg0;
                m_handle.sendMessage(msg);
            }
        }.start();
    }

    private void init() {
        //定义spinner
        _timeZoneList.clear();
        String[] zoneItem = getResources().getStringArray(R.array.time_zone);
        for (String item : zoneItem) {
            _timeZoneList.add(item);
        }
        _dateFormatList.clear();
        String[] dataFormatItem = getResources().getStringArray(R.array.date_format);
        for (String item : dataFormatItem) {
            _dateFormatList.add(item);
        }
        _timeTypeList.clear();
        String[] timeItem = getResources().getStringArray(R.array.time_format);
        for (String item : timeItem) {
            _timeTypeList.add(item);
        }
        //系统自带的Adapter
        ArrayAdapter<String> zoneAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, _timeZoneList);
        // The dropdown reuses the closed-spinner item layout for its rows.
        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        _zoneSpinner.setAdapter(zoneAdapter);
        ArrayAdapter<String> dateFormatAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, _dateFormatList);
        dateFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        _dateformatSpinner.setAdapter(dateFormatAdapter);
        ArrayAdapter<String> typeAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, _timeTypeList);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        _timeTypeSpinner.setAdapter(typeAdapter);
        //查询状态
        refresh(false);
    }

    /**
     * One device read serves both actions: bGetEx false refreshes the screen via MSG_GET, and true
     * feeds a Set via MSG_GET_EX. A failed read sends the chosen message with a null obj.
     */
    private void refresh(final boolean bGetEx) {
        _bufferView.show(this, getString(R.string.data_req));
        new Thread() {
            @Override
            public void run() {
                super.run();
                NSBaseSetup setup = Device.getInstance().getBaseSetup();
                if (setup == null) {
                    m_handle.sendEmptyMessage(bGetEx ? MSG_GET_EX : MSG_GET);
                } else {
                    // store the setup before the handler reads it
                    if (!bGetEx) {
                        // Only a plain refresh replaces _baseSetup. The copy fetched for Set is
                        // edited and written without touching it.
                        _baseSetup = setup;
                    }
                    Message msg = new Message();
                    if (bGetEx) {
                        msg.what = MSG_GET_EX;
                    } else {
                        msg.what = MSG_GET;
                    }
                    msg.obj = setup;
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
