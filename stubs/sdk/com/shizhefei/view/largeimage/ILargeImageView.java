// Stand-in for LargeImageView's image-view interface (com.shizhefei.view.largeimage.ILargeImageView):
// a view that shows either a Drawable or an image decoded from a file.
package com.shizhefei.view.largeimage;

import android.graphics.drawable.Drawable;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

public interface ILargeImageView {
    void setImageDrawable(Drawable drawable);

    void setImage(FileBitmapDecoderFactory factory);
}
