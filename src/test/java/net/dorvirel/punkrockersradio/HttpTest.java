/*
 * Checks the HTTP layer against the inherited mock server. It tests that the app shares one
 * client, that requests carry a user agent built from PREFIX and the stored user id, and that
 * loaders give null when the server answers with an error. The user-id test writes the stored id
 * directly and restores it in finally, so later tests keep the id they started with.
 */
package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.UUID;

import net.dorvirel.punkrockersradio.model.LastSong;
import net.dorvirel.punkrockersradio.model.Schedule;
import net.dorvirel.punkrockersradio.util.PreferencesStore;
import net.dorvirel.punkrockersradio.util.UserAgentInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpTest extends RadioTestCase {
    /**
     * The user agent is this text followed directly by the user id.
     */
    private static final String PREFIX = "net.dorvirel.punkrockersradio 1.0 ";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneClientSendsTheUserAgentWithTheStoredId() throws Exception {
        // Two calls return the same instance, so all requests share one client.
        assertSame(PrrApplication.Companion.getHttpClient(), PrrApplication.Companion.getHttpClient());
        LastSong[] songs = LastSong.Companion.loadFromServer(context, 3);
        assertEquals(3, songs.length);
        assertEquals("Band 2", songs[2].getBand());
        RecordedRequest request = server.takeRequest();
        assertEquals("/lastsongs?count=3", request.getPath());
        String id = PrrApplication.Companion.getPrefs().getUserId();
        // Throws, and so fails the test, unless the stored id parses as a UUID.
        UUID.fromString(id);
        assertEquals(PREFIX + id, request.getHeader("User-Agent"));
        // a new client reads the bundled certificate again and carries the user agent
        OkHttpClient client = PrrApplication.Companion.createHttpClient();
        assertTrue(client.networkInterceptors().get(0) instanceof UserAgentInterceptor);
    }

    @Test
    public void userAgentKeepsAStoredIdAndStoresANewOneForABlankId() {
        PreferencesStore prefs = PrrApplication.Companion.getPrefs();
        String original = prefs.getUserId();
        try {
            // Writes the stored id through the userId delegate, as assigning the property would.
            prefs.userId.setValue(prefs, PreferencesStore.properties[0], "listener-7");
            assertEquals(PREFIX + "listener-7", PrrApplication.Companion.createUserAgent());
            // A blank id is replaced: createUserAgent stores a fresh UUID and builds the agent
            // from it.
            prefs.userId.setValue(prefs, PreferencesStore.properties[0], " ");
            String agent = PrrApplication.Companion.createUserAgent();
            String id = prefs.getUserId();
            UUID.fromString(id);
            assertEquals(PREFIX + id, agent);
        } finally {
            prefs.userId.setValue(prefs, PreferencesStore.properties[0], original);
        }
    }

    @Test
    public void loadingGivesNullOnAnHttpError() {
        // The mock server answers paths listed in failing with an error, and both loaders then
        // return null instead of throwing.
        failing.add("/lastsongs");
        failing.add("/schedule");
        assertNull(LastSong.Companion.loadFromServer(context, 5));
        assertNull(Schedule.Companion.loadFromServer(context));
    }
}
