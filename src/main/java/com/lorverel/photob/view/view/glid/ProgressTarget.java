/*
 * Wraps a target and reports download progress for its model. It registers itself under
 * String.valueOf(model) when a load starts and unregisters when the load finishes, fails or is
 * cleared, before the wrapped target is told. The model's string form must equal the request URL
 * the network interceptor sees, or no updates arrive. The scale of 1 gives one update per
 * whole-percent change.
 */
package com.lorverel.photob.view.view.glid;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

public abstract class ProgressTarget<T, Z> extends DelegatingTarget<Z> implements OkHttpProgressGlideModule.UiProgressListener {

    private T model;
    private boolean ignoreProgress = true;


    public ProgressTarget(T model, Target<Z> target) {
        super(target);
        this.model = model;
    }

    protected String toKey(T model) {
        return String.valueOf(model);
    }

    public final T getModel() {
        return model;
    }

    public final void setModel(T model) {
        // Clearing first lets any resulting onLoadCleared release the listener under the old
        // model's key before the new model replaces it.
        Glide.clear(this);
        this.model = model;
    }

    @Override
    public float getProgressScale() {
        return 1f;
    }

    private void start() {
        OkHttpProgressGlideModule.addListener(toKey(model), this);
        ignoreProgress = false;
    }

    private void release() {
        ignoreProgress = true;
        OkHttpProgressGlideModule.removeListener(toKey(model));
        // After release the model is null, so toKey yields "null" until setModel supplies a new
        // model.
        model = null;
    }

    /**
     * 开始回调
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        start();
    }

    /**
     * 加载完成
     */
    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // The listener is unregistered before the delegate sees the result.
        release();
        super.onResourceReady(resource, glideAnimation);
    }

    /**
     * 异常
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        release();
        super.onLoadFailed(e, errorDrawable);
    }

    /**
     * 清除资源
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        release();
        super.onLoadCleared(placeholder);
    }
}
