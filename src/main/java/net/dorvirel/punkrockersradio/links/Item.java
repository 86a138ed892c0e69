/*
 * Declares the contract for a followable, playable media entry: playback and follow controls, a
 * refresh action, and getters for artwork, media links, a URI, display text, gigs and a position.
 */
package net.dorvirel.punkrockersradio.links;

import android.graphics.Bitmap;
import android.net.Uri;

import net.dorvirel.punkrockersradio.model.Gig;

public interface Item {
    void follow();
    void unfollow();
    void play();
    void pause();
    void stop();
    void refresh();

    Bitmap getArtwork();
    MediaLink[] getLinks();
    Uri getUri();

    boolean isEnabled();
    boolean isFollowed();

    String getTitle();
    String getSubtitle();
    String getDescription();
    String getAuthor();
    String getLink();

    Gig[] getGigs();

    Integer getPosition();

    /**
     * Holds the two integer type codes as constants; the final class with a protected constructor
     * is only a namespace for these values.
     */
    public static final class Types {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        private static final int[] typeValues = {1, 2};

        protected Types() {
        }
    }
}
