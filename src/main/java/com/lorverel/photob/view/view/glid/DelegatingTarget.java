/*
 * Passes every Glide Target callback through to a wrapped target, so subclasses can add behaviour
 * around a target and call super to keep it informed. Each forward is skipped when the delegate is
 * null. The request is kept in this object and also passed to the delegate, and getRequest answers
 * from the local copy.
 */
package com.lorverel.photob.view.view.glid;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public class DelegatingTarget<Z> implements Target<Z> {
    protected final Target<Z> delegate;
    private Request request;

    public DelegatingTarget(Target<Z> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // With no delegate, the size callback is never invoked.
        if (delegate != null) {
            delegate.getSize(cb);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (delegate != null) {
            delegate.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (delegate != null) {
            delegate.onLoadFailed(e, errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        if (delegate != null) {
            delegate.onResourceReady(resource, glideAnimation);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (delegate != null) {
            delegate.onLoadCleared(placeholder);
        }
    }

    @Override
    public Request getRequest() {
        // Read from this object's field, not from the delegate, so it reflects the last setRequest
        // call made here.
        return this.request;
    }

    @Override
    public void setRequest(Request request) {
        // Stored before forwarding, so getRequest matches what the delegate was given.
        this.request = request;
        if (delegate != null) {
            delegate.setRequest(request);
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }
}
