/*
 * Watches a RecyclerView's scrolling and, once the visible rows reach the end of the adapter's
 * items, raises a running item limit by a fixed step and posts a LoadSongsRequest with the new
 * limit on the default EventBus. The loading and lastPage flags are public and are not set here:
 * while either is true, no request is posted. Only LinearLayoutManager layouts are handled.
 */
package net.dorvirel.punkrockersradio.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.dorvirel.punkrockersradio.event.LoadSongsRequest;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private int itemStep = 5;
    /**
     * Starts at 15, so the first request asks for 20 songs, the next for 25.
     */
    public int itemLimit = 15;
    public boolean loading;
    public boolean lastPage;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int visibleItemCount = linearLayoutManager.getChildCount();
            RecyclerView.Adapter adapter;
            int totalItemCount;
            if(recyclerView != null) {
                adapter = recyclerView.getAdapter();
            } else {
                adapter = null;
            }
            totalItemCount = adapter != null ? adapter.getItemCount() : 0;
            // at the end of the list: raise the limit and ask for more songs
            if (!loading && !lastPage) {
                // True when the last visible row is the adapter's last item, e.g. first visible 10
                // plus 5 visible rows against 15 items; the limit grows on every scroll event that
                // matches.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && visibleItemCount >= 0) {
                    itemLimit += itemStep;
                    LoadSongsRequest loadSongsRequest = new LoadSongsRequest(itemLimit);
                    org.greenrobot.eventbus.EventBus.getDefault().post(loadSongsRequest);
                }
            }
        }
    }
}
