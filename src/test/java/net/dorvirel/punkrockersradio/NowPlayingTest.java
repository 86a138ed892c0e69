/*
 * Checks what the info screen shows once playing: the track texts, links, gigs, cover and rating.
 * launchAndPlay launches the activity, presses play and waits until the first artist appears.
 * clickAndGetOpened clicks a view and returns the activity intent it started. The served info
 * gives artist Rusty Nails, song Broken Radio numbered 11, and show Friday Pogo.
 */
package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import net.dorvirel.punkrockersradio.util.PreferencesStore;
import net.dorvirel.punkrockersradio.util.SongRatings;

import org.junit.Test;

public class NowPlayingTest extends RadioTestCase {
    private MainActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void launchAndPlay() throws InterruptedException {
        activity = launch();
        activity.findViewById(AppIds.ViewId.buttonPlay).performClick();
        // The artist text is the sign that the first info has been shown.
        runUntil(() -> text(AppIds.ViewId.textArtist).equals("Rusty Nails"));
    }

    private Intent clickAndGetOpened(View view) throws InterruptedException {
        view.performClick();
        host.run(50);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void streamInfoIsPolledAndShownAndANewSongIsDetected() throws Exception {
        launchAndPlay();
        // The info is first checked with HEAD and only then fetched with GET.
        int head = requests.indexOf("HEAD /info");
        assertTrue(head >= 0 && requests.indexOf("GET /info") > head);
        assertEquals("Broken Radio", text(AppIds.ViewId.textSong));
        assertEquals("Bio of Rusty Nails\nfrom Hamburg", text(AppIds.ViewId.textDescription));
        assertEquals("Friday Pogo", text(AppIds.ViewId.textTitle));
        // textPlaying joins the artist and the song with " - ".
        assertEquals("Rusty Nails - Broken Radio", text(AppIds.ViewId.textPlaying));

        // A new first number makes a new song, and its values replace the texts.
        info = info(101, 12, "Gutter Saints", "No Future");
        runUntil(() -> text(AppIds.ViewId.textArtist).equals("Gutter Saints"));
        assertEquals("No Future", text(AppIds.ViewId.textSong));
        assertEquals("Gutter Saints - No Future", text(AppIds.ViewId.textPlaying));
    }

    @Test
    public void linkButtonsOpenTheArtistsPages() throws Exception {
        launchAndPlay();
        RecyclerView links = activity.findViewById(AppIds.ViewId.listLinks);
        // The served info has two links, and the first opens the band's page.
        runUntil(() -> links.getChildCount() == 2);
        Intent opened = clickAndGetOpened(links.getChildAt(0));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://band.example.org", opened.getDataString());
    }

    @Test
    public void gigsOfTheArtistAreListedAndOpenTheirLink() throws Exception {
        launchAndPlay();
        RecyclerView gigList = activity.findViewById(AppIds.ViewId.listGigs);
        runUntil(() -> gigList.getChildCount() == 1);
        // The gig query carries the artist URL-encoded, with the space as %20.
        assertTrue(requests.contains("GET /gigs?artist=Rusty%20Nails"));
        assertEquals(View.VISIBLE, activity.findViewById(AppIds.ViewId.textGigs).getVisibility());
        View row = gigList.getChildAt(0);
        // A gig over several days shows its first and last day, with the year only on the last.
        assertEquals("Mi., 01.05. - Fr., 03.05.2030", ((TextView) row.findViewById(R.id.textDate)).getText().toString());
        // The city comes before the gig's name.
        assertEquals("Berlin, Punk Days", ((TextView) row.findViewById(R.id.textGig)).getText().toString());
        assertEquals("https://gig.example.org/1", clickAndGetOpened(row).getDataString());
    }

    @Test
    public void coverIsLoadedAndShown() throws Exception {
        launchAndPlay();
        ImageView cover = activity.findViewById(AppIds.ViewId.imageCover);
        runUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == COVER_COLOR);
    }

    @Test
    public void ratingIsStoredAtOnceAndSentAfterThreeSeconds() throws Exception {
        launchAndPlay();
        AppCompatRatingBar bar = activity.findViewById(AppIds.ViewId.ratingBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(bar.isIndicator());
        long rated = System.currentTimeMillis();
        // Calls the listener the way a user's touch would, with fromUser set to true.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4.5f, true);
        // The rating of 4.5 is stored as 4 at once, under song 11.
        assertEquals(Integer.valueOf(4), SongRatings.Companion.getRating(11));
        PreferencesStore prefs = PrrApplication.Companion.getPrefs();
        // The stored ratings are JSON keyed by song number.
        assertTrue(prefs.ratings.getValue(prefs, PreferencesStore.properties[1]).contains("\"11\":4"));
        runUntil(() -> requests.contains("GET /rate?song=11&rating=4"));
        // The request waits at least three seconds after the rating.
        assertTrue(System.currentTimeMillis() - rated >= 3000);
        // After sending, the bar becomes an indicator, so the user can no longer change it.
        runUntil(bar::isIndicator);
    }
}
