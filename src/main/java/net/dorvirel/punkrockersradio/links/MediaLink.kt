/*
 * Turns a JSON object of named links into an array of MediaLink values, each tagged with a
 * LinkType, and builds the URL to open for each. The deserializer maps each known key to a type,
 * and url later adds a prefix only for Facebook identifiers.
 */
package net.dorvirel.punkrockersradio.links

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import net.dorvirel.punkrockersradio.links.MediaLink.LinkType.*

class MediaLink private constructor(private val identifier: String, @JvmField val type: LinkType, private val title: String) {


    // Uses the identifier as the title as well.
    constructor(identifier: String, type: LinkType) : this(identifier, type, identifier)

    val url: String
        get() = if (type == FACEBOOK && !identifier.contains("facebook.com")) {
            "https://www.facebook.com/$identifier"
        } else identifier

    class MediaLinkArrayDeserializer : JsonDeserializer<Array<MediaLink>> {

        /**
         * typeOfT and context are ignored, and a null element yields a null array.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Array<MediaLink>? {
            return parseLinks(json)
        }

        private fun parseLinks(element: JsonElement?): Array<MediaLink>? {
            if (element == null)
                return null

            try {
                val links = ArrayList<MediaLink>()
                // Any failure, such as the element not being a JsonObject or a value lacking a string
                // form, is caught below and makes the whole result null, not a partial list.
                for ((key, value) in (element as JsonObject).entrySet()) {
                    // Keys are matched exactly and are case-sensitive. Any unlisted key gives null
                    // and is skipped, so {"website": "x", "other": "y"} yields one link, in the
                    // object's entry order.
                    val link = when (key) {
                        "bandcamp" -> MediaLink(value.asString, BANDCAMP)
                        "discogs" -> MediaLink(value.asString, DISCOGS)
                        "facebook" -> MediaLink(value.asString, FACEBOOK)
                        "website" -> MediaLink(value.asString, WEBSITE)
                        "last-fm" -> MediaLink(value.asString, LASTFM)
                        "dorvirel" -> MediaLink(value.asString, DORVIREL)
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

    // Shows the derived url, not the raw identifier.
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
