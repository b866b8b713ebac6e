/*
 * Covers the Retrofit and RxJava network layer. Calls go through RetrofitClient's ApiService and
 * are subscribed via SubscriptionManager into an ApiSubscriber that stores either the ApiResponse
 * or the NetException in fields. The call helper resets both fields and waits until one is set, so
 * each assertion sees only the latest call. The remaining tests call NetErrorMapper directly to
 * map exceptions, HTTP statuses and the fastjson converter's refusals to numeric codes.
 */
package com.lorverel.photob.retrofit;

import com.alibaba.fastjson.*;
import com.lorverel.photob.TestSupport;
import com.lorverel.photob.api.ApiService;
import com.lorverel.photob.bean.address.AddressListBean;
import com.lorverel.photob.bean.login.LoginBean;
import com.lorverel.photob.config.Constants;
import com.lorverel.photob.retrofit.base.*;
import com.lorverel.photob.retrofit.converter.ConverterFactories;
import com.lorverel.photob.retrofit.exception.NetException;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.*;
import apistub.ApiStandIn;
import okhttp3.*;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

import static com.lorverel.photob.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private ApiStandIn server;
    /**
     * Set from the subscriber's callbacks and polled by call's waitFor; exactly one of the two is
     * expected to end up non-null.
     */
    private ApiResponse<?> response;
    private NetException failure;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Constants.TOKEN = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> ApiSubscriber<T> subscriber() {
        return new ApiSubscriber<T>() {
            public void onSuccess(ApiResponse<T> r) { response = r; }
            public void onFailure(NetException e) { failure = e; }
        };
    }

    private static ApiService api() {
        return RetrofitClient.getApiService();
    }

    private void call(Observable<?> observable) throws Exception {
        response = null;
        failure = null;
        new SubscriptionManager().subscribe(observable, subscriber());
        waitFor(() -> response != null || failure != null);
    }

    @Test
    public void callsCarryTokenAndReportFailures() throws Exception {
        call(api().getUserInfo());
        // With no token the server still answers HTTP 200 with body status 4001, so the result
        // arrives through onSuccess, not onFailure.
        assertEquals(4001, response.getStatus()); // no token sent
        call(api().login(JSONObject.parseObject("{\"type\":\"guest\"}")));
        // The guest login returns a token; putting it in the static makes later calls send it.
        Constants.TOKEN = ((LoginBean) response.getData()).getToken();
        call(api().getUserInfo());
        assertTrue(response.isSucess());
        String url = Constants.BASE_URL + "user/index", logs = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Http")) logs += l.msg + "\n";
        // The Http logger writes one request line and one response line per call, so the last two
        // lines belong to the user-info call.
        assertTrue(logs.endsWith("--> GET " + url + "\n<-- 200 OK " + url + "\n"));

        call(api().getHelpList()); // the server has no such endpoint: HTTP 404
        assertEquals(NetErrorMapper.ERROR_HTTP_OTHER, failure.code);
        // Nothing listens on loopback port 1, so the connection is refused and maps to
        // ERROR_CONNECT.
        Constants.BASE_URL = "http://127.0.0.1:1/s/adr/"; // nothing listens there
        call(api().getAddressList());
        assertEquals(NetErrorMapper.ERROR_CONNECT, failure.code);
    }

    @Test
    public void clearDropsPendingAnswers() throws Exception {
        SubscriptionManager manager = new SubscriptionManager();
        manager.subscribe(Observable.just(new ApiResponse<>()), subscriber());
        // Clearing before the answer is delivered unsubscribes, so onSuccess never runs even
        // though the observable emits at once.
        manager.clear();
        Thread.sleep(300); // io has answered by now
        waitFor(() -> true);
        assertNull(response);
    }

    private static int code(Throwable t) {
        return NetErrorMapper.toNetException(t).code;
    }

    private static int http(int status) {
        Response raw = new Response.Builder().code(status).message("x").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://h/").build()).build();
        // Wraps a raw response with the given status and an empty body into the HttpException that
        // Retrofit's RxJava adapter raises.
        return code(new HttpException(retrofit2.Response.error(ResponseBody.create(null, ""), raw)));
    }

    private static int body(Type type, String text) {
        return code(assertThrows(IOException.class, () -> ConverterFactories.create()
                .responseBodyConverter(type, new Annotation[0], null).convert(ResponseBody.create(null, text))));
    }

    @Test
    public void errorsMapToCodes() {
        // These statuses pass through unchanged as the code, while 500 becomes -100.
        for (int status : new int[]{4001, 4002, 4003, 4004, 4020, 502, 503, 504, 302, 417}) {
            assertEquals(status, http(status));
        }
        assertEquals(-100, http(500));
        // Timeouts map to -101, refused connections to -102, parse errors to -103, SSL handshake
        // failures to -104 and any other exception to -10.
        assertEquals(-101, code(new SocketTimeoutException()));
        assertEquals(-101, code(new org.apache.http.conn.ConnectTimeoutException()));
        assertEquals(-102, code(new ConnectException()));
        assertEquals(-103, code(new org.json.JSONException("x")));
        assertEquals(-103, code(new android.net.ParseException("x")));
        assertEquals(-104, code(new javax.net.ssl.SSLHandshakeException("x")));
        assertEquals(-10, code(new IllegalStateException()));
        // the fastjson converter's refusals
        Type api = new TypeReference<ApiResponse<AddressListBean>>() {}.getType();
        // Body that is not JSON, or is empty, gives -1003; a missing status gives -1001; a target
        // type other than ApiResponse gives -1002; data of the wrong shape, an array where the
        // bean expects an object, gives -1000.
        assertEquals(-1003, body(api, "<html>"));
        assertEquals(-1003, body(api, ""));
        assertEquals(-1001, body(api, "{\"message\":\"ok\"}"));
        assertEquals(-1002, body(String.class, "{\"status\":0}"));
        assertEquals(-1000, body(api, "{\"status\":0,\"data\":[1,2]}"));
    }
}
