package com.lorverel.photob.utils.fresco;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 的配置与图片加载
 */
public class ImageLoader {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** 供 Fresco.initialize 使用的图片管线配置 */
    public ImagePipelineConfig buildConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
    }

    public void display(SimpleDraweeView view, String url) {
        display(view, url, 0, 0);
    }

    public void display(SimpleDraweeView view, String url, int placeholderRes) {
        display(view, url, placeholderRes, 0);
    }

    /**
     * 显示网络图片; placeholderRes 非 0 时用作加载中和加载失败的图片, cornerRadius(dp) 大于 0 时为圆角
     */
    public void display(SimpleDraweeView view, String url, int placeholderRes, int cornerRadius) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // A value of 0 skips both calls, so a reused view keeps whatever placeholder and failure
        // image it was given before.
        if (placeholderRes != 0) {
            hierarchy.setPlaceholderImage(placeholderRes);
            hierarchy.setFailureImage(placeholderRes);
        }
        if (cornerRadius > 0) {
            // cornerRadius is in dp and Fresco wants pixels, so 8 dp on a density-2 screen becomes
            // 16 px. A radius of 0 or less leaves any earlier rounding in place.
            float density = view.getResources().getDisplayMetrics().density;
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius * density));
        }
        view.setImageURI(url);
    }

    /** 显示应用内的图片资源 */
    public void loadResource(SimpleDraweeView view, int resId) {
        view.setImageURI("res:///" + resId);
    }
}
