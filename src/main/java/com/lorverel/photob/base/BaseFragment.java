/*
 * Fills three protected fields when the fragment attaches, so subclasses have a Context and the
 * host Activity from onCreateView onward.
 */
package com.lorverel.photob.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类: 依附到 Activity 时(onCreateView 之前)给子类准备好上下文字段
 */
public class BaseFragment extends Fragment {
    protected Context activity;
    protected Activity mContext;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity and context both hold the Context passed in, while mContext holds getActivity()
        // typed as Activity.
        this.activity = context;
        this.mContext = getActivity();
        this.context = context;
    }
}
