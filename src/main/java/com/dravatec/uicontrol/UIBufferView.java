/*
 * Shows a dialog with a transparent window and a caller-supplied message and dismisses it on
 * request; hide does nothing until show has run once.
 */
package com.dravatec.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dravatec.texicamera.R;

/**
 * Description: 缓冲界面
 */
public class UIBufferView {
	private Dialog _progressDialog;

	public UIBufferView()
	{
	}
	
	public void show(Activity activity,String content) {
		// Each call builds a new dialog, so the field holds only the most recently shown one and
		// hide dismisses that one.
		_progressDialog = new Dialog(activity,R.style.progress_dialog);
		_progressDialog.setContentView(R.layout.bufferview);
		_progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msgText = (TextView)_progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msgText.setText(content);
		_progressDialog.show();
	}
	
	public void hide() {
		if(_progressDialog != null)
			_progressDialog.dismiss();
	}
}
