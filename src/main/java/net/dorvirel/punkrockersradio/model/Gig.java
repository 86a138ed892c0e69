/*
 * Holds one concert date (start and end, festival or venue, town, link and id) and turns it into
 * display text. getHasMultipleDays decides whether getFullDate prints a date range or a single
 * day. getPlace prefers the festival name over the venue.
 */
package net.dorvirel.punkrockersradio.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

import net.dorvirel.punkrockersradio.util.DateExtensionsKt;

public final class Gig {

    private Date end;
    private String festival;
    private Integer id;
    private String link;
    private Date start;
    private String town;
    private String venue;

    public final Date getEnd() {
        return this.end;
    }

    public final String getFestival() {
        return this.festival;
    }

    /**
     * Several days print as "weekday, dd.MM. - weekday, dd.MM.yyyy", with the year only on the
     * end. Otherwise only start is formatted and end is ignored.
     */
    public final String getFullDate() {
        if (getHasMultipleDays()) {
            StringBuilder stringBuilder = new StringBuilder();
            Date date = this.start;
            // Never true here, because getHasMultipleDays already returned true only with both
            // dates set.
            if (date == null) {
                Intrinsics.throwNpe();
            }
            stringBuilder = stringBuilder.append(DateExtensionsKt.formatDate(date, "EEE, dd.MM."));
            stringBuilder.append(" - ");
            date = this.end;
            if (date == null) {
                Intrinsics.throwNpe();
            }
            stringBuilder.append(DateExtensionsKt.formatDate(date, "EEE, dd.MM.yyyy"));
            return stringBuilder.toString();
        }
        // Reached when end is null or equals start; a null start throws a NullPointerException.
        Date date = this.start;
        if (date == null) {
            Intrinsics.throwNpe();
        }
        return DateExtensionsKt.formatDate(date, "EEE, dd.MM.yyyy");
    }

    /**
     * Date equality compares milliseconds, so a start and end on the same day but at different
     * times still count as multiple days.
     */
    public final boolean getHasMultipleDays() {
        Date date = this.end;
        if (date == null) {
            return false;
        }
        date = this.start;
        if (date == null) {
            return false;
        }
        if (Intrinsics.areEqual(this.start, this.end)) {
            return false;
        }
        return true;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getLink() {
        return this.link;
    }

    /**
     * A non-null festival wins even if it is empty; otherwise the venue is returned, which may be
     * null.
     */
    public final String getPlace() {
        return this.festival != null ? this.festival : this.venue;
    }

    public final Date getStart() {
        return this.start;
    }

    public final String getTown() {
        return this.town;
    }

    public final String getVenue() {
        return this.venue;
    }

    public final void setEnd(Date end) {
        this.end = end;
    }

    public final void setFestival(String festival) {
        this.festival = festival;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setStart(Date start) {
        this.start = start;
    }

    public final void setTown(String town) {
        this.town = town;
    }

    public final void setVenue(String venue) {
        this.venue = venue;
    }
}
