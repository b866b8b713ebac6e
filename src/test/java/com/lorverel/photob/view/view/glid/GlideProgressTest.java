package com.lorverel.photob.view.view.glid;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.shizhefei.view.largeimage.ILargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import apistub.ApiStandIn;
import okhttp3.RequestBody;

import static com.lorverel.photob.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GlideProgressTest {
    private ApiStandIn server;
    private Activity activity;

    /**
     * A view that counts its setImageDrawable calls and keeps the last factory passed to setImage,
     * so the test can check what the target handed over.
     */
    static class LargeView extends View implements ILargeImageView {
        FileBitmapDecoderFactory image;
        int drawables;

        LargeView(Activity a) {
            super(a);
            setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        }

        public void setImageDrawable(Drawable d) { drawables++; }

        public void setImage(FileBitmapDecoderFactory factory) { image = factory; }
    }

    /**
     * Records each progress pair in arrival order as {bytesRead, totalBytes}; scale is what
     * getProgressScale returns and stays 0 unless a test sets it.
     */
    static class Updates extends ArrayList<long[]> implements OkHttpProgressGlideModule.UiProgressListener {
        float scale;

        public float getProgressScale() { return scale; }

        public void updateProgress(long bytesRead, long totalBytes) { add(new long[]{bytesRead, totalBytes}); }
    }

    @Before
    public void setUp() throws Exception {
        // tearDown is private and static, so it is made accessible and invoked with a null
        // receiver; each test then gets a fresh Glide instead of one left over from an earlier
        // test.
        Method m = Glide.class.getDeclaredMethod("tearDown"); // a JVM-wide singleton
        m.setAccessible(true);
        m.invoke(null);
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadReportsProgressAndHandsTheFileToTheView() throws Exception {
        LargeView view = new LargeView(activity);
        Updates updates = new Updates();
        String url = Constants.BASE_URL + "files/100.jpg";
        // The anonymous subclass only forwards progress into updates; the wrapped LargeImageTarget
        // is what passes the downloaded file to the view.
        Glide.with(activity).load(url).downloadOnly(new ProgressTarget<String, File>(url, new LargeImageTarget(view)) {
            public void updateProgress(long bytesRead, long totalBytes) { updates.updateProgress(bytesRead, totalBytes); }
        });
        // Blocks until setImage has run, so view.image is non-null below.
        waitFor(() -> view.image != null);
        long length = view.image.getFile().length();
        assertEquals(1, view.drawables); // the placeholder while loading
        assertEquals(1, updates.size()); // one read takes the small file
        // The single update reports the whole file, with bytes read and total both equal to the
        // file's length on disk.
        assertArrayEquals(new long[]{length, length}, updates.get(0));
    }

    @Test
    public void moduleClientDispatchesThrottledProgress() throws Exception {
        ModelLoader<GlideUrl, InputStream> loader = Glide.buildModelLoader(GlideUrl.class, InputStream.class, activity);
        assertTrue(loader instanceof OkHttpUrlLoader); // registered from the manifest's meta-data
        // 200 * 1024 = 204800 zero bytes.
        int size = 200 * 1024;
        String url = RetrofitClient.getApiService().uploadImage(RequestBody.create(null, new byte[size]))
                .toBlocking().single().getData().getUrl();

        Updates halves = new Updates(), removed = new Updates();
        halves.scale = 50;
        // Both passes fetch the same uploaded URL; for removed the listener is taken off right
        // after being added, so it must receive nothing.
        for (Updates u : new Updates[]{halves, removed}) {
            OkHttpProgressGlideModule.addListener(url, u);
            if (u == removed) OkHttpProgressGlideModule.removeListener(url);
            long n = 0;
            // The fetcher is used directly with width and height 0, and the stream is drained in
            // 4096-byte reads so that progress fires many times.
            try (InputStream in = loader.getResourceFetcher(new GlideUrl(url), 0, 0).loadData(Priority.NORMAL)) {
                for (int r; (r = in.read(new byte[4096])) > 0; ) n += r;
            }
            assertEquals(size, n);
        }
        waitFor(() -> true);
        assertEquals(3, halves.size()); // first read, first past 50 %, completion
        // With size 204800, the first update is below 102400 bytes and the second is the first at
        // or above it.
        assertTrue(halves.get(0)[0] * 2 < size && halves.get(1)[0] * 2 >= size);
        assertArrayEquals(new long[]{size, size}, halves.get(2));
        assertTrue(removed.isEmpty());
    }
}
