/*
 * A screen that shows the installed package's version name after a label, and closes on its back
 * button or on an OFFLINE message handed to onEventMainThread. onCreate sets the layout, then
 * finds the views, attaches the listener and fills in the version, in that order, because the
 * later steps use the views found first.
 */
package com.dravatec.texicamera;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravatec.ns.EMessage;
import com.dravatec.ns.EMessageDefine;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    private ImageButton m_ib_back;
    private TextView m_tvVersion;

    /**
     * One listener serves the whole screen, and only the back button's id does anything.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findView();
        setListener();
        init();
    }

    private void findView() {
        m_ib_back = (ImageButton) findViewById(R.id.ib_back);
        m_tvVersion = (TextView) findViewById(R.id.tv_version);
    }

    private void setListener() {
        m_ib_back.setOnClickListener(mListener);
    }

    private void init() {
        try {
            // Flags 0 asks for no extra package data. If the lookup fails, the version view keeps
            // the layout's text and the screen stays open.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            m_tvVersion.setText(getString(R.string.version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
