/*
 * Retrofit declaration of the backend endpoints; each returns an RxJava Observable of ApiResponse
 * wrapping the typed payload. GET methods pass their arguments as query parameters. POST methods
 * take a fastjson JSONObject as the body, except uploadImage, which takes a raw OkHttp
 * RequestBody. Paths are relative and resolve against the base URL of the Retrofit instance that
 * creates this interface. With Retrofit's RxJava adapter, the request is made when the returned
 * Observable is subscribed, not when the method is called.
 */
package com.lorverel.photob.api;

import com.alibaba.fastjson.JSONObject;
import com.lorverel.photob.bean.AlertBean;
import com.lorverel.photob.bean.VersionBean;
import com.lorverel.photob.bean.address.AddressListBean;
import com.lorverel.photob.bean.address.ProvinceBean;
import com.lorverel.photob.bean.album.AlbumListBean;
import com.lorverel.photob.bean.customserver.ServerMessageBean;
import com.lorverel.photob.bean.express.ExpressListBean;
import com.lorverel.photob.bean.help.HelpListBean;
import com.lorverel.photob.bean.login.LoginBean;
import com.lorverel.photob.bean.login.ResultBean;
import com.lorverel.photob.bean.login.User;
import com.lorverel.photob.bean.message.FeedBackListBean;
import com.lorverel.photob.bean.order.Order;
import com.lorverel.photob.bean.order.OrderListBean;
import com.lorverel.photob.bean.pay.PrePayInfoBean;
import com.lorverel.photob.bean.pay.PrintOrderPrice;
import com.lorverel.photob.bean.picture.ImageUrlBean;
import com.lorverel.photob.bean.preview.PreviewPhotoListBean;
import com.lorverel.photob.bean.preview.PreviewPrintPhotoBean;
import com.lorverel.photob.bean.share.ShareAppBean;
import com.lorverel.photob.bean.size.SelectSizeListBean;
import com.lorverel.photob.retrofit.base.ApiResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    @GET("photo/spec/list")
    Observable<ApiResponse<SelectSizeListBean>> getSpecList();

    @GET("user/index")
    Observable<ApiResponse<User>> getUserInfo();

    @GET("sys/app/msg")
    Observable<ApiResponse<ServerMessageBean>> getServerMessages();

    @GET("sys/app/shareInfo")
    Observable<ApiResponse<ShareAppBean>> getShareInfo();

    @GET("address/express/list")
    Observable<ApiResponse<ExpressListBean>> getExpressList();

    @GET("help/list")
    Observable<ApiResponse<HelpListBean>> getHelpList();

    @GET("address/list")
    Observable<ApiResponse<AddressListBean>> getAddressList();

    /**
     * Returns the province list directly as the data, without a wrapping list bean.
     */
    @GET("address/areas")
    Observable<ApiResponse<List<ProvinceBean>>> getProvinces();

    @GET("sys/app/alert")
    Observable<ApiResponse<AlertBean>> getAlert();

    /**
     * Identifies the order by both id and number, as getOrderDetail does; payType is sent as an
     * integer code.
     */
    @GET("order/pay/status")
    Observable<ApiResponse<Order>> getPayStatus(@Query("orderId") int orderId, @Query("orderNumber") String orderNumber, @Query("payType") int payType);

    @POST("photo/preview")
    Observable<ApiResponse<PreviewPhotoListBean>> previewPhotos(@Body JSONObject body);

    /**
     * The caller builds the body, including its content type, because Retrofit sends a RequestBody
     * without conversion.
     */
    @POST("util/upload")
    Observable<ApiResponse<ImageUrlBean>> uploadImage(@Body RequestBody body);

    @POST("photo/delete")
    Observable<ApiResponse<ResultBean>> deletePhoto(@Body JSONObject body);

    @POST("photo/submit")
    Observable<ApiResponse<Order>> submitPhotoOrder(@Body JSONObject body);

    /**
     * Paged by both pageSize and pageNo; the other paged calls here send only pageNo.
     */
    @GET("feedback/list")
    Observable<ApiResponse<FeedBackListBean>> getFeedbackList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @POST("user/verifyCode")
    Observable<ApiResponse<ResultBean>> requestVerifyCode(@Body JSONObject body);

    @POST("user/login")
    Observable<ApiResponse<LoginBean>> login(@Body JSONObject body);

    @POST("order/pay")
    Observable<ApiResponse<PrePayInfoBean>> payOrder(@Body JSONObject body);

    /**
     * Same endpoint as getPrintPriceByNumber, with the same expressType and printCount. This one
     * names the photo by photoId, the other by photoNumber.
     */
    @GET("order/print/price")
    Observable<ApiResponse<PrintOrderPrice>> getPrintPrice(@Query("photoId") String photoId, @Query("expressType") int expressType, @Query("printCount") int printCount);

    @POST("photo/print/submit")
    Observable<ApiResponse<Order>> submitPrintPhoto(@Body JSONObject body);

    /**
     * The Java parameter is named page but is sent as the pageNo query parameter.
     */
    @GET("photo/spec/search")
    Observable<ApiResponse<SelectSizeListBean>> searchSpecs(@Query("keyword") String keyword, @Query("pageNo") int page);

    @GET("order/print/price")
    Observable<ApiResponse<PrintOrderPrice>> getPrintPriceByNumber(@Query("photoNumber") String photoNumber, @Query("expressType") int expressType, @Query("printCount") int printCount);

    @POST("address/save")
    Observable<ApiResponse<ResultBean>> saveAddress(@Body JSONObject body);

    @GET("order/detail/v2")
    Observable<ApiResponse<Order>> getOrderDetail(@Query("orderId") int orderId, @Query("orderNumber") String orderNumber);

    @POST("address/batch/delete")
    Observable<ApiResponse<ResultBean>> batchDeleteAddresses(@Body JSONObject body);

    @GET("photo/list")
    Observable<ApiResponse<AlbumListBean>> getAlbumList(@Query("pageNo") int pageNo);

    @GET("order/list/v2")
    Observable<ApiResponse<OrderListBean>> getOrderList(@Query("pageNo") int pageNo);

    @POST("order/print/confirm")
    Observable<ApiResponse<ResultBean>> confirmPrintOrder(@Body JSONObject body);

    @POST("photo/print/preview")
    Observable<ApiResponse<PreviewPrintPhotoBean>> previewPrintPhoto(@Body JSONObject body);

    /**
     * Unlike the other POST calls, the payload comes back as a plain String.
     */
    @POST("feedback/add")
    Observable<ApiResponse<String>> addFeedback(@Body JSONObject body);

    @GET("sys/app/version")
    Observable<ApiResponse<VersionBean>> getAppVersion(@Query("channelId") String channelId, @Query("pkgName") String pkgName);
}
