/*
 * Keeps a static handle to the running Application and, from it, builds three shared objects on
 * first access: preferences, a user-agent string and an OkHttp client. Each is held in a Kotlin
 * Lazy that calls an initializer object, so it is built once and then reused. The objects depend
 * on one another: the client needs the user agent, and the user agent needs the preferences for a
 * stored user id. All three need instance, which the constructor sets, so none can be built before
 * the Application object exists.
 */
package net.dorvirel.punkrockersradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import net.dorvirel.punkrockersradio.util.PreferencesStore;

import net.dorvirel.punkrockersradio.util.UserAgentInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class PrrApplication extends MultiDexApplication {
    /**
     * Set in the constructor and read through getApplication; getAppContext throws while it is
     * still null.
     */
    private static PrrApplication instance;
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Kotlin's lazy builds each value on the first getValue, then hands out the same object; the
     * initializer objects only forward to the Companion factories.
     */
    private static final Lazy httpClientLazy = LazyKt.lazy((Function0) HttpClientInitializer.INSTANCE);
    private static final Lazy prefsLazy = LazyKt.lazy((Function0) PrefsInitializer.INSTANCE);
    private static final Lazy userAgentLazy = LazyKt.lazy((Function0) UserAgentInitializer.INSTANCE);

    public static final class Companion {
        /**
         * Property references for httpClient, prefs and userAgent, in that order; they describe
         * the delegated properties and are not used by the getters below.
         */
        static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "httpClient", "getHttpClient()Lokhttp3/OkHttpClient;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "prefs", "getPrefs()Lnet/dorvirel/punkrockersradio/helper/Preferences;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "userAgent", "getUserAgent()Ljava/lang/String;"))};

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static OkHttpClient getHttpClient() {
            return (OkHttpClient) PrrApplication.getHttpClientLazy().getValue();
        }

        public static PreferencesStore getPrefs() {
            return (PreferencesStore) PrrApplication.getPrefsLazy().getValue();
        }

        public static String getUserAgent() {
            return (String) PrrApplication.getUserAgentLazy().getValue();
        }

        /**
         * Loads one X.509 certificate from the asset named by R.string.prr_certificate_file into
         * an empty keystore under the alias "ca", and builds a TLS context that trusts it. Every
         * request gets the user-agent network interceptor, which makes the user agent and the
         * preferences be built first.
         */
        public static final OkHttpClient createHttpClient() {
            try {
                Context context = getAppContext();
                Intrinsics.checkParameterIsNotNull(context, "context");
                AssetManager assets = context.getAssets();
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca",
                        certificateFactory.generateCertificate(assets.open(context.getString(R.string.prr_certificate_file))));
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                Intrinsics.checkExpressionValueIsNotNull(sslContext, "sslcontext");
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .addNetworkInterceptor((Interceptor) new UserAgentInterceptor(getUserAgent()));
                // API 19 and below use the socket factory built from the bundled certificate
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    // The first trust manager is cast to X509TrustManager, which OkHttp needs next
                    // to the socket factory.
                    builder.sslSocketFactory(sslContext.getSocketFactory(),
                            (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
                }
                OkHttpClient client = builder.build();
                Intrinsics.checkExpressionValueIsNotNull(client, "builder.build()");
                return client;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * Wraps the app's default SharedPreferences in PreferencesStore; it is built once through
         * prefsLazy.
         */
        public static final PreferencesStore createPrefs() {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef\u2026ces(applicationContext())");
            return new PreferencesStore(defaultSharedPreferences);
        }

        /**
         * Builds the string "net.dorvirel.punkrockersradio 1.0 " followed by the user id. For
         * example, a stored id "abc" gives "net.dorvirel.punkrockersradio 1.0 abc". When the id is
         * blank, a random UUID is stored first and read back, so later calls find it.
         */
        public static final String createUserAgent() {
            String userId = getPrefs().getUserId();
            // a blank user id is replaced by a newly generated one
            if (StringsKt.isBlank((CharSequence) userId)) {
                PreferencesStore prefs = getPrefs();
                String newId = UUID.randomUUID().toString();
                Intrinsics.checkExpressionValueIsNotNull(newId, "UUID.randomUUID().toString()");
                Intrinsics.checkParameterIsNotNull(newId, "<set-?>");
                // Writes through the userId delegate of PreferencesStore, which is entry 0 of its
                // properties array.
                prefs.userId.setValue(prefs, PreferencesStore.properties[0], newId);
                userId = getPrefs().getUserId();
            }
            return "net.dorvirel.punkrockersradio 1.0 ".concat(String.valueOf(userId));
        }

        /**
         * Throws if the Application has not been constructed yet, so every factory here must run
         * after startup.
         */
        private static Context getAppContext() {
            PrrApplication application = PrrApplication.getApplication();
            if (application == null) {
                Intrinsics.throwNpe();
            }
            Context applicationContext = application.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "instance!!.applicationContext");
            return applicationContext;
        }

        /**
         * The unchecked cast to T lets a checked throwable be thrown without a throws clause; the
         * method never actually returns.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final PrrApplication getApplication() {
        return instance;
    }

    /**
     * Setting instance here, before onCreate, makes the context reachable as soon as the
     * Application object exists.
     */
    public PrrApplication() {
        instance = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final Lazy getHttpClientLazy() {
        return httpClientLazy;
    }

    public static final Lazy getPrefsLazy() {
        return prefsLazy;
    }

    public static final Lazy getUserAgentLazy() {
        return userAgentLazy;
    }
}
