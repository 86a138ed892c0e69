/*
 * Lets DiffUtil match links between an old and a new list, so LinkAdapter rebinds only rows whose
 * link is new, gone or moved.
 */
package net.dorvirel.punkrockersradio.adapter;

import kotlin.jvm.internal.Intrinsics;

import net.dorvirel.punkrockersradio.links.MediaLink;

// Links are compared by their url.
public final class LinkDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        MediaLink oldLink = (MediaLink) oldItem;
        MediaLink newLink = (MediaLink) newItem;
        Intrinsics.checkParameterIsNotNull(oldLink, "oldItem");
        Intrinsics.checkParameterIsNotNull(newLink, "newItem");
        // areEqual is null-safe, so two links with null urls are treated as the same item.
        return Intrinsics.areEqual(oldLink.getUrl(), newLink.getUrl());
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        MediaLink oldLink = (MediaLink) oldItem;
        MediaLink newLink = (MediaLink) newItem;
        Intrinsics.checkParameterIsNotNull(oldLink, "oldItem");
        Intrinsics.checkParameterIsNotNull(newLink, "newItem");
        // Contents reduce to the url, so a link whose type changes while its url stays the same is
        // not rebound and keeps its old icon.
        return Intrinsics.areEqual(oldLink.getUrl(), newLink.getUrl());
    }
}
