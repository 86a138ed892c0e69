/*
 * Describes one scheduled show: start and end, title, moderator, teaser, info, image and link. Its
 * expanded flag is not a field. It lives in Schedule's static map, so the flag outlives this
 * object. It also applies to any other Show with the same title and start, such as a fresh copy
 * after the schedule is reloaded.
 */
package net.dorvirel.punkrockersradio.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class Show {
    private Date end;
    private String image;
    private String info;
    private String moderator;
    private Date start;
    private String teaser;
    private String title;
    private String url;

    public final Date getEnd() {
        return this.end;
    }

    // The expanded state is kept in a shared map, keyed by title and start time.
    public final boolean getExpanded() {
        // stringPlus writes a null title or start as the text null, so shows lacking both share
        // one entry. A missing key and a stored false both read as collapsed.
        return Schedule.Companion.getExpandList().containsKey(Intrinsics.stringPlus(this.title, this.start)) && Intrinsics.areEqual(Schedule.Companion.getExpandList().get(Intrinsics.stringPlus(this.title, this.start)), Boolean.valueOf(true));
    }

    public final String getImage() {
        return this.image;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getModerator() {
        return this.moderator;
    }

    public final Date getStart() {
        return this.start;
    }

    public final String getTeaser() {
        return this.teaser;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setEnd(Date end) {
        this.end = end;
    }

    public final void setExpanded(boolean expanded) {
        // Changing title or start afterwards leaves the old entry behind under its former key.
        // Nothing here removes entries.
        Schedule.Companion.getExpandList().put(Intrinsics.stringPlus(this.title, this.start), Boolean.valueOf(expanded));
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setModerator(String moderator) {
        this.moderator = moderator;
    }

    public final void setStart(Date start) {
        this.start = start;
    }

    public final void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
