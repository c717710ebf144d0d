/*
 * Shows the video encode layout; it has no logic, listeners or device calls.
 */
package com.dravatec.texicamera;

import android.app.Activity;
import android.os.Bundle;

public class VideoEncodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_encode);
    }
}
