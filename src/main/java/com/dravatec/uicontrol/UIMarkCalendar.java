/*
 * Draws one month as a 6-by-7 grid of day numbers, puts a marker bitmap behind days flagged by a
 * bitmask, steps between months and reports taps on cells to a listener. The current year and
 * 0-based month are shared by drawing, marking and navigation. Each onDraw rebuilds the cell sizes
 * and the mDays grid that onClick later reads, so taps resolve against the last drawn layout.
 * updateDatesMark and the month setters change state and then invalidate to force a redraw.
 */
package com.dravatec.uicontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.dravatec.texicamera.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历控件
 */

public class UIMarkCalendar extends View {


	// 行数
	private static final int MAX_ROW = 6;
	// 列数
	private static final int MAX_COL = 7;
	// 当前日期
	public int mCurDate;
	/**
	 * mCurMonth is 0-based as returned by Calendar.MONTH; the listener and the caller's title add
	 * 1.
	 */
	public int mCurYear;
	public int mCurMonth;
	// 每月天数
	private int mMonthDays;
	// 获取日期坐标
	private int[][] mDays;
	/**
	 * Cell size in pixels, recomputed from the view size on every draw.
	 */
	private int mColumnSize;
	private int mRowSize;

	/**
	 * Keys built by getSelData for the current month only; onDraw checks each day against them.
	 */
	private List<String> mSelectedDates = new ArrayList<String>();
	// 画笔
	private Paint mPaint;

	private int mBgColor = Color.parseColor("#F7F7F7");
	/**
	 * Decoded in init, recycled on detach and decoded again on reattach.
	 */
	private Bitmap mBgOptBitmap;
	private int mDayNotOptColor = Color.parseColor("#4D4D4D");
	private DisplayMetrics mMetrics;
	// 有标记日期的字体颜色
	private int mDayPressedColor = Color.WHITE;

	// 点击监听
	private OnClickListener mListener;
	// 日期字体大小
	private int mDayTextSize = 14;
	// 每月第一天星期
	private int mWeekNumber;
	
	/**
	 * Receives a 1-based month; the date is 0 when the tapped cell holds no day.
	 */
	public interface OnClickListener {
		public void onClickDateListener(int curYear,int curMonth, int curDate);
	}

	public void setOnClickDate(OnClickListener listener) {
		this.mListener = listener;
	}

	public UIMarkCalendar(Context context) {
		super(context);
		init();
	}

