package com.lorverel.photob.view.view.glid;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.shizhefei.view.largeimage.ILargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;

/**
 * Glide target that receives the downloaded File. Drawables are used only for the placeholder and
 * error states. The generic bound makes the view also implement ILargeImageView, so one object is
 * both the target view and the image sink.
 */
public class LargeImageTarget extends ViewTarget<View, File> {

    private ILargeImageView largeImageView;

    public <V extends View & ILargeImageView> LargeImageTarget(V view) {
        super(view);
        largeImageView = view;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        this.largeImageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        this.largeImageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        this.largeImageView.setImage(new FileBitmapDecoderFactory(resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        largeImageView.setImageDrawable(placeholder);
    }
}
