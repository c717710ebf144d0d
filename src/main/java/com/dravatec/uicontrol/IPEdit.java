package com.dravatec.uicontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a dotted IPv4 address. The layout's android:hint names the field.
 */
public class IPEdit extends LinearLayout {
	private EditText mEdit;

	public IPEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		mEdit = new EditText(context);
		mEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
		mEdit.setHint(a.getText(0));
		a.recycle();
		addView(mEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Addresses read from the device are NUL-padded C strings; the padding is dropped.
	 */
	public void setText(String ip) {
		mEdit.setText(ip.trim());
	}

	public String getText() {
		return mEdit.getText().toString();
	}
}