	public UIMarkCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UIMarkCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mMetrics = getResources().getDisplayMetrics();
		// 初始化画笔
		mPaint = new Paint();
		// 获得当前时间
		Calendar c = Calendar.getInstance();
		mCurYear = c.get(Calendar.YEAR);
		mCurMonth = c.get(Calendar.MONTH);
		mCurDate = c.get(Calendar.DATE);
		mBgOptBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_mark);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 获取列宽和行高
		initSize();
		// 画背景
		mPaint.setColor(mBgColor);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(),mPaint);
		// 定义日期数组
		mDays = new int[MAX_ROW][MAX_COL];
		// 设置字体大小
		mPaint.setTextSize(mDayTextSize *mMetrics.scaledDensity);
		// 获得当月天数
		mMonthDays = DateUtil.getMonthDays(mCurYear, mCurMonth);
		// 获取1号是周几
		mWeekNumber = DateUtil.getFirstDayWeek(mCurYear, mCurMonth);
		// Day i+1 goes to cell index i + mWeekNumber - 1, filled row by row; with mWeekNumber 3,
		// day 1 lands at row 0 col 2 and day 6 wraps to row 1 col 0.
		for (int i = 0; i < mMonthDays; i++) {
			//画出日期
			String day = String.valueOf(i + 1);
			// 通过每月第一天是星期几进行判断
			int col = (i + mWeekNumber - 1) % MAX_COL;
			int row = (i + mWeekNumber - 1) / MAX_COL;
			mDays[row][col] = i + 1;
			// 文字居中显示
			int x = (int) (col * mColumnSize + (mColumnSize - mPaint.measureText(day)) / 2f);
			// ascent is negative, so subtracting half of ascent+descent moves the baseline down
			// until the glyphs sit centred in the row.
			int y = (int) (row * mRowSize + mRowSize / 2 - (mPaint.ascent() + mPaint.descent()) / 2f);
				String selData = getSelData(mCurYear,mCurMonth,mDays[row][col]);
				if(mSelectedDates.contains(selData)){
					// The marker is drawn before the text so the number stays on top, offset left
					// by a third of its width and up by half its height from the baseline point.
					canvas.drawBitmap(mBgOptBitmap, x - mBgOptBitmap.getWidth() / 3, y - mBgOptBitmap.getHeight() / 2,
							mPaint);
					// The paint is shared, so its colour is set on every pass before drawText.
					mPaint.setColor(mDayPressedColor);
				}else{
					mPaint.setColor(mDayNotOptColor);
				}
			//画出日期
			canvas.drawText(day, x, y, mPaint);
		}
	}

	/**
	 * 更新每天数据标记
	 * @param bits 每位为1表示有数据
	 */
	public void updateDatesMark(int bits){
		// Bit i stands for day i+1; bits 0b101 mark days 1 and 3. The unsigned shift lets bit 31
		// read as 1 like any other bit.
		mSelectedDates.clear();
		// 获得当月天数
		int monthDays = DateUtil.getMonthDays(mCurYear, mCurMonth);
		for (int i = 0; i < monthDays; i++) {
			int c = (bits>>>i)&0x01;
			if(c == 1){
				mSelectedDates.add(getSelData(mCurYear,mCurMonth,i+1));
			}
		}
		invalidate();
	}

	/**
	 * Builds year, two-digit 1-based month and two-digit day; year Y, month index 2 and day 7 give
	 * Y followed by "0307".
	 */
	private String getSelData(int year,int month,int day){
		String selDate = String.valueOf(year);
		month = month + 1;
		selDate = month < 10 ? selDate + "0" + month : selDate + month;
		selDate = day < 10 ? selDate + "0" + day : selDate + day;
		return selDate;
	}
	/**
	 * 获取列宽和行高
	 */
	private void initSize() {
		// Integer division leaves leftover pixels at the right and bottom edges, which onClick
		// filters out.
		mColumnSize = getWidth() / MAX_COL;
		mRowSize = getHeight() / MAX_ROW;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A detach freed the marker bitmap; attached again, the view decodes it anew.
		if (mBgOptBitmap.isRecycled()) {
			mBgOptBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_mark);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the marker bitmap decoded in init() or onAttachedToWindow().
		recyclerBitmap(mBgOptBitmap);
	}

	/**
	 * 回收Bitmap
	 */
	private void recyclerBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}


	/*
	 * 上一月
	 */
	public void setLastMonth() {
		int clickTempYear = mCurYear;
		int setMonth = mCurMonth;
		int setDate = mCurDate;
		// January wraps to December of the previous year with the date unchanged; otherwise a date
		// on the last day of the month becomes the last day of the previous month, so 31 on a
		// 31-day month becomes 30 on a 30-day one.
		if (mCurMonth == 0) {
			setMonth = 11;
			clickTempYear = mCurYear - 1;
		} else {
			if (DateUtil.getMonthDays(mCurYear, mCurMonth) == mCurDate) {
				setDate = DateUtil.getMonthDays(mCurYear, mCurMonth - 1);
			}
			setMonth = mCurMonth - 1;
		}

		mCurYear = clickTempYear;
		mCurMonth= setMonth;
		mCurDate = setDate;

		invalidate();
	}

	/*
	 * 下一月
	 */
	public void setNextMonth() {
		int clickTempYear = mCurYear;
		int setMonth = mCurMonth;
		int setDate = mCurDate;
		// December wraps to January of the next year; otherwise a last-day date moves to the next
		// month's last day.
		if (mCurMonth == 11) {
			setMonth = 0;
			clickTempYear = mCurYear + 1;
		} else {
			if (DateUtil.getMonthDays(mCurYear, mCurMonth) == mCurDate) {
				setDate = DateUtil.getMonthDays(mCurYear, mCurMonth + 1);
			}
			setMonth = mCurMonth + 1;
		}
		mCurYear = clickTempYear;
		mCurMonth = setMonth;
		mCurDate = setDate;

		invalidate();
	}
	/**
	 * Touch-down position, kept until the matching ACTION_UP.
	 */
	private int downX = 0,downY=0;
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				int upX = (int) event.getX();
				int upY = (int) event.getY();
				// A press counts as a tap only if it moved under 10 pixels on both axes; the cell
				// is taken at the midpoint of down and up.
				if (Math.abs(upX - downX) <10 && Math.abs(upY - downY) < 10) {

					performClick();
					onClick((upX+downX)/2,(upY+downY)/2);
				}
				break;
		}
		// Consuming every event, including ACTION_DOWN, is what makes Android deliver the later
		// ACTION_UP to this view.
		return true;
	}

	/**
	 * 获取点击坐标
	 */
	private void onClick(int x, int y) {
		// With a 700-pixel width the columns are 100 wide, so x = 250 picks column 2.
		int clickRow = y / mRowSize;
		int clickColume = x / mColumnSize;
		// 点击在网格之外（宽高不能被整除时的边缘）
		if (clickRow < 0 || clickRow >= MAX_ROW || clickColume < 0 || clickColume >= MAX_COL) {
			return;
		}
		if (mListener != null) {
			mListener.onClickDateListener(mCurYear,mCurMonth + 1,mDays[clickRow][clickColume]);
		}
	}
}
