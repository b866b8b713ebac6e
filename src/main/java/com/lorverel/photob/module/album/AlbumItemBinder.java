/*
 * Binds one album entry to a pager item view. It loads the entry's image, shows its name as the
 * title, and wires the delete area to the listener given at construction. The delete area's tag
 * holds the item position, so one shared listener can read the tag to find which entry was tapped.
 */
package com.lorverel.photob.module.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.R;
import com.lorverel.photob.bean.album.ALbumBean;
import com.lorverel.photob.utils.fresco.ImageLoader;
import com.lorverel.photob.view.view.BaseItemAdapter;
import com.lorverel.photob.view.view.ItemViewHolder;

import java.util.List;

public class AlbumItemBinder extends BaseItemAdapter {

    /**
     * One listener is shared by every bound item. It may be null, and then delete areas get no
     * click handler from this binder.
     */
    private View.OnClickListener deleteListener;

    public AlbumItemBinder(View.OnClickListener listener){
        this.deleteListener=listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.album_viewpager_item;
    }

    @Override
    public void bind(ItemViewHolder holder, int position, List data) {
        SimpleDraweeView photoView = (SimpleDraweeView) holder.findView(R.id.album_viewpager_item_photo);
        // The list must hold an ALbumBean at every position; any other element type makes this
        // cast throw ClassCastException.
        ALbumBean photo = (ALbumBean) data.get(position);

        ImageLoader.getInstance().display(photoView,photo.getImage());//加载图片

        TextView tv_title = (TextView) holder.findView(R.id.photo_title);
        LinearLayout ll_delete = (LinearLayout) holder.findView(R.id.album_delete_layout);
        tv_title.setText(photo.getSpecName());//图片名称

        // The tag is set on every bind, even without a listener, so a view bound again carries its
        // current position rather than an earlier one.
        ll_delete.setTag(position);
        if(deleteListener!=null){
            ll_delete.setOnClickListener(deleteListener);
        }
    }
}
