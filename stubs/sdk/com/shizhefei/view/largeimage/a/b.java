// Stand-in for LargeImageView's file-based image source (com.shizhefei.view.largeimage.a.b, the
// name the app's LargeImageTarget uses): the image file a view implementing
// com.shizhefei.view.largeimage.c is to show.
package com.shizhefei.view.largeimage.a;

import java.io.File;

public class b {
    private final File file;

    public b(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
