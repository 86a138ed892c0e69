/*
 * Wraps the gig list as an array, which stays null until set.
 */
package net.dorvirel.punkrockersradio.model;

public final class GigsInfo {
    private Gig[] dates;

    public final Gig[] getDates() {
        return this.dates;
    }

    public final void setDates(Gig[] dates) {
        this.dates = dates;
    }
}
