/*
 * Binds one address bean to a row of the template_address layout. It fills the name, phone and
 * address text and picks the icon from the bean's icontype. It stores the row position as the tag
 * on both the icon and the whole row, and both forward clicks to the listener passed in.
 * AddressActivity passes itself as that listener and reads the tags back.
 */
package com.lorverel.photob.module.addresslist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverel.photob.R;
import com.lorverel.photob.bean.address.AddressBean;
import com.lorverel.photob.view.view.BaseItemAdapter;
import com.lorverel.photob.view.view.ItemViewHolder;

import java.util.List;

/**
 * 功能描述:地址适配器
 */

public class AddressAdapter extends BaseItemAdapter {
    /**
     * Receives clicks on both the icon and the whole row; the receiver tells them apart by view
     * id.
     */
    private View.OnClickListener itemClickListener;

    public AddressAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.template_address;
    }

    @Override
    public void bind(ItemViewHolder holder, int position, List list) {
        AddressBean bean = (AddressBean) list.get(position);
        if (null != bean) {
            TextView name = (TextView) holder.findView(R.id.template_address_name);
            TextView mobile = (TextView) holder.findView(R.id.template_address_mobile);
            TextView detailAddress = (TextView) holder.findView(R.id.template_address_address);
            // The same icon view shows the unchecked or checked delete mark for icontype 1 or 2,
            // and the edit icon for any other value.
            ImageView editIcon = (ImageView) holder.findView(R.id.template_address_edit);
            //整体地址布局,处理点击地址项事件
            RelativeLayout addressLayout = (RelativeLayout) holder.findView(R.id.template_address_layout);
            //显示管理状态
            switch (bean.getIcontype()) {
                case 1:
                    //未选中
                    editIcon.setImageResource(R.mipmap.delete_unchoice);
                    break;
                case 2:
                    //选中
                    editIcon.setImageResource(R.mipmap.delete_choice);
                    break;
                default:
                    //其它状态
                    editIcon.setImageResource(R.mipmap.edit_address_icon);
                    break;
            }
            // An empty value clears the TextView, so a recycled row keeps no earlier address.
            if (!TextUtils.isEmpty(bean.getRecipientsName())) {
                name.setText(bean.getRecipientsName());
            } else {
                name.setText("");
            }
            if (!TextUtils.isEmpty(bean.getRecipientsMobile())) {
                mobile.setText(bean.getRecipientsMobile());
            } else {
                mobile.setText("");
            }
            if (!TextUtils.isEmpty(bean.getDetailedAddress())) {
                // Province, city, district and detail are joined without separators, and the line
                // is shown only when the detail part is non-empty; an empty detail clears the
                // whole line.
                detailAddress.setText(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getDetailedAddress());
            } else {
                detailAddress.setText("");
            }
            // The tag is the adapter position, which the listener uses as an index into its own
            // list. This holds only while that list is the one given to the adapter.
            if (itemClickListener != null) {
                editIcon.setTag(position);
                editIcon.setOnClickListener(itemClickListener);
                addressLayout.setTag(position);
                addressLayout.setOnClickListener(itemClickListener);
            }
        }

    }
}
