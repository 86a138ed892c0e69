/*
 * Supplies the shared OkHttp client when PrrApplication's httpClientLazy first asks for it, by
 * calling Companion.createHttpClient from invoke.
 */
package net.dorvirel.punkrockersradio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HttpClientInitializer extends Lambda implements Function0 {
    public static final HttpClientInitializer INSTANCE = new HttpClientInitializer();

    HttpClientInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return PrrApplication.Companion.createHttpClient();
    }
}
