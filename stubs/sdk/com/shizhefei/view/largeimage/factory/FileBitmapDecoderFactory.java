// Stand-in for LargeImageView's file-based image source
// (com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory): the image file a view
// implementing com.shizhefei.view.largeimage.ILargeImageView is to show.
package com.shizhefei.view.largeimage.factory;

import java.io.File;

public class FileBitmapDecoderFactory {
    private final File file;

    public FileBitmapDecoderFactory(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
