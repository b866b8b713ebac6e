package com.lorverel.photob.module.addressadd;

import android.app.Activity;

/**
 * 新增/编辑地址: the screen that adds or edits an address, started for result (8) by
 * AddressActivity with "IsAdd_Key" and, when editing, "addressbean".
 */
public class AddAddressActivity extends Activity {
}
