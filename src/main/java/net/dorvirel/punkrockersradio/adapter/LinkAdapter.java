/*
 * Shows media links as icon buttons in a RecyclerView. ListAdapter diffs submitted lists through
 * the shared LinkDiffCallback, and onCreateViewHolder inflates the link row into a LinkViewHolder.
 * onBindViewHolder then picks the button's icon from the link type and labels the button with the
 * link's url.
 */
package net.dorvirel.punkrockersradio.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.adapter.viewholders.LinkViewHolder;
import net.dorvirel.punkrockersradio.links.MediaLink;

public final class LinkAdapter extends ListAdapter {
    public static final Marker Companion = new Marker();
    private static final LinkDiffCallback diffCallback = new LinkDiffCallback();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated without attaching, leaving RecyclerView to add the row when it lays it out.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_link, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "v");
        return new LinkViewHolder(view);
    }

    public LinkAdapter() {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LinkViewHolder linkViewHolder = (LinkViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(linkViewHolder, "holder");
        Object item = getItem(i);
        Intrinsics.checkExpressionValueIsNotNull(item, "getItem(position)");
        MediaLink mediaLink = (MediaLink) item;
        Intrinsics.checkParameterIsNotNull(mediaLink, "item");
        // Replaces the link a recycled holder showed before.
        linkViewHolder.item = mediaLink;
        ImageButton linkButton = linkViewHolder.linkButton;
        // Pick the icon that matches the link's service; anything else gets a generic globe.
        int iconRes;
        // A switch on an enum throws NullPointerException when the value is null, so every bound
        // link needs a non-null type.
        switch (mediaLink.type) {
            case FACEBOOK:
                iconRes = R.drawable.ic_facebook_app_symbol;
                break;
            case DORVIREL:
                iconRes = R.drawable.ic_bierschinkenlogo;
                break;
            case BANDCAMP:
                iconRes = R.drawable.ic_bandcamp_icon;
                break;
            case DISCOGS:
                iconRes = R.drawable.ic_discogs;
                break;
            case LASTFM:
                iconRes = R.drawable.ic_lastfm_logo;
                break;
            default:
                iconRes = R.drawable.ic_public_black_24dp;
                break;
        }
        // Set on every bind, so a recycled button does not keep the previous link's icon.
        linkButton.setImageResource(iconRes);
        ImageButton imageButton = linkViewHolder.linkButton;
        Intrinsics.checkExpressionValueIsNotNull(imageButton, "buttonLink");
        // The url doubles as the content description, which is what accessibility services read
        // aloud for this icon-only button.
        imageButton.setContentDescription((CharSequence) mediaLink.getUrl());
        // TooltipCompat shows the same url as a tooltip on long press or hover, and brings that
        // behaviour to older platform versions.
        TooltipCompat.setTooltipText(linkViewHolder.linkButton, mediaLink.getUrl());
    }

    @Override
    public final int getItemViewType(int i) {
        // One layout serves every link, so the single view type 0 is reported.
        return 0;
    }

    public static final class Marker {
        private Marker() {
        }
    }
}
