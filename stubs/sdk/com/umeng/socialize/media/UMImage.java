// Stand-in for the umeng share SDK's com.umeng.socialize.media.UMImage: an image given by URL or
// as a Bitmap, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private String url;
    private Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The image URL; null for an image made from a Bitmap. */
    public String getUrl() {
        return url;
    }
}
