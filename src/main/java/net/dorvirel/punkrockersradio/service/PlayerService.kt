/*
 * Runs the radio media inside an Android service and turns what the media reports into EventBus
 * events and a notification. Intents built by send carry an Action name that onStartCommand maps
 * back to a step, and any step that needs the media creates it through media(). The media calls
 * back into onInfoChanged, onPlaying and onPaused, which post nothing once onDestroy has cleared
 * the media field. Reported changes are merged under the service's lock into info, which
 * currentInfo hands out. Each report posts only the events for its own flags and then redraws the
 * notification.
 */
package net.dorvirel.punkrockersradio.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import net.dorvirel.punkrockersradio.MainActivity
import net.dorvirel.punkrockersradio.R
import net.dorvirel.punkrockersradio.broadcast.Dismiss
import net.dorvirel.punkrockersradio.broadcast.PlayOrPause
import net.dorvirel.punkrockersradio.event.CoverLoaded
import net.dorvirel.punkrockersradio.event.PlaybackStarted
import net.dorvirel.punkrockersradio.event.PlaybackStopped
import net.dorvirel.punkrockersradio.event.TrackChanged
import net.dorvirel.punkrockersradio.event.TrackEvent
import net.dorvirel.punkrockersradio.links.MediaListener
import net.dorvirel.punkrockersradio.links.PunkrockersRadioMedia
import org.greenrobot.eventbus.EventBus

/**
 * Owns the one radio media, carries out the actions sent to it, posts the player's state on the
 * EventBus and shows it in a notification, in the foreground while playing.
 */
class PlayerService : Service(), MediaListener {

    /**
     * Each constant's name is the intent action string, so renaming one changes what send writes
     * and what Action.valueOf must read back.
     */
    enum class Action { START, PLAY_OR_PAUSE, REQUEST_DATA, DISMISS_NOTIFICATION }

    /**
     * Null before the first media() call and again after onDestroy; the callbacks check it to
     * decide whether to post anything.
     */
    private var media: PunkrockersRadioMedia? = null
    /**
     * Starts with every flag false and only gains flags, because onInfoChanged ORs each report
     * into it.
     */
    private var info = MediaListener.InfoChanged()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        running = true
        // Notification channels exist from Android O on. IMPORTANCE_LOW shows the notification
        // without a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager().createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
    }

    override fun onDestroy() {
        running = false
        media?.stop()
        // a load still under way reports to no one
        media = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // valueOf throws IllegalArgumentException for an action string that matches no constant;
        // an intent without an action takes the null branch and changes nothing.
        when (intent?.action?.let { Action.valueOf(it) }) {
            // A START that finds the media made answers with the state, so a recreated screen gets it.
            Action.START -> if (media == null) media() else postState()
            // The extra, when given, names this same radio media.
            Action.PLAY_OR_PAUSE -> media().let { if (it.isFollowed) it.pause() else it.unfollow() }
            Action.REQUEST_DATA -> postState()
            Action.DISMISS_NOTIFICATION -> {
                // stopForeground(true) removes a notification still held in the foreground, and
                // cancel removes one that was posted by notify while paused.
                stopForeground(true)
                notificationManager().cancel(NOTIFICATION_ID)
            }
            null -> {}
        }
        // With START_NOT_STICKY, a service the system kills is not restarted until a new intent
        // arrives.
        return START_NOT_STICKY
    }

    /**
     * The media, made and prepared paused on first use.
     */
    private fun media(): PunkrockersRadioMedia = media ?: PunkrockersRadioMedia(this, this).also {
        media = it
        it.play()
    }

    /**
     * Calls media(), so a REQUEST_DATA that arrives before any START still creates the media.
     * Posts the play state first, then the track, then the cover.
     */
    private fun postState() {
        val media = media()
        val bus = EventBus.getDefault()
        bus.post(if (media.isFollowed) PlaybackStarted(media) else PlaybackStopped(media))
        bus.post(TrackChanged(media))
        bus.post(CoverLoaded(media.isFollowed, media.artwork))
    }

    /**
     * Uses the same lock as the merge in onInfoChanged, so two reports arriving together both end
     * up in the merged value.
     */
    @Synchronized
    override fun currentInfo(): MediaListener.InfoChanged = info

    override fun onInfoChanged(info: MediaListener.InfoChanged) {
        synchronized(this) {
            // Example: if the merged value has stream set and the report has image set, the new
            // merged value has stream and image set, and gigs stays unset.
            this.info = MediaListener.InfoChanged(this.info.streamChanged || info.streamChanged,
                    this.info.gigsChanged || info.gigsChanged, this.info.imageChanged || info.imageChanged)
        }
        val media = media ?: return
        val bus = EventBus.getDefault()
        // Posts from the report, not from the merged value, so in the example above only
        // CoverLoaded is posted.
        if (info.streamChanged) bus.post(TrackChanged(media))
        if (info.gigsChanged) bus.post(TrackEvent(media))
        if (info.imageChanged) bus.post(CoverLoaded(media.isFollowed, media.artwork))
        updateNotification(media)
    }

    override fun onPlaying() {
        media?.let { EventBus.getDefault().post(PlaybackStarted(it)) }
    }

    override fun onPaused() {
        media?.let { EventBus.getDefault().post(PlaybackStopped(it)) }
    }

    private fun notificationManager() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun updateNotification(media: PunkrockersRadioMedia) {
        // FLAG_IMMUTABLE exists from Android M on; before that, no flag is passed.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        val playing = media.isFollowed
        // The action shows stop while playing and play while paused. Tapping the action broadcasts
        // to PlayOrPause, removing the notification broadcasts to Dismiss, and tapping its body
        // opens MainActivity.
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_play_arrow_24px)
                .setContentTitle(media.title)
                .setContentText(media.subtitle)
                .setLargeIcon(media.artwork)
                .addAction(if (playing) R.drawable.ic_baseline_stop_24px else R.drawable.ic_baseline_play_arrow_24px,
                        getString(if (playing) R.string.stop else R.string.play),
                        PendingIntent.getBroadcast(this, 0, Intent(this, PlayOrPause::class.java), flags))
                .setDeleteIntent(PendingIntent.getBroadcast(this, 1, Intent(this, Dismiss::class.java), flags))
                .setContentIntent(PendingIntent.getActivity(this, 2, Intent(this, MainActivity::class.java), flags))
                .build()
        // While playing, the notification makes the service a foreground service. When paused,
        // stopForeground(false) leaves the foreground but keeps the notification, and notify
        // replaces it under the same id.
        if (playing) {
            startForeground(NOTIFICATION_ID, notification)
        } else {
            stopForeground(false)
            notificationManager().notify(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        private const val CHANNEL_ID = "player"
        private const val NOTIFICATION_ID = 1
        private const val EXTRA_SOURCE = "source"

        /**
         * Volatile because isServiceRunning is static and can be read from any thread, not only
         * the one running onCreate and onDestroy.
         */
        @Volatile
        private var running = false

        /**
         * True from the service's creation to its end.
         */
        @JvmStatic
        fun isServiceRunning() = running

        /**
         * Starts the service with the action and the extra (a MediaSource or null).
         */
        fun send(context: Context, action: Action, extra: Parcelable?) {
            // The action travels as its name, and onStartCommand parses it back with valueOf.
            context.startService(Intent(context, PlayerService::class.java).setAction(action.name).putExtra(EXTRA_SOURCE, extra))
        }
    }
}
