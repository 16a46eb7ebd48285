/*
 * Keeps the access token fresh for requests passing through this OkHttp interceptor. When a
 * refresh token is stored, intercept first checks the stored expiry and refreshes before sending;
 * otherwise it sends the request, buffers the body and refreshes if the JSON reports an expired
 * token. A refresh runs getNewToken under refreshTokenLock, which calls the token service
 * synchronously and writes new values to MMKVUtil storage. The request is then resent with
 * AHA-S-TK set to the stored access token and AHA-S-TS set to the current time in milliseconds.
 */
package com.cytetro.cytetro.net.intercep;

import com.cytetro.cytetro.app.BaseApplication;
import com.cytetro.cytetro.home.bean.RefreshTokenBean;
import com.cytetro.cytetro.net.BaseResponse;
import com.cytetro.cytetro.net.RetrofitManager;
import com.cytetro.cytetro.util.IntentUtils;
import com.cytetro.cytetro.util.LogUtils;
import com.cytetro.cytetro.util.LoginUtils;
import com.cytetro.cytetro.util.MMKVUtil;
import com.cytetro.cytetro.util.TimeStampUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class TokenInterceptor implements Interceptor {

    private static final String TAG = "TokenInterceptor";

    private static TokenInterceptor instance;

    public static final Charset UTF_8;

    /**
     * Set before getNewToken runs and cleared by it on each return and on IOException. Because the
     * call happens inside the lock, a waiting thread usually finds the flag false and calls
     * getNewToken itself, which returns early once the token is fresh again.
     */
    private static boolean isRefreshingToken = false;

    private static final Object refreshTokenLock = new Object();

    static {
        UTF_8 = Charset.forName("UTF-8");
    }

    /**
     * Created on the first call and reused after that.
     */
    public static TokenInterceptor getInstance() {
        if (instance == null) {
            instance = new TokenInterceptor();
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        if (MMKVUtil.INSTANCE.getRefreshToken() != null && !MMKVUtil.INSTANCE.getRefreshToken().isEmpty()) {
            if (isTimeTokenExpired()) {
                LogUtils.INSTANCE.e("interceptaccesst", "<redacted>");
                LogUtils.INSTANCE.e("getRefreshToken", "<redacted>");
                // The returned token is ignored; the header below reads the access token back from
                // storage after the lock is released.
                synchronized (refreshTokenLock) {
                    if (!isRefreshingToken) {
                        isRefreshingToken = true;
                        getNewToken(chain);
                    }
                }
                // The resent request carries whatever access token is stored at this point,
                // whether or not the refresh changed it.
                Request newRequest = chain.request().newBuilder()
                        .header("AHA-S-TK", MMKVUtil.INSTANCE.getAccessToken())
                        .header("AHA-S-TS", String.valueOf(System.currentTimeMillis()))
                        .build();
                return chain.proceed(newRequest);
            }
        }
        // 先正常请求
        Response response = chain.proceed(builder.build());
        MediaType mediaType = response.body().contentType();
        String content = response.body().string();
        // Only bodies starting with "{" are inspected, so arrays and plain text pass through with
        // their buffered content.
        if (content.startsWith("{") && MMKVUtil.INSTANCE.getRefreshToken() != null && !MMKVUtil.INSTANCE.getRefreshToken().isEmpty() && isTokenExpired(content)) {
            synchronized (refreshTokenLock) {
                if (!isRefreshingToken) {
                    isRefreshingToken = true;
                    getNewToken(chain);
                }
            }
            Request newRequest = chain.request().newBuilder()
                    .header("AHA-S-TK", MMKVUtil.INSTANCE.getAccessToken())// 如果token过期就给新token
                    .header("AHA-S-TS", String.valueOf(System.currentTimeMillis()))
                    .build();
            // 重新请求一遍
            return chain.proceed(newRequest);
        } else {
            // 因为读取了body里面的response后，原来的response被清空只能重新赋值下，可以用以下方法
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }

    }

    private boolean isTimeTokenExpired() {
        // expires_at is in seconds and is multiplied by 1000 to compare with milliseconds. With
        // expires_at 2,000,000 and the clock at 1,999,500,000 ms, the gap is 500,000 < 600,000, so
        // it reports expired. A stored 0 never counts as expired.
        if (MMKVUtil.INSTANCE.getExpiresAt()*1000L - System.currentTimeMillis() < 600000 && MMKVUtil.INSTANCE.getExpiresAt() != 0) {
            LogUtils.INSTANCE.e("getExpiresAt",String.valueOf(MMKVUtil.INSTANCE.getExpiresAt()*1000L));
            LogUtils.INSTANCE.e("qeqeqeqeqeqeq：","isTimeTokenExpired");
            return true;
        }
        return false;
    }

    //刷新token 这里用同步请求
    private String getNewToken(Chain chain) throws IOException {
        if (MMKVUtil.INSTANCE.getRefreshToken() != null && !MMKVUtil.INSTANCE.getRefreshToken().isEmpty() && !isTimeTokenExpired()) { // 有可能其他线程已经重新刷完了token了，所以这边要再判断一次
            isRefreshingToken = false;
            return "";
        }
        // Runs synchronously on the interceptor's thread, so the intercepted request waits for the
        // refresh to finish.
        Call<BaseResponse<RefreshTokenBean>> call = RetrofitManager.INSTANCE.getTokenService().getUserRefreshToken(MMKVUtil.INSTANCE.getUserId(), MMKVUtil.INSTANCE.getRefreshToken(), 3600L);
        BaseResponse<RefreshTokenBean> response;
        try {
            response = call.execute().body();
        } catch (IOException e) {
            // The flag is cleared before rethrowing so that later requests can still start a
            // refresh.
            isRefreshingToken = false;
            throw e;
        }
        if (response != null) {
            if ("000000".equals(response.getCode())) {
                // On success code "000000", an empty token or a zero expiry leaves the previously
                // stored value in place.
                if (!response.getBody().getAccess_token().isEmpty()) {
                    MMKVUtil.INSTANCE.encode("access_token", response.getBody().getAccess_token());
                }

                if (!response.getBody().getRefresh_token().isEmpty()) {
                    MMKVUtil.INSTANCE.encode("refresh_token", response.getBody().getRefresh_token());
                }

                if (response.getBody().getExpires_at() != 0) {
                    MMKVUtil.INSTANCE.encode("expires_at", response.getBody().getExpires_at());
                }
                isRefreshingToken = false;
                return response.getBody().getAccess_token();
            } else {
                // 退出登录，回到登录界面
                LoginUtils.INSTANCE.loginOutDealData(BaseApplication.Companion.getContext());
                IntentUtils.INSTANCE.intentToLoginActivity(BaseApplication.Companion.getContext());
                LogUtils.INSTANCE.e("getSync111:2","身份过期，请重新登录");
                isRefreshingToken = false;
            }
        }
        // A null response body ends here and leaves storage unchanged.
        isRefreshingToken = false;
        return "";
    }


    /**
     * 判断token是否过期
     *
     * @return 过期返回true, 否则返回false
     */
    private boolean isTokenExpired(String resultStr) {
        long expiredTime = MMKVUtil.INSTANCE.getExpiresAt();

        LogUtils.INSTANCE.e("TokenInterceptor", "getSync:expiredTime " + TimeStampUtil.transToStringWithSecond(expiredTime * 1000));
        LogUtils.INSTANCE.e("TokenInterceptor", "getSync:expiredTime1 " + TimeStampUtil.transToStringWithSecond(System.currentTimeMillis() + 600000));
        // The body is parsed into RequestCode. err 401 or code "000002" marks the token as
        // expired; otherwise the same 600000 ms window as isTimeTokenExpired applies.
        RequestCode responseBody = new Gson().fromJson(resultStr, RequestCode.class);
        // 判断是否是401错误
        if (responseBody.getErr() == 401) {
            LogUtils.INSTANCE.e("Token登录过期了1");
            return true;
        }
        if (responseBody.getCode().equals("000002")) {
            LogUtils.INSTANCE.e("Token登录过期了2");

            return true;
        }
        if (MMKVUtil.INSTANCE.getExpiresAt()*1000L - System.currentTimeMillis() < 600000 && MMKVUtil.INSTANCE.getExpiresAt() != 0) {
            LogUtils.INSTANCE.e("TokenInterceptor", "getSync:expiredTime  快过期了 " + String.valueOf(expiredTime * 1000L));

            return true;
        }
        return false;
    }


}
