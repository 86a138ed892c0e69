package net.dorvirel.punkrockersradio.event;

/**
 * Event which requests to load the shows.
 *
 * <p>No other event data, just an empty dummy object.
 *
 * @see LoadSongsRequest
 * @see PlayerStateRequest
 */
public final class LoadShowsRequest {
}
