package com.lorverel.photob.module.editphoto;

import android.app.Activity;

/**
 * 编辑照片: started by SelectSizeActivity with "previewphotolist". The first commit holds none of this
 * screen's content.
 */
public class EditPhotoActivity extends Activity {
}
