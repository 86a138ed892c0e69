/*
 * Pairs the song the server reports last with the one read from the stream. Either may be null
 * when the source gives none.
 */
package net.dorvirel.punkrockersradio.model;

public final class LastTitle {
    // Field names match the JSON keys.
    private ServerSong ServerSong;
    private StreamSong StreamSong;

    public final ServerSong getServerSong() {
        return this.ServerSong;
    }

    public final StreamSong getStreamSong() {
        return this.StreamSong;
    }

    public final void setServerSong(ServerSong serverSong) {
        this.ServerSong = serverSong;
    }

    public final void setStreamSong(StreamSong streamSong) {
        this.StreamSong = streamSong;
    }
}
