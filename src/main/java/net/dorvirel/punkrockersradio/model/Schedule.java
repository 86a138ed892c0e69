/*
 * Fetches the show schedule over HTTP, parses it into Show objects, and keeps the process-wide map
 * of which shows are expanded in a list. loadFromServer runs the request synchronously, so it
 * blocks the calling thread until the whole body has been read.
 */
package net.dorvirel.punkrockersradio.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import net.dorvirel.punkrockersradio.PrrApplication;
import net.dorvirel.punkrockersradio.R;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Schedule {
    public static final Companion Companion = new Companion();
    private static final String TAG;
    /**
     * Static, so the flags are shared by every Show and last as long as the class stays loaded.
     */
    private static final HashMap<String, Boolean> expandList = new HashMap<>();


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final HashMap<String, Boolean> getExpandList() {
            return Schedule.expandList;
        }

        /**
         * Returns null for a non-success status, a missing body, or any exception from the network
         * or JSON parsing, which is logged under TAG.
         */
        public final Show[] loadFromServer(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            try {
                // Start and end times in the schedule JSON must use this exact pattern, or parsing
                // fails and null is returned.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                Call call = PrrApplication.Companion.getHttpClient().newCall(new Request.Builder().url(context.getString(R.string.schedule_url)).get().build());
                Response response = call != null ? call.execute() : null;
                boolean successful = response != null && response.isSuccessful();
                String json = null;
                if (response != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        json = body.string();
                    }
                }
                // Both checks are needed: an error response may still carry a body, and a success
                // may have none.
                if (successful && json != null) {
                    return gson.fromJson(json, Show[].class);
                }
                return null;
            } catch (Exception e) {
                Log.e(Schedule.TAG, "loadFromServer", e);
                return null;
            }
        }
    }

    static {
        // This is the name of the nested Companion class, so log lines carry that name rather than
        // Schedule's.
        String name = Companion.getClass().getName();
        TAG = name;
    }
}
