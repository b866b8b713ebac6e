package com.lorverel.photob.module.camera;

import android.app.Activity;

/**
 * 拍照: started by SelectSizeActivity with "specid". The first commit holds none of this screen's
 * content.
 */
public class CameraActivity extends Activity {
}
