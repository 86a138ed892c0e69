/*
 * Plays one internet radio stream through ExoPlayer and keeps its metadata current by polling an
 * info endpoint. Player events feed back into the class: an error or an ended stream rebuilds the
 * player through play(), and reaching READY calls refresh(), which asks scheduleLoading to fetch
 * stream info. Loading runs in a background coroutine. When the song id changes, it fetches gigs
 * for the current artist and the artwork, and reports each step to the MediaListener. Every load
 * attempt reschedules itself three seconds later, so polling continues while running is true and
 * the listener reports a stream change.
 */
package net.dorvirel.punkrockersradio.links

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import net.dorvirel.punkrockersradio.PrrApplication
import net.dorvirel.punkrockersradio.R
import net.dorvirel.punkrockersradio.model.Gig
import net.dorvirel.punkrockersradio.model.GigsInfo
import net.dorvirel.punkrockersradio.model.StreamInfo

import okhttp3.Request

class PunkrockersRadioMedia(private val context: Context, private var listener: MediaListener?) : Item {
    private val uri = Uri.parse(context.getString(R.string.radio_url))
    override fun getUri(): Uri = uri
    private var player: ExoPlayer? = null
    /**
     * Only unfollow sets this to true, and pause and stop clear it. It gates both metadata polling
     * and the artwork returned by getArtwork.
     */
    private var running = false
    private var streamInfo: StreamInfo? = null
    /**
     * Song id from the last handled load. It is null until the first successful load, so that
     * first load always counts as a change.
     */
    private var lastStreamId: Int? = null
    private var contentLength: Long? = null
    private var gigsInfo: GigsInfo? = null

    /**
     * Built lazily, so the first JSON parse creates it on the loader's background thread.
     */
    private val gson: Gson by lazy { createGson() }

