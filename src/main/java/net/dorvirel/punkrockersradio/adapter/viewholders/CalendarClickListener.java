/*
 * Passes the holder and show it was built with to ShowViewHolder.addToCalendar on each click. The
 * show is fixed when the listener is made, so it does not follow later rebinds.
 */
package net.dorvirel.punkrockersradio.adapter.viewholders;

import android.view.View;

import net.dorvirel.punkrockersradio.model.Show;

public final class CalendarClickListener implements View.OnClickListener {
    final ShowViewHolder holder;
    final Show show;

    public CalendarClickListener(ShowViewHolder holder, Show show) {
        this.holder = holder;
        this.show = show;
    }

    @Override
    public void onClick(View v) {
        ShowViewHolder.addToCalendar(holder, show);
    }

}
