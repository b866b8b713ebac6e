package com.lorverel.photob.module.addressadd;

import android.app.Activity;

/**
 * 新增/编辑地址: started for result (8) by AddressActivity with "IsAdd_Key" and, when editing,
 * "addressbean". The first commit holds none of this screen's content.
 */
public class AddAddressActivity extends Activity {
}
