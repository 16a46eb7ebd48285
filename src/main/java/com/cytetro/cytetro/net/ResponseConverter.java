/*
 * Turns a Retrofit response body into a typed result. The body is read once as a string and parsed
 * by Gson against the stored Type into a BaseResponse. That result is then cast to T, and the body
 * is closed whether or not parsing succeeds.
 */
package com.cytetro.cytetro.net;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseConverter<T> implements Converter<ResponseBody, T> {

    public final static String TAG = "ResponseConverter";

    private final Gson gson;
    private final Type type;

    /**
     * Package-private, so only code in this package can build a converter; gson and type stay
     * fixed for its lifetime.
     */
    ResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(final ResponseBody value) throws IOException {
        String response;
        try {
            // string() reads the whole body once; a read failure is passed on to the caller.
            response = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        Log.i("thread", Thread.currentThread().getName());
        BaseResponse baseResponse = null;
        try {
            baseResponse = gson.fromJson(response, type);

            if (baseResponse != null) {
                baseResponse.getCode();
            }
        } finally {
            // Closing in finally releases the body even when Gson throws on malformed JSON.
            value.close();
        }

        return (T) baseResponse;
    }

}
