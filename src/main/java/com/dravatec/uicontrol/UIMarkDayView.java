/*
 * Shows a dialog holding the calendar, previous and next month buttons and a year.month title, and
 * marks the days that have recordings. A worker thread asks the device for the shown month's
 * bitmask and posts it to a handler that updates the calendar marks. show must run before
 * setOnClickListener or hide, since they rely on the views it looks up.
 */
package com.dravatec.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravatec.nesdk.NSExsitDate;
import com.dravatec.ns.Device;
import com.dravatec.texicamera.R;

/**
 * Description: 录像日历界面
 */
public class UIMarkDayView {
	private Dialog _dialog;
	private UIMarkCalendar _markCalendar;
	private ImageButton _btnLeft;
	private ImageButton _btnRight;
	private TextView _tvMonth;

	private static final int MSG_GETDATE = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, which
	 * is where the marks get applied; a message without a payload leaves the marks unchanged.
	 */
	private Handler mHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case MSG_GETDATE:{
					if(msg.obj != null) {
						NSExsitDate daysData = (NSExsitDate) msg.obj;
						_markCalendar.updateDatesMark(daysData.exist_bit);
					}
					break;
				}
				default:
					break;
			}
		}
	};
	
	public UIMarkDayView()
	{
	}

	/**
	 * Has no effect before show, because the calendar field is still null.
	 */
	public void setOnClickListener(UIMarkCalendar.OnClickListener listener){
		if(_markCalendar!= null){
			_markCalendar.setOnClickDate(listener);
		}

	}
	
	public void show(Activity activity,NSExsitDate daysData) {
		_dialog = new Dialog(activity,R.style.progress_dialog);
		_dialog.setContentView(R.layout.markdays_view);
		_dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		_markCalendar = (UIMarkCalendar)_dialog.findViewById(R.id.mark_cal);
		
		_btnLeft = (ImageButton)_dialog.findViewById(R.id.ib_premonth);
		_btnRight = (ImageButton)_dialog.findViewById(R.id.ib_nextmonth);
		_tvMonth = (TextView)_dialog.findViewById(R.id.tv_month);

		updateTitle();
		_btnLeft.setOnClickListener(mListener);
		_btnRight.setOnClickListener(mListener);
		
		_dialog.show();
		refreshDate();
	}

	private void refreshDate(){

		new Thread(){
			@Override
			public void run() {
				super.run();
				// Reads the calendar's month when the thread runs and passes it 1-based to the
				// device query.
				NSExsitDate daysDate = Device.getInstance().getRecordDate(_markCalendar.mCurYear,_markCalendar.mCurMonth+1);
				if(daysDate == null){
					mHandle.sendEmptyMessage(MSG_GETDATE);
				}else{
					Message msg = new Message();
					msg.what = MSG_GETDATE;
					msg.obj = daysDate;
					mHandle.sendMessage(msg);
				}
			}
		}.start();

	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.ib_nextmonth:{
					_markCalendar.setNextMonth();
					// The month changes first so the title and the fetch both use the new month.
					updateTitle();
					refreshDate();
					break;
				}
				case R.id.ib_premonth:{
					_markCalendar.setLastMonth();
					updateTitle();
					refreshDate();
					break;
				}
				default:
					break;
			}
		}
	};

	private void updateTitle(){
		int month = _markCalendar.mCurMonth+1;
		String time = _markCalendar.mCurYear+".";
		// Pads the 1-based month to two digits, so month index 2 gives "Y.03".
		time = month<=9?time + "0" + month:time + month;
		_tvMonth.setText(time);
	}
	
	public void hide() {
		_dialog.dismiss();
	}
}
