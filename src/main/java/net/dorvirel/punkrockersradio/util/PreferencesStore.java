/*
 * Wraps SharedPreferences to expose two string settings, a user id under "user_id" (default empty)
 * and song ratings under "song_ratings" (default "{}", an empty JSON object). Each setting is a
 * StringPreference that reads and writes its key directly on every call, so no value is cached
 * here. The static properties array lists matching property references, index 0 for the user id
 * and 1 for the ratings, which callers pass to getValue.
 */
package net.dorvirel.punkrockersradio.util;

import android.content.SharedPreferences;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PreferencesStore {
    // Property references handed to the StringPreference delegates
    public static final KProperty[] properties;
    private final SharedPreferences sharedPreferences;
    /**
     * Field initializers run before the constructor assigns sharedPreferences; this is fine
     * because StringPreference only reads that field when getValue or setValue is called.
     */
    public final StringPreference userId = new StringPreference("user_id", "");
    public final StringPreference ratings = new StringPreference("song_ratings", "{}");
    /**
     * Inner, not static, so each instance reaches the enclosing store's sharedPreferences.
     */
    public final class StringPreference {
        private final String defaultValue;

        private final String key;

        public /* constructor */ StringPreference(String key, String defaultValue) {
            super();
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public final String getValue(final Object thisRef, final KProperty<?> property) {
            // Returns defaultValue when the key has never been written.
            String value = sharedPreferences.getString(key, defaultValue);
            return value;
        }

        public final void setValue(final Object thisRef, final KProperty<?> property, final String value) {
            // commit writes synchronously on the calling thread before returning, so a following
            // getValue sees the new value.
            editPreferences().putString(key, value).commit();
        }
    }

    private final SharedPreferences.Editor editPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        return editor;
    }

    public PreferencesStore(SharedPreferences sharedPreferences) {
        super();
        this.sharedPreferences = sharedPreferences;
    }

    public final String getUserId() {
        return userId.getValue(this, properties[0]);
    }

    static {
        // Index order matters: properties[0] is the user id and properties[1] the ratings, as used
        // by getUserId and by SongRatings.
        KProperty[] copy = new KProperty[2];
        copy[0] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PreferencesStore.class), "UserId", "getUserId()Ljava/lang/String;"));
        copy[1] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PreferencesStore.class), "Ratings", "getRatings()Ljava/lang/String;"));
        properties = copy;
    }
}
