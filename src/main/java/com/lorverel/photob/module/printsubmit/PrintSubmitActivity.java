package com.lorverel.photob.module.printsubmit;

import android.app.Activity;

/**
 * 冲印提交: started by AlbumFragment with "printpay_bean". The first commit holds none of this screen's
 * content.
 */
public class PrintSubmitActivity extends Activity {
}
