/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP POST client: WebClient.newInstance(url).build(charset).build(headers).doPost(body, ...).
 */
public class WebClient {

    private final String url;

    private String charset;

    private final List<WebHeader> headers = new ArrayList<>();

    private WebClient(String url) {
        this.url = url;
    }

    public static WebClient newInstance(String url) {
        return new WebClient(url);
    }

    public WebClient build(String charset) {
        this.charset = charset;
        return this;
    }

    public WebClient build(List<WebHeader> headers) {
        if (headers != null) {
            this.headers.addAll(headers);
        }
        return this;
    }

    /**
     * Posts the body and returns the answer decoded with the charset (UTF-8 when none was set).
     * Connection failures, time-outs and HTTP error statuses surface as IOException.
     */
    public String doPost(byte[] body, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            for (WebHeader header : headers) {
                if (header.name != null && header.value != null) {
                    connection.setRequestProperty(header.name, header.value);
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class WebHeader {

        private final String name;

        private final String value;

        public WebHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
