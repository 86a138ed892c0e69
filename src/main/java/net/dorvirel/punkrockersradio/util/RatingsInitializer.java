/*
 * Zero-argument function that loads the stored song ratings; its single instance backs the ratings
 * lazy in SongRatings, so parsing happens on first access.
 */
package net.dorvirel.punkrockersradio.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RatingsInitializer extends Lambda implements Function0 {
    public static final RatingsInitializer instance;

    @Override
    public final Object invoke() {
        return SongRatings.Companion.loadRatings();
    }
    
    static {
        instance = new RatingsInitializer();
    }

    RatingsInitializer() {
        super(0);
    }
}
