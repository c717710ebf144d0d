/*
 * Shows the activity_ipcmanager layout and nothing else: no listeners and no data.
 */
package com.dravatec.texicamera;

import android.app.Activity;
import android.os.Bundle;

public class IPCManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcmanager);
    }
}
