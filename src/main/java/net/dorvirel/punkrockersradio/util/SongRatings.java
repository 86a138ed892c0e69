/*
 * Keeps the user's song ratings as a map from song id to rating, parsed once from the
 * "song_ratings" preference JSON, and sends new ratings to a server URL through the app's shared
 * HTTP client. Both the ratings map and the Gson parser sit behind Kotlin lazy values set up in
 * the static block, so nothing is read until getRatings or getGson is first called. The ratings
 * lazy calls loadRatings, which itself calls getGson, so the Gson lazy is resolved during the
 * first ratings load.
 */
package net.dorvirel.punkrockersradio.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.dorvirel.punkrockersradio.PrrApplication;
import net.dorvirel.punkrockersradio.R;

import okhttp3.Call;
import okhttp3.Request;

public final class SongRatings {
    public static final Companion Companion;
    private static final Lazy<HashMap<Integer, Integer>> ratingsLazy;
    private static final Lazy<Gson> gsonLazy;
    static {
        // Companion is created before the lazies so it exists when their initializers later call
        // into it; kotlin.lazy's default mode synchronizes the first computation across threads.
        Companion = new Companion((byte) 0);
        ratingsLazy = LazyKt.lazy(RatingsInitializer.instance);
        gsonLazy = LazyKt.lazy(GsonInitializer.instance);
    }

    public static final Lazy<HashMap<Integer, Integer>> getRatingsLazy() {
        return ratingsLazy;
    }

    public static final Lazy<Gson> getGsonLazy() {
        return gsonLazy;
    }

    public static final class Companion {

        /**
         * Property references for the Ratings and gson values, in that order.
         */
        static final KProperty[] delegates = {
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "Ratings", "getRatings()Ljava/util/HashMap;")),
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "gson", "getGson()Lcom/google/gson/Gson;"))};

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static void rateSong(final Context context, final int songId, final int rating) throws IOException {
            // The string resource is a format pattern that takes the song id and then the rating.
            final String string = context.getString(R.string.ratesong_url);
            final String format = String.format(string, Arrays.copyOf(new Object[] { songId, rating }, 2));
            // execute blocks until the response arrives, so this must run off the Android main
            // thread, where network calls are refused.
            final Call call = PrrApplication.Companion.getHttpClient().newCall(new Request.Builder().url(format).get().build());
            if (call != null) {
                // Closing the response releases its connection; the body is not read.
                call.execute().close();
            }
        }

        public static Integer getRating(final Integer songId) {
            // Null ids give null, as do ids that have no stored rating; with stored JSON {"12":4},
            // getRating(12) returns 4.
            if (songId != null) {
                return getRatings().get(songId.intValue());
            }
            return null;
        }

        public static Gson getGson() {
            return SongRatings.getGsonLazy().getValue();
        }

        public static HashMap<Integer, Integer> getRatings() {
            return SongRatings.getRatingsLazy().getValue();
        }

        public static final HashMap loadRatings() {
            return parseSongRatings();
        }

        private static HashMap<Integer, Integer> parseSongRatings() {
            PreferencesStore prefs = PrrApplication.Companion.getPrefs();
            // Reads the raw JSON with the ratings reference at index 1; an unset preference yields
            // "{}" and so an empty map.
            String string = prefs.ratings.getValue(prefs, PreferencesStore.properties[1]);
            try {
                Type type = new TypeToken<Map<Integer, ? extends Integer>>(){}.getType();
                Object fromJson = getGson().fromJson(string, type);
                // The result is cast to HashMap, and any parse or cast failure is caught below.
                return (HashMap<Integer, Integer>) fromJson;
            }
            catch (Exception ex) {
                // On failure the error is logged and an empty map is returned, so callers always
                // get a map in this case.
                Log.i("SongRating", "initSongRatings", ex);
                return new HashMap<Integer, Integer>();
            }
        }
    }
}
