/*
 * Shrinks a local image to a JPEG and uploads it as multipart form data, reporting the returned
 * URL or an error to a two-method callback. Decoding runs inside fromCallable and the upload
 * inside flatMap, both subscribed on the io scheduler, while results come back on the main thread.
 */
package com.lorverel.photob.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorverel.photob.bean.picture.ImageUrlBean;
import com.lorverel.photob.retrofit.RetrofitClient;
import com.lorverel.photob.retrofit.base.ApiResponse;
import com.lorverel.photob.retrofit.base.ApiSubscriber;
import com.lorverel.photob.retrofit.exception.NetException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 压缩本地图片为 JPEG 并上传, 在主线程回调上传后的图片地址
 */
public class ImageCompressor {

    /** 压缩后长边不超过该像素数 */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    private static final int QUALITY = 80;

    public interface CompressCallback {
        void onSuccess(String url);

        void onError();
    }

    public static void compress(final String path, final CompressCallback callback) {
        Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return toJpeg(path);
            }
        }).flatMap(new Func1<byte[], Observable<ApiResponse<ImageUrlBean>>>() {
            @Override
            public Observable<ApiResponse<ImageUrlBean>> call(byte[] jpeg) {
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg))
                        .build();
                return RetrofitClient.getApiService().uploadImage(body);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ImageUrlBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ImageUrlBean> response) {
                        // A reply counts as success only when status matches, data is present and
                        // its url is non-null; anything else goes to onError.
                        if (response.isSucess() && response.getData() != null && response.getData().getUrl() != null) {
                            callback.onSuccess(response.getData().getUrl());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Failures arrive here as NetException; the caller only gets onError,
                        // without the code or message.
                        callback.onError();
                    }
                });
    }

    /** 按比例缩小(长边不超过 MAX_SIDE)后压缩为 JPEG */
    private static byte[] toJpeg(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode fills outWidth and outHeight without allocating pixels; if the file
        // cannot be read they stay -1, the loop below stops at 1, and the full decode returns
        // null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Picks the largest power of two that still leaves the long side at or above MAX_SIDE:
        // 4000x3000 gives 2, because 4000/4 = 1000 is below 1280, so about 2000x1500 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Integer scaling brings the long side to MAX_SIDE and keeps the ratio, so 2000x1500
            // becomes 1280x960; a long side of exactly 1280 is left as is.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / longSide,
                    bitmap.getHeight() * MAX_SIDE / longSide, true);
            // The source bitmap is freed once the scaled copy exists.
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // Recycled after compression, since the JPEG bytes are already in out.
        bitmap.recycle();
        return out.toByteArray();
    }
}
