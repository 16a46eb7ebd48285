// Stand-in for the Aliyun SLS producer (analytics): logs are appended, one JSON line each, to a file in the temp directory (the app's cache dir on Android) instead of being uploaded.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final File file;

    public LogProducerClient(LogProducerConfig config) {
        this.config = config;
        file = new File(System.getProperty("java.io.tmpdir"), "sls-" + config.logstore + ".log");
    }

    public synchronized void addLog(Log log, int flush) {
        Map<String, String> line = new LinkedHashMap<>(config.tags);
        line.put("__time__", String.valueOf(System.currentTimeMillis() / 1000));
        line.putAll(log.contents);
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(new JSONObject(line) + "\n");
        } catch (IOException e) {
            // analytics only: a log that can't be written is dropped
        }
    }
}
