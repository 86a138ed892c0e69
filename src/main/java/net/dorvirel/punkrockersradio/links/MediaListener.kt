package net.dorvirel.punkrockersradio.links

/**
 * Receives what a media reports: that it plays or pauses, and which parts of its info changed.
 */
interface MediaListener {

    /**
     * All changes reported so far, merged into one: a flag once set stays set.
     */
    fun currentInfo(): InfoChanged

    /**
     * Gets only the parts this report flags; currentInfo holds the merged flags.
     */
    fun onInfoChanged(info: InfoChanged)

    fun onPlaying()

    fun onPaused()

    /**
     * Which parts of the info changed. A change of context (play, pause, player ready) counts as all
     * of them changed.
     */
    class InfoChanged(stream: Boolean = false, gigs: Boolean = false, image: Boolean = false, contextInfo: Boolean = false) {
        // contextInfo is not kept: it only sets the three flags, so a merge can rebuild from them
        // alone.
        val streamChanged = stream || contextInfo
        val gigsChanged = gigs || contextInfo
        val imageChanged = image || contextInfo
    }
}
