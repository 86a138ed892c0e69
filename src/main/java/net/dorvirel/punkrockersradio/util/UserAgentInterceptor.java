/*
 * OkHttp interceptor that stamps a fixed User-Agent onto each request passing through it and
 * returns the response unchanged.
 */
package net.dorvirel.punkrockersradio.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // header replaces any User-Agent already set, unlike addHeader, which would append a
        // second value.
        Request requestWithUserAgent = chain.request().newBuilder().header("User-Agent", this.userAgent).build();
        Response response = chain.proceed(requestWithUserAgent);
        return response;
    }

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }
}
