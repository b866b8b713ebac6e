/*
 * Exercises ShareDialog on a plain Robolectric activity, where the shadow package manager decides
 * which share clients count as installed. setUp builds the dialog with a listener that counts
 * completions and errors in done. It also fills one ShareContent, which every tap reuses. The tap
 * helper opens a fresh dialog, clicks one button, checks the dialog closed, and flattens any
 * started intent to "package:text" so one string comparison covers both target and payload.
 */
package com.lorverel.photob.module.share;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.lorverel.photob.R;
import com.lorverel.photob.bean.share.ShareContent;
import com.lorverel.photob.dialog.LoadingDialog;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Activity activity;
    private ShareDialog share;
    /**
     * The counters are never reset inside a test, so the assertions check running totals over
     * every tap so far.
     */
    private final int[] done = new int[2]; // onComplete, onError
    private final ShareContent content = new ShareContent();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        share = new ShareDialog(activity, new ShareDialog.ShareListener() {
            public void onComplete() { done[0]++; }
            public void onError() { done[1]++; }
        });
        content.setTitle("证件照");
        content.setSummary("在家拍");
        content.setLinkUrl("http://h/share");
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering a bare PackageInfo is enough for the dialog's installed check to pass;
        // before this call the button only toasts.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Taps a button of a fresh dialog; returns what a client got. */
    private String tap(int button) {
        share.showShare(content, "7");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // A null result means the button started nothing: a missing client, copy link and cancel
        // all give null.
        return sent == null ? null : sent.getPackage() + ":" + sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareToWechatMomentsWithLoadingBoxAndCopyLink() {
        assertNull(tap(R.id.inner_share_weixinhaoyou));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        // For this button the shared text is the title, summary and link joined by newlines.
        assertEquals("com.tencent.mm:证件照\n在家拍\nhttp://h/share", tap(R.id.inner_share_weixinhaoyou));
        assertEquals(1, done[0]);
        // A successful share leaves a LoadingDialog on screen, which closes itself within one
        // second of main-looper time.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());

        // Copy link puts only the link URL on the clipboard and starts no activity.
        assertNull(tap(R.id.inner_share_copylink));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h/share", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachButtonChecksItsClientAndErrorsReachTheListener() {
        int[] buttons = {R.id.inner_share_weibo, R.id.inner_share_weixin, R.id.inner_share_ten_qzone, R.id.inner_share_ten_qq};
        String toasts = "";
        // String concatenation turns each null tap result into "null" before its toast text; the
        // last two buttons share one client check, so their toasts are the same.
        for (int b : buttons) toasts += tap(b) + ShadowToast.getTextOfLatestToast();
        assertEquals("null您还没有安装微博null您还没有安装微信null您还没有安装QQnull您还没有安装QQ", toasts);
        install("com.tencent.mobileqq");
        assertTrue(tap(R.id.inner_share_ten_qzone).startsWith("com.tencent.mobileqq:"));
        install("com.sina.weibo");
        // This client's text repeats the title and inserts an attribution tag before the summary.
        assertEquals("com.sina.weibo:证件照\n证件照( 来自 @示例应用 )在家拍\nhttp://h/share", tap(R.id.inner_share_weibo));
        install("com.tencent.mm");
        // With isShareAPP set the summary line is dropped, leaving title and link.
        content.isShareAPP = true; // no description on the app card
        assertEquals("com.tencent.mm:证件照\nhttp://h/share", tap(R.id.inner_share_weixin));
        assertNull(tap(R.id.share_dialog_cancel));
        // Three shares completed (the two QQ-package, weibo and weixin taps counted once each as
        // started: qzone, weibo, weixin) and cancel adds nothing, with no errors yet.
        assertArrayEquals(new int[]{3, 0}, done);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // this share fails.
        shadowOf(activity.getApplication()).checkActivities(true); // the client has no share screen
        tap(R.id.inner_share_weixin);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading box closes at once
        // The failure reaches onError exactly once, and the loading box is dismissed at once
        // instead of after its delay.
        assertArrayEquals(new int[]{3, 1}, done);
    }
}
