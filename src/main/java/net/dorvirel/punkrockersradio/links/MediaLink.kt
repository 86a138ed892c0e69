package net.dorvirel.punkrockersradio.links

import com.google.a.j
import com.google.a.k
import com.google.a.n
import net.dorvirel.punkrockersradio.links.MediaLink.LinkType.*

class MediaLink private constructor(private val identifier: String, @JvmField val type: LinkType, private val title: String) {


    // The title defaults to the identifier.
    constructor(identifier: String, type: LinkType) : this(identifier, type, identifier)

    val url: String
        get() = if (type == FACEBOOK && !identifier.contains("facebook.com")) {
            "https://www.facebook.com/$identifier"
        } else identifier

    class MediaLinkArrayDeserializer : j<Array<MediaLink>> {

        override fun a(json: k?): Array<MediaLink>? {
            return parseLinks(json)
        }

        private fun parseLinks(element: k?): Array<MediaLink>? {
            // A null element yields null instead of an empty array, so callers must handle both.
            if (element == null)
                return null

            try {
                val links = ArrayList<MediaLink>()
                // Any failure, such as the element not being an n or a value lacking a string
                // form, is caught below and makes the whole result null, not a partial list.
                for ((key, value) in (element as n).a.entries) {
                    // Unknown keys are skipped, so only the six listed keys produce links.
                    val link = when (key) {
                        "bandcamp" -> MediaLink(value.b(), BANDCAMP)
                        "discogs" -> MediaLink(value.b(), DISCOGS)
                        "facebook" -> MediaLink(value.b(), FACEBOOK)
                        "website" -> MediaLink(value.b(), WEBSITE)
                        "last-fm" -> MediaLink(value.b(), LASTFM)
                        "dorvirel" -> MediaLink(value.b(), DORVIREL)
                        else -> null
                    }

                    if (link != null) {
                        links.add(link)
                    }
                }
                return links.toTypedArray()
            } catch (ignored: Exception) {
            }

            return null
        }
    }

    override fun toString(): String {
        return "MediaLink[$url, $type]"
    }


    enum class LinkType {
        WEBSITE,
        FACEBOOK,
        DORVIREL,
        BANDCAMP,
        DISCOGS,
        LASTFM
    }
}
