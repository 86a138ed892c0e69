/*
 * Zero-argument function that builds a new Gson; its single instance is handed to LazyKt.lazy in
 * SongRatings, so Gson is created once, on first use.
 */
package net.dorvirel.punkrockersradio.util;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GsonInitializer extends Lambda implements Function0 {
    public static final GsonInitializer instance;

    @Override
    public final Object invoke() {
        return new Gson();
    }
    
    static {
        instance = new GsonInitializer();
    }

    GsonInitializer() {
        // The 0 passed to Lambda is the function's arity, matching Function0.
        super(0);
    }
}
