/*
 * Holds a row's single link button and posts a LinkClicked event on the default EventBus when it
 * is tapped. The link comes from the button's content description, not from the item field.
 */
package net.dorvirel.punkrockersradio.adapter.viewholders;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.event.LinkClicked;
import net.dorvirel.punkrockersradio.links.MediaLink;

public final class LinkViewHolder extends RecyclerView.ViewHolder {
    public final ImageButton linkButton;
    public MediaLink item;
    private View rootView;


    public LinkViewHolder(View view) {
        super(view);
        rootView = view;
        this.linkButton = (ImageButton) rootView.findViewById(R.id.buttonLink);
        // the button's content description holds the link to open
        linkButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Whoever binds the row must set the content description first, since toString is
                // called on it directly. Reading it from the clicked view sends whatever was bound
                // last.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LinkClicked(it.getContentDescription().toString()));
            }
        }));
    }
}
