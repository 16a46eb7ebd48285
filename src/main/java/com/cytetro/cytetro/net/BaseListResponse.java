/*
 * Typed envelope whose body is a ListBody, so callers read the items through getBody().getList().
 */
package com.cytetro.cytetro.net;

import java.util.List;

/**
 * Envelope whose body carries a list: {"code":"000000","msg":"","body":{"list":[...]}}.
 */
public class BaseListResponse<T> extends BaseResponse<BaseListResponse.ListBody<T>> {

    public static class ListBody<T> {

        /**
         * Filled by Gson, and null when the body has no "list" key.
         */
        private List<T> list;

        public List<T> getList() {
            return list;
        }
    }
}