    /**
     * Declared before the init block so it is already initialized when initPlayer attaches it.
     */
    private val playerListener = object : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            Log.i("Exo", "onPlayerError" +error)
            super.onPlayerError(error)
            // Recovers from an error by releasing and re-preparing a fresh player. play() leaves
            // playWhenReady false on the new player.
            play()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.i("Exo", "onPlayerStateChanged" +playbackState)
            super.onPlayerStateChanged(playWhenReady, playbackState)
            if (playbackState == Player.STATE_ENDED) {
                play()
            } else if (playbackState == Player.STATE_READY) {
                refresh()
            }
        }
    }

    init {
        Log.i("TimerTest", "PunkrockersRadioMedia.init")
        initPlayer()
    }

    /**
     * True while a Timer task is pending; a newer scheduleLoading call cancels that task first.
     */
    private val scheduled = AtomicBoolean(false)
    private var timer: Timer? = null
    /**
     * True while a load coroutine runs; scheduleLoading does nothing until the finally block
     * clears it.
     */
    private val loading = AtomicBoolean(false)
    private var image: Bitmap? = null

    private fun scheduleLoading(interval: Long?) {
        Log.i(TAG, "scheduleLoading $interval")
        if (running) {
            val info = listener?.currentInfo()

            // Reload only when nothing is known yet or the stream has changed
            if (info == null || info.streamChanged) {
                if (!loading.get()) {
                    // Cancels the pending task so only the most recent request's delay applies.
                    if (scheduled.get()) {
                        timer?.cancel()
                        timer?.purge()
                    }

                    scheduled.set(true)
                    timer = Timer()
                    // A null or 0 interval starts the load immediately. This is cheap on any
                    // thread because loadStreamInfo only launches a coroutine.
                    if (interval != null && interval != 0L) {
                        timer?.schedule(object : TimerTask() {
                            override fun run() {
                                loadStreamInfo()
                                scheduled.set(false)
                            }
                        }, interval)
                    } else {
                        loadStreamInfo()
                        scheduled.set(false)
                    }
                }
            }
        }
    }

    private fun loadGigs() {
        listener?.let { listener ->
            if (listener.currentInfo().gigsChanged) {
                val urlFormat = context.getString(R.string.gigs_url)
                // The subtitle is the artist, or the band as fallback. It is URL-encoded into the
                // query; an empty subtitle yields an empty parameter.
                val url = String.format(urlFormat, Uri.encode(this.subtitle))
                val request: Request? = Request.Builder()
                        .url(url)
                        .get()
                        .build()
                // A blocking call, made from inside loadStreamInfo's background coroutine.
                val response = PrrApplication.Companion.getHttpClient().newCall(request)?.execute()
                val body = response?.body()?.string()
                Log.i(TAG, body)

                if (response?.isSuccessful == true && body != null) {
                    gigsInfo = gson.fromJson(body, GigsInfo::class.java)
                    Log.i(TAG,"gigs: " + gigsInfo?.dates?.size)
                    Log.i("TimerTest", "PunkrockersRadioMedia.updateGigs")
                    this.listener?.onInfoChanged(MediaListener.InfoChanged(gigs = true))
                } else {
                    // A failed request drops old gigs so getGigs returns null instead of another
                    // artist's dates.
                    gigsInfo = null
                }
            }
        }
    }

    private fun loadImage() {
        listener?.let { listener ->

            if (listener.currentInfo().imageChanged) {
                // Uses the stream's image when present; otherwise it loads the bundled logo
                // bitmap.
                val arg = streamInfo?.image ?: loadDefaultImage()
                val target = Glide.with(context)
                        .asBitmap()
                        .placeholder(R.drawable.ic_place_holder)
                        .error(R.drawable.prr_logo)
                        .centerCrop()
                        .load(arg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .submit()

                // get() blocks until Glide finishes and throws on failure, which reaches
                // loadStreamInfo's catch. The copy is taken before clear(target) below, which lets
                // Glide reuse its own bitmap.
                image = target.get().copy(Bitmap.Config.ARGB_8888, false)
                Log.i("TimerTest", "PunkrockersRadioMedia.updateImage")
                this.listener?.onInfoChanged(MediaListener.InfoChanged(image = true))
                Glide.with(context).clear(target)
            }
        }
    }

    private fun loadStreamInfo() {
        Log.i(TAG, "loadStreamInfo true")
        GlobalScope.launch(Dispatchers.Default) {

            try {
                // Set inside the coroutine and cleared in finally, so the flag is reset even when
                // a request throws.
                loading.set(true)

                val request: Request? = Request.Builder()
                        .url(context.getString(R.string.info_url))
                        .head()
                        .build()

                val responseHead = PrrApplication.Companion.getHttpClient().newCall(request)?.execute()
                // A missing or non-numeric header gives null, which forces the full GET below.
                val responseContentLength = responseHead?.header("Content-Length", null)?.toLongOrNull()

                if (responseContentLength == null || responseContentLength != contentLength) {

                    val request2: Request? = Request.Builder()
                            .url(context.getString(R.string.info_url))
                            .get()
                            .build()
                    val response = PrrApplication.Companion.getHttpClient().newCall(request2)?.execute()
                    val body = response?.body()?.string()

                    if (response?.isSuccessful == true && body != null) {
                        streamInfo = gson.fromJson(body, StreamInfo::class.java)

                        Log.i(TAG, "loadStreamInfo")
                        // Example: with lastStreamId 12, a response id of 12 changes nothing. An
                        // id of 13 clears dates, notifies, reloads gigs and image, then stores 13.
                        // If gigs or image loading throws, 12 stays and the next poll retries.
                        if (lastStreamId == null || streamInfo?.lastTitle?.streamSong?.id != lastStreamId) {
                            Log.i(TAG, "loadStreamInfo change")
                            Log.i("TimerTest", "PunkrockersRadioMedia.updateStreamInfo")
                            // Cleared before notifying, so getGigs yields null while the new
                            // artist's gigs load.
                            gigsInfo?.dates = null
                            listener?.onInfoChanged(MediaListener.InfoChanged(true, true, true))
                            loadGigs()
                            loadImage()
                            lastStreamId = streamInfo?.lastTitle?.streamSong?.id
                        }
                    }
                } else {
                    Log.i(TAG, "Skip Loading")
                    scheduleLoading(3000)
                }
            } catch (ex: Exception) {
                Log.e("Player", "loadStreamInfo", ex)
            } finally {
                loading.set(false)
                // Runs after every attempt, failures included, which keeps polling at three-second
                // steps.
                scheduleLoading(3000)
            }
        }
    }

    private fun loadDefaultImage(): Bitmap? {
        return try {
            // Decoded afresh on every call; nothing caches the result.
            BitmapFactory.decodeResource(context.resources, R.drawable.prr_logo)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun initPlayer() {
        // Each call creates a new player. play() calls stop() first so the previous instance is
        // released.
        val player = SimpleExoPlayer.Builder(context).build()
        player.addListener(playerListener)
        this.player = player
    }

    override fun isFollowed(): Boolean {
        return running
    }

    /**
     * Only prepares the source. Audio starts when playWhenReady becomes true in unfollow.
     */
    override fun follow() {
        val streamSource = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(context, PrrApplication.Companion.getUserAgent()))
                .createMediaSource(uri)

        player?.prepare(streamSource)
    }

    override fun unfollow() {
        // The only place that sets running, which enables polling and the stream artwork.
        running = true
        player?.playWhenReady = true
        refresh()
        listener?.onPlaying()
    }

    override fun play() {
        // Rebuilds the player from scratch. Because stop clears running, polling halts until
        // unfollow runs.
        stop()
        initPlayer()
        follow()
        player?.playWhenReady = false
        refresh()
        listener?.onPaused()
    }

    override fun pause() {
        running = false
        player?.playWhenReady = false
        refresh()
        listener?.onPaused()
    }

    override fun stop() {
        running = false
        // Removed before release so the released player can no longer call back into play() or
        // refresh().
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    override fun getTitle(): String =
        streamInfo?.show ?: context.getString(R.string.app_name)

    override fun getSubtitle(): String {
            // Prefers the server song's artist. Otherwise it uses the band, treating the literal
            // string "false" as no band. If neither is set, it returns an empty string.
            return if (!streamInfo?.lastTitle?.serverSong?.artist.isNullOrBlank()) {
                streamInfo?.lastTitle?.serverSong?.artist.toString()
            } else if (streamInfo?.band != null && streamInfo?.band != "false") {
                streamInfo?.band.toString()
            } else {
                ""
            }
        }

    override fun getDescription(): String =
        streamInfo?.song ?: ""

    override fun getAuthor(): String =
        if (!streamInfo?.title.isNullOrBlank()) streamInfo?.title!! else ""

    /**
     * While not running, this always returns the bundled logo, even when stream artwork was
     * loaded.
     */
    override fun getArtwork(): Bitmap? = if (running) image ?: loadDefaultImage() else loadDefaultImage()

    override fun getLink(): String? {
            return streamInfo?.bio
        }

    override fun getLinks(): Array<MediaLink>? =
        streamInfo?.identifier

    override fun getGigs(): Array<Gig>? =
        gigsInfo?.dates

    /**
     * A missing id counts as 0, so for example id 5 enables the item and null disables it.
     */
    override fun isEnabled(): Boolean =
        (streamInfo?.lastTitle?.serverSong?.id ?: 0) > 0

    override fun getPosition(): Int? =
        streamInfo?.lastTitle?.serverSong?.id


    override fun refresh() {
        Log.i("TimerTest", "PunkrockersRadioMedia.updateInfo")
        listener?.onInfoChanged(MediaListener.InfoChanged(contextInfo = true))
        // A null interval means the load starts at once if running, the listener and loading
        // checks allow it.
        scheduleLoading(null)
    }

    companion object {
        /**
         * Inside the companion, javaClass is the companion's class, so the tag ends in
         * "$Companion".
         */
        private val TAG = javaClass.name

        /**
         * Dates parse as yyyy-MM-dd. The custom deserializer lets the info JSON's identifier field
         * become an Array<MediaLink>.
         */
        private fun createGson(): Gson {
            val gson = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .registerTypeAdapter(Array<MediaLink>::class.java, MediaLink.MediaLinkArrayDeserializer())
                    .create()
            return gson
        }
    }
}
