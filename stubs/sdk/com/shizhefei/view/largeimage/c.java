// Stand-in for LargeImageView's image-view interface (com.shizhefei.view.largeimage.c, the name
// the app's LargeImageTarget uses): a view that shows either a Drawable or an image decoded from a
// file.
package com.shizhefei.view.largeimage;

import android.graphics.drawable.Drawable;

public interface c {
    void setImageDrawable(Drawable drawable);

    void setImage(com.shizhefei.view.largeimage.a.b factory);
}
