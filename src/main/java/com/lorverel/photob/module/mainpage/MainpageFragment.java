/*
 * Shows the main page layout and wires its take-photo image so that a tap logs the analytics event
 * "zm_sy_pz" and opens SelectSizeActivity with the int extra "type" set to 0.
 */
package com.lorverel.photob.module.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lorverel.photob.R;
import com.lorverel.photob.base.BaseFragment;
import com.lorverel.photob.module.selectsize.SelectSizeActivity;

public class MainpageFragment extends BaseFragment {

    private View view;
    private ImageView takePhotoButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout params that depend on the container are not
        // applied to the root view.
        view = inflater.inflate(R.layout.fragment_mainpage, null);
        initViews();
        return view;
    }

    private void initViews() {
        takePhotoButton = (ImageView) view.findViewById(R.id.main_fragment_takepistrue);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity reference inherited from BaseFragment as the context both for
                // the analytics event and for the intent.
                MobclickAgent.onEvent(activity, "zm_sy_pz");
                Intent intent = new Intent(activity, SelectSizeActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }
}
