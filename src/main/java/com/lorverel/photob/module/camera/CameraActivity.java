package com.lorverel.photob.module.camera;

import android.app.Activity;

/**
 * 拍照: the camera screen that takes the photo, started by SelectSizeActivity with "specid".
 */
public class CameraActivity extends Activity {
}
