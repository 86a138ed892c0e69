/*
 * Renders shows in a RecyclerView with two row layouts. getItemViewType reports 1 for an expanded
 * show and 0 otherwise, and onCreateViewHolder turns that number into the expanded or collapsed
 * layout. onBindViewHolder stores the show on its ShowViewHolder and fills the day, title,
 * moderator and time texts, plus the teaser, info and calendar views when the holder has them. It
 * also loads the show image through Glide and fades the row in. ListAdapter diffs submitted lists
 * with ShowDiffCallback, so unchanged shows keep their bound rows when a new list arrives.
 */
package net.dorvirel.punkrockersradio.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;
import java.util.Date;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.adapter.viewholders.ShowViewHolder;
import net.dorvirel.punkrockersradio.adapter.viewholders.CalendarClickListener;
import net.dorvirel.punkrockersradio.model.Show;
import net.dorvirel.punkrockersradio.util.DateExtensionsKt;
import net.dorvirel.punkrockersradio.util.HtmlExtensionsKt;
import net.dorvirel.punkrockersradio.util.ViewExtensionsKt;

public final class ShowAdapter extends ListAdapter {
    public static final Marker Companion = new Marker();
    private static final ShowDiffCallback diffCallback = new ShowDiffCallback();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // View type 0 is a collapsed show, anything else the expanded layout.
        if (i == 0) {
            // The parameter is reused to hold the layout id; view type 1, the only other value
            // getItemViewType returns, selects the expanded layout.
            i = R.layout.listitem_show;
        } else {
            i = R.layout.listitem_show_expanded;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "v");
        return new ShowViewHolder(view);
    }

    public ShowAdapter() {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ShowViewHolder showViewHolder = (ShowViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(showViewHolder, "holder");
        Object item = getItem(i);
        Intrinsics.checkExpressionValueIsNotNull(item, "getItem(position)");
        Show show = (Show) item;
        Intrinsics.checkParameterIsNotNull(show, "item");
        // Replaces whatever show a recycled holder held before.
        showViewHolder.show = show;
        TextView dayText = showViewHolder.dayText;
        Intrinsics.checkExpressionValueIsNotNull(dayText, "textDay");
        // Stays empty when the show has no end, so only the start time is shown.
        String endTime = "";
        Date start = show.getStart();
        // A missing start leaves the day text empty, because TextView shows null text as nothing.
        // The pattern gives an abbreviated weekday, then a two-digit day and month, each followed
        // by a dot.
        dayText.setText((CharSequence) (start != null ? DateExtensionsKt.formatDate(start, "EEE dd.MM.") : null));
        TextView teaserText = showViewHolder.teaserText;
        // Teaser, info and calendar views are null-checked because a holder may lack them, so a
        // layout without these views still binds.
        if (teaserText != null) {
            String teaser = show.getTeaser();
            teaserText.setText((CharSequence) (teaser != null ? HtmlExtensionsKt.toSpanned(teaser) : null));
        }
        TextView infoText = showViewHolder.infoText;
        if (infoText != null) {
            String info = show.getInfo();
            infoText.setText((CharSequence) (info != null ? HtmlExtensionsKt.toSpanned(info) : null));
        }
        TextView titleText = showViewHolder.titleText;
        Intrinsics.checkExpressionValueIsNotNull(titleText, "textTitle");
        titleText.setText((CharSequence) show.getTitle());
        TextView moderatorText = showViewHolder.moderatorText;
        Intrinsics.checkExpressionValueIsNotNull(moderatorText, "textModerator");
        Context context = showViewHolder.moderatorText.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "textModerator.context");
        String string = context.getResources().getString(R.string.schedule_moderator);
        Intrinsics.checkExpressionValueIsNotNull(string, "textModerator.context.re\u2026tring.schedule_moderator)");
        Object[] formatArgs = new Object[]{show.getModerator()};
        // The moderator is put into the localized format string; Arrays.copyOf only copies the
        // argument array before it is passed as varargs.
        string = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(string, "java.lang.String.format(format, *args)");
        moderatorText.setText((CharSequence) string);
        TextView timeText = showViewHolder.timeText;
        Intrinsics.checkExpressionValueIsNotNull(timeText, "textTime");
        Date showStart = show.getStart();
        String formatDate = showStart != null ? DateExtensionsKt.formatDate(showStart, "HH:mm") : "";
        Date end = show.getEnd();
        if (end != null) {
            endTime = DateExtensionsKt.formatDate(end, " - HH:mm");
        }
        // The end pattern carries its own " - " separator, so plain concatenation works. A start
        // of 20:00 and an end of 22:00 give "20:00 - 22:00", no end gives "20:00", and an end
        // without a start gives " - 22:00".
        timeText.setText(Intrinsics.stringPlus(formatDate, endTime));
        TextView calendarText = showViewHolder.calendarText;
        if (calendarText != null) {
            // A new listener is attached on every bind, pairing the holder with the current show,
            // so a recycled row's calendar action uses the show it now displays.
            calendarText.setOnClickListener(new CalendarClickListener(showViewHolder, show));
        }
        ImageView showImage = showViewHolder.showImage;
        Intrinsics.checkExpressionValueIsNotNull(showImage, "imageShow");
        // into replaces any pending load on the same image view, so a recycled row does not end up
        // with the previous show's image. The result is center-cropped and cached on disk with
        // Glide's automatic strategy.
        Glide.with(showImage.getContext()).load(show.getImage()).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(showViewHolder.showImage);
        // The fade-in runs on every bind, including rebinds of a row already on screen.
        ViewExtensionsKt.fadeIn(showViewHolder.rootView);
    }

    @Override
    public final int getItemViewType(int i) {
        // The view type follows the show's expanded flag, so flipping the flag makes RecyclerView
        // bind that position in a holder of the other layout.
        return ((Show) getItem(i)).getExpanded() ? 1 : 0;
    }

    public static final class Marker {
        private Marker() {
        }
    }
}
