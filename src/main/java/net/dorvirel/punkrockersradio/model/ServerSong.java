/*
 * Holds the artist, title and numeric id of one song as the server reports it. Each field is null
 * until it is set.
 */
package net.dorvirel.punkrockersradio.model;

public final class ServerSong {
    private String artist;
    private Integer id;
    private String title;

    public final String getArtist() {
        return this.artist;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
