/*
 * Glide URL whose cache key drops the query string when it contains http, so images whose query
 * parameters change share one cache entry.
 */
package com.cytetro.cytetro.util;

import com.bumptech.glide.load.model.GlideUrl;

public class SelfGlideUrl extends GlideUrl {

    public SelfGlideUrl(String url) {
        super(url);
    }


    @Override
    public String getCacheKey() {
        // 去掉 URL 的查询参数后作为缓存 key
        if (super.getCacheKey().contains("http")) {
            return super.getCacheKey().split("\\?")[0];
        } else {
            return super.getCacheKey();
        }
    }
}
