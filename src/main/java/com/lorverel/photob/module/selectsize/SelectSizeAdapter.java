/*
 * Binds one spec row. It loads the bean's icon through the image loader, fills in the name and
 * instruction text, and picks the background drawable from the bean's isChecked flag.
 * SelectSizeActivity registers it as the default template of its list adapter.
 */
package com.lorverel.photob.module.selectsize;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverel.photob.R;
import com.lorverel.photob.bean.size.SelectSizeBean;
import com.lorverel.photob.utils.fresco.ImageLoader;
import com.lorverel.photob.view.view.BaseItemAdapter;
import com.lorverel.photob.view.view.ItemViewHolder;

import java.util.List;

/**
 * 选择尺寸adapter
 */
public class SelectSizeAdapter extends BaseItemAdapter {
    /**
     * Used only to look up the two background drawables.
     */
    Context context;

    public SelectSizeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.template_select_size;
    }
    @Override
    public void bind(ItemViewHolder holder, int position, List list) {
        SimpleDraweeView icon= (SimpleDraweeView) holder.findView(R.id.select_size_item_icon);
        TextView name= (TextView) holder.findView(R.id.select_size_item_name);
        TextView instruction= (TextView) holder.findView(R.id.select_size_item_instruction);
        RelativeLayout itemlayout= (RelativeLayout) holder.findView(R.id.select_size_itemlayout);
        // Every item must be a SelectSizeBean; any other type fails this cast.
        SelectSizeBean selectSizeItemBean= (SelectSizeBean) list.get(position);
        ImageLoader.getInstance().display(icon,selectSizeItemBean.getIcon());
        name.setText(selectSizeItemBean.getName());
        instruction.setText(selectSizeItemBean.getInstruction());
        // Any value other than 0 counts as selected. Both branches set a background so that a
        // recycled row never keeps its previous row's color.
        if (selectSizeItemBean.getIsChecked()==0){
            //没有选中的颜色
            itemlayout.setBackground(context.getDrawable(R.drawable.select_size_back_unselected));
        }
        else {
            itemlayout.setBackground(context.getDrawable(R.drawable.select_size_back));
        }
    }
}
