// Stand-in for the Aliyun SLS producer's settings: the store name and tags are kept; nothing is sent to the endpoint.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    final String logstore;
    final Map<String, String> tags = new LinkedHashMap<>();

    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId, String accessKeySecret) {
        this.logstore = logstore;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }
}
