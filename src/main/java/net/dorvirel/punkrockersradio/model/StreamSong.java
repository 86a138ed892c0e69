package net.dorvirel.punkrockersradio.model;

/**
 * The song as the stream reports it; a new id means a new song. The id may be null if missing from
 * the JSON.
 */
public final class StreamSong {
    /**
     * Boxed, so null when absent; compare ids with equals, not ==.
     */
    private Integer id;

    public final Integer getId() {
        return this.id;
    }
}
