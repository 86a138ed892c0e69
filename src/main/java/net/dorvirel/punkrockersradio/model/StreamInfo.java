/*
 * Carries the now-playing data for the stream: band, song, title, show, bio, image, media links
 * and the last-title block. Gson maps each field to the JSON key of the same name, except
 * lastTitle, which is read from last_title.
 */
package net.dorvirel.punkrockersradio.model;

import com.google.gson.annotations.SerializedName;

import net.dorvirel.punkrockersradio.links.MediaLink;

public final class StreamInfo {
    private String band;
    private String bio;
    /**
     * Array of media links for the current item; it is null when the data carries none.
     */
    private MediaLink[] identifier;
    private String image;
    /**
     * Without this annotation Gson would look for the key lastTitle and leave the field null.
     */
    @SerializedName("last_title")
    private LastTitle lastTitle;
    private String show;
    private String song;
    private String title;

    public final String getBand() {
        return this.band;
    }

    public final String getBio() {
        return this.bio;
    }

    public final MediaLink[] getIdentifier() {
        return this.identifier;
    }

    public final String getImage() {
        return this.image;
    }

    public final LastTitle getLastTitle() {
        return this.lastTitle;
    }

    public final String getShow() {
        return this.show;
    }

    public final String getSong() {
        return this.song;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBand(String band) {
        this.band = band;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final void setIdentifier(MediaLink[] identifier) {
        this.identifier = identifier;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLastTitle(LastTitle lastTitle) {
        this.lastTitle = lastTitle;
    }

    public final void setShow(String show) {
        this.show = show;
    }

    public final void setSong(String song) {
        this.song = song;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
