/*
 * A print order form whose address line can be tapped. A tap starts AddressActivity for a result.
 * When it returns with result code 66, the chosen AddressBean is read from the Intent and written
 * into the line as the name and phone, then the joined address.
 */
package com.lorverel.photob.module.printsubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorverel.photob.R;
import com.lorverel.photob.bean.address.AddressBean;
import com.lorverel.photob.module.addresslist.AddressActivity;

/**
 * 冲印提交: started by AlbumFragment's print button with "printpay_bean". Its address row opens
 * AddressActivity, which returns the chosen address with result code 66.
 */
public class PrintSubmitActivity extends Activity implements View.OnClickListener {
    /**
     * Request code that separates the address result from any other result this activity receives.
     */
    private static final int REQUEST_ADDRESS = 9;
    private TextView addressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_submit);
        addressText = (TextView) findViewById(R.id.print_submit_address);
        addressText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on addressText, so any click that reaches it comes from
        // the address row.
        startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: any other request code, or a cancelled result (RESULT_CANCELED,
        // 0), leaves the text unchanged.
        if (requestCode == REQUEST_ADDRESS && resultCode == 66) {
            AddressBean bean = (AddressBean) data.getSerializableExtra(AddressActivity.ADDRESS_BEAN_KEY);
            // Produces two lines: name and phone separated by two spaces, then province, city,
            // district and detail joined with no separator. For example, "N  P" followed by
            // "ABCD".
            addressText.setText(bean.getRecipientsName() + "  " + bean.getRecipientsMobile() + "\n"
                    + bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getDetailedAddress());
        }
    }
}
