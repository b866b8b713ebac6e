package com.lorverel.photob.module.imagepicker;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * 打开图片选择器 for result with request code 23; the caller reads the picked paths with
 * Matisse.obtainPathResult in its onActivityResult.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 23;

    /**
     * Started from the fragment itself, so the fragment's onActivityResult gets the result.
     * capture: the system image chooser has no camera entry of its own; callers pass false.
     */
    public static void open(Fragment fragment, int count, boolean capture) {
        Matisse.from(fragment).choose(MimeType.ofImage()).maxSelectable(count).forResult(REQUEST_CODE);
    }

    public static void open(Activity activity, int count) {
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(count).forResult(REQUEST_CODE);
    }
}
