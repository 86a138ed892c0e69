/*
 * Drives the player's info screen: the artist image, artist and song text, a description, a gig
 * list, a grid of links and a song rating bar, all refreshed from EventBus messages. The fragment
 * registers on the default bus in onStart and posts a PlayerStateRequest so the player re-sends
 * its state; it unregisters in onStop. Playback, track and cover events feed updateImage,
 * updateView and updateGigs, which show either a followed PunkrockersRadioMedia item or a general
 * fallback. A user rating is stored at once, then posted as IndexRange by a delayed timer task,
 * and only if currentRating still matches the rated song.
 */
package net.dorvirel.punkrockersradio.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import net.dorvirel.punkrockersradio.AppIds
import net.dorvirel.punkrockersradio.PrrApplication
import net.dorvirel.punkrockersradio.R
import net.dorvirel.punkrockersradio.adapter.GigAdapter
import net.dorvirel.punkrockersradio.adapter.LinkAdapter
import net.dorvirel.punkrockersradio.util.SongRatings
import net.dorvirel.punkrockersradio.event.IndexRange
import net.dorvirel.punkrockersradio.event.PlaybackStarted
import net.dorvirel.punkrockersradio.event.PlaybackStopped
import net.dorvirel.punkrockersradio.event.PlayerStateRequest
import net.dorvirel.punkrockersradio.event.PlayToggleRequest
import net.dorvirel.punkrockersradio.event.CoverLoaded
import net.dorvirel.punkrockersradio.event.TrackChanged
import net.dorvirel.punkrockersradio.event.TrackEvent
import net.dorvirel.punkrockersradio.links.Item
import net.dorvirel.punkrockersradio.links.MediaLink
import net.dorvirel.punkrockersradio.links.MediaSource
import net.dorvirel.punkrockersradio.links.PunkrockersRadioMedia
import net.dorvirel.punkrockersradio.util.HtmlExtensionsKt
import net.dorvirel.punkrockersradio.util.PreferencesStore
import net.dorvirel.punkrockersradio.util.ViewExtensionsKt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InfoFragment : Fragment() {

    private val gigAdapter = GigAdapter()
    private val linkAdapter = LinkAdapter()
    /**
     * Starts with one column; updateView switches the span count between 1 and 2 as the link count
     * changes.
     */
    private val linksLayoutManager = GridLayoutManager(context, 1)
    /**
     * Lazy because resources are only reachable once the fragment is attached; the same list
     * instance is handed to the link adapter every time the general view is shown.
     */
    private val defaultLinks by lazy {
        mutableListOf<MediaLink>().apply {
            add(MediaLink(identifier = resources.getString(R.string.website_url), type = MediaLink.LinkType.WEBSITE))
            add(MediaLink(identifier = resources.getString(R.string.facebook_url), type = MediaLink.LinkType.FACEBOOK))
            add(MediaLink(identifier = resources.getString(R.string.dorvirel_url), type = MediaLink.LinkType.DORVIREL))
        }
    }

    /**
     * Position of the song on screen, or null in the general view; it is written on the main
     * thread and read from the timer thread by RatingTimerTask to decide whether a delayed rating
     * still applies.
     */
    private var currentRating: Int? = null

    private var ratingTimer: Timer? = null
    /**
     * A rating waits this long before it is sent, so quick changes collapse into one send.
     */
    private val ratingDelayMs = 3000L
    /**
     * True from scheduling until the task finishes, which tells applyRating that an earlier timer
     * must be cancelled first.
     */
    private val ratingPending = AtomicBoolean(false)

    companion object {
        @JvmStatic val TAG = javaClass.name
    }

    private fun updateGigs(item: Item?) {

        Log.i(TAG, "player updateGigs ${item?.isFollowed}")

        // Gigs appear only for a followed PunkrockersRadioMedia item; any other item, or null,
        // falls into the else branch.
        if (item is PunkrockersRadioMedia && item.isFollowed) {

            val gigs = item.gigs?.toList()

            Log.i(TAG, "Gigs: ${gigs?.size}")

            // A null or empty gig list hides both the heading and the on-tour image, while the
            // adapter still receives the list, null included.
            val hasGigs = !gigs.isNullOrEmpty()

            view?.findViewById<TextView>(AppIds.ViewId.textGigs)?.visibility =
                if (hasGigs) View.VISIBLE else View.GONE
            view?.findViewById<ImageView>(AppIds.ViewId.imageOnTour)?.visibility =
                if (hasGigs) View.VISIBLE else View.GONE

            gigAdapter.submitList(gigs)

        } else {

            Log.i(TAG, "player updateGigs Allgemein")
            view?.findViewById<TextView>(AppIds.ViewId.textGigs)?.visibility = View.GONE
            view?.findViewById<ImageView>(AppIds.ViewId.imageOnTour)?.visibility = View.GONE
            // An empty list clears any gigs left over from the previous track.
            gigAdapter.submitList(mutableListOf<Any>())
        }
    }

    private fun updateImage(playing: Boolean, image: Bitmap?) {

        // The !! means this must only run while the fragment's view exists.
        ViewExtensionsKt.fadeIn(view?.findViewById<ImageView>(AppIds.ViewId.imageArtist)!!)

        Log.i(TAG, "player updateImage $playing")

        // When stopped, the play drawable replaces the artwork.
        if (!playing) {

            Log.i(TAG, "player updateImage Allgemein")
            context?.let {

                Glide.with(this).load(ContextCompat.getDrawable(it, R.drawable.prr_play))
                    .into(view?.findViewById<ImageView>(AppIds.ViewId.imageArtist)!!)
            }

        } else if (view?.findViewById<ImageView>(AppIds.ViewId.imageArtist) != null) {

            // A null bitmap while playing leaves the previous image in place.
            image?.let {
                Glide.with(this).load(image).into(view?.findViewById<ImageView>(AppIds.ViewId.imageArtist)!!)
            }
        }
    }

    private fun updateView(item: Item?) {

        Log.i(TAG, "player updateView ${item?.isFollowed}")

        ViewExtensionsKt.fadeIn(view?.findViewById<TextView>(AppIds.ViewId.textArtist)!!)
        ViewExtensionsKt.fadeIn(view?.findViewById<TextView>(AppIds.ViewId.textSong)!!)
        ViewExtensionsKt.fadeIn(view?.findViewById<TextView>(AppIds.ViewId.textDescription)!!)

        if (item is PunkrockersRadioMedia && item.isFollowed) {

            view?.findViewById<TextView>(AppIds.ViewId.textArtist)?.text = item.subtitle
            // The description view is filled from item.link, with its line breaks converted and
            // the result parsed into styled text; a null link clears it.
            view?.findViewById<TextView>(AppIds.ViewId.textDescription)?.text =
                item.link?.let { HtmlExtensionsKt.toSpanned(HtmlExtensionsKt.withLineBreaks(it)) }

            // The song line is hidden when the description is null or blank, e.g. "" or "  ".
            view?.findViewById<TextView>(AppIds.ViewId.textSong)?.visibility =
                if (item.description.isNullOrBlank()) View.GONE else View.VISIBLE
            view?.findViewById<TextView>(AppIds.ViewId.textSong)?.text = item.description

            // Rating needs an enabled item with a known position; otherwise the prompt and the bar
            // are hidden.
            if (item.isEnabled && item.position != null) {

                view?.findViewById<TextView>(AppIds.ViewId.textRate)?.visibility = View.VISIBLE
                view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)?.visibility = View.VISIBLE
                // A stored rating makes the bar read-only and shows it, e.g. position 42 stored as
                // 4 shows four stars; with none, the bar resets to zero and accepts input.
                SongRatings.Companion.getRating(item.position!!)?.let {

                    view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)!!.setIsIndicator(true)
                    view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)!!.rating = it.toFloat()

                } ?: run {

                    view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)!!.progress = 0
                    view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)?.setIsIndicator(false)
                }

            } else {

                view?.findViewById<TextView>(AppIds.ViewId.textRate)?.visibility = View.GONE
                view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)?.visibility = View.GONE
            }

            // Set even when rating is hidden, so applyRating only acts when this position is
            // non-null.
            currentRating = item.position

            linkAdapter.submitList(item.links?.toList())
            // Five or more links use two columns, e.g. 6 links fill 3 rows of 2, while 4 links
            // stay in one column.
            linksLayoutManager.spanCount = if (linkAdapter.itemCount >= 5) 2 else 1
            linkAdapter.notifyDataSetChanged()

        } else {

            Log.i(TAG, "player updateView Allgemein")

            view?.findViewById<TextView>(AppIds.ViewId.textArtist)?.text = getString(R.string.app_name)
            view?.findViewById<TextView>(AppIds.ViewId.textDescription)?.text = getString(R.string.app_info)

            // The general view always falls back to the three default links in one column and
            // clears currentRating, so rating input is ignored.
            linkAdapter.submitList(defaultLinks)
            linksLayoutManager.spanCount = 1

            view?.findViewById<TextView>(AppIds.ViewId.textSong)?.visibility = View.GONE
            view?.findViewById<TextView>(AppIds.ViewId.textRate)?.visibility = View.GONE
            view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)?.visibility = View.GONE
            currentRating = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // Runs after the activity exists, so the title and all view wiring are set up here.
        activity?.title = getString(R.string.app_name)

        view?.findViewById<ImageView>(AppIds.ViewId.imageArtist)!!.setOnClickListener(RadioClickListener)
        view?.findViewById<ImageView>(AppIds.ViewId.imageOnTour)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Posted so the scroll runs after the pending layout pass, when the gig heading's
                // top offset is known.
                view?.findViewById<ScrollView>(AppIds.ViewId.scrollView)!!.post {

                    view?.findViewById<ScrollView>(AppIds.ViewId.scrollView)!!.smoothScrollTo(
                            0,
                            view?.findViewById<TextView>(AppIds.ViewId.textGigs)!!.top
                    )
                }
            }
        })

        view?.findViewById<RecyclerView>(AppIds.ViewId.listGigs)!!.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        view?.findViewById<RecyclerView>(AppIds.ViewId.listGigs)!!.adapter = gigAdapter

        linksLayoutManager.orientation = GridLayoutManager.VERTICAL
        view?.findViewById<RecyclerView>(AppIds.ViewId.listLinks)!!.layoutManager = linksLayoutManager
        view?.findViewById<RecyclerView>(AppIds.ViewId.listLinks)!!.adapter = linkAdapter
        // Default links show until the first player event arrives.
        linkAdapter.submitList(defaultLinks)

        // The rating set from code in updateView also reaches this listener, but with fromUser
        // false, so only touches start a rating.
        view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)?.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->

            if (fromUser) {

                applyRating(rating, currentRating)
            }
        }
    }

    override fun onStart() {

        super.onStart()
        EventBus.getDefault().register(this)
        // Posted after registering so the reply can reach this fragment.
        EventBus.getDefault().post(PlayerStateRequest())
    }

    override fun onStop() {

        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * All handlers run on the main thread, so they may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: TrackEvent) {

        Log.i(TAG, "GigsChanged")
        updateGigs(message.track)
    }

    /**
     * The image, text and gigs are refreshed in that order from the same track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: PlaybackStarted) {

        updateImage(true, message.track?.artwork)
        updateView(message.track)
        updateGigs(message.track)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: PlaybackStopped) {

        Log.i(TAG, "player Stopped")
        updateImage(false, null)
        updateView(message.track)
        updateGigs(message.track)
    }

    /**
     * Cover art can arrive later than the playback event and only replaces the image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: CoverLoaded) {

        updateImage(message.playing, message.cover)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: TrackChanged) {

        updateView(message.track)
    }

    private object RadioClickListener : View.OnClickListener {

        override fun onClick(v: View?) {

            // Each tap posts a toggle request for the same fixed source; the fragment itself keeps
            // no play state.
            EventBus.getDefault().post(PlayToggleRequest(MediaSource("1", MediaSource.SourceType.PunkrockersRadio)))

        }
    }

    /**
     * Runs on the Timer's background thread, not the main thread.
     */
    private inner class RatingTimerTask(
            private val rating: Int,
            private val current: Int)
        : TimerTask() {

        override fun run() {

            Log.i(TAG, "Send rating: $rating")

            // Only send if the rated song is still the current one
            if (current == currentRating) {

                // Sends the song position and its rating in one event.
                EventBus.getDefault().post(IndexRange(current, rating))

                // View changes are moved to the main thread because the timer thread must not
                // touch views; the bar becomes read-only and fades from full to zero opacity over
                // 200 ms.
                GlobalScope.launch(Dispatchers.Main) {

                    view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)?.setIsIndicator(true)
                    val animate = AlphaAnimation(1f, 0f)
                    animate.duration = 200

                    view?.findViewById<AppCompatRatingBar>(AppIds.ViewId.ratingBar)?.startAnimation(animate)
                }
            }

            // Cleared whether or not the rating was sent, so the next rating does not cancel a
            // finished timer.
            ratingPending.set(false)
        }
    }

    // Stores the rating right away and sends it after a delay; a newer rating replaces a pending one
    private fun applyRating(rating: Float, current: Int?) {

        // With no current position there is nothing to store or send.
        current ?: return

        // Fractional stars round down, e.g. 3.5 becomes 3.
        val ratingInt = floor(rating).toInt()

        if (ratingPending.get()) {

            // Cancelling the earlier timer means only the latest rating is sent: rating 2 then 4
            // within three seconds posts just IndexRange(position, 4).
            ratingTimer?.cancel()
            ratingTimer?.purge()
        }

        ratingPending.set(true)
        // A cancelled java.util.Timer cannot schedule again, so every rating gets a new one.
        ratingTimer = Timer()

        // Stored before the delay, so the rating survives even if the song changes and the send is
        // skipped.
        SongRatings.Companion.getRatings()[current] = ratingInt
        // The whole ratings map is serialized to JSON and written to preferences on every call.
        PrrApplication.Companion.getPrefs().run { ratings.setValue(this, PreferencesStore.properties[1], SongRatings.Companion.getGson().toJson(SongRatings.Companion.getRatings())) }

        ratingTimer?.schedule(RatingTimerTask(ratingInt, current), ratingDelayMs)
    }
}
