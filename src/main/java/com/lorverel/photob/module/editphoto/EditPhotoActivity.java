package com.lorverel.photob.module.editphoto;

import android.app.Activity;

/**
 * 编辑照片: the screen that edits the previewed photos, started by SelectSizeActivity with
 * "previewphotolist".
 */
public class EditPhotoActivity extends Activity {
}
