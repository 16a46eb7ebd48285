package com.cytetro.cytetro.net;

/**
 * Envelope of every API reply: {"code":"000000","msg":"...","body":...}. Code "000000" is success.
 * Gson fills the fields.
 */
public class BaseResponse<T> {

    private String code;

    private String msg;

    private T body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getBody() {
        return body;
    }
}
