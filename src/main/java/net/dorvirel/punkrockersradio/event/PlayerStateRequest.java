package net.dorvirel.punkrockersradio.event;

/**
 * Event which requests for the current player state.
 *
 * <p>No other event data, just an empty dummy object.
 */
public final class PlayerStateRequest {
}
