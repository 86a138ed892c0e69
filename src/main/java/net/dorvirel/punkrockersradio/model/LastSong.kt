/*
 * Holds one recently played song and fetches a list of them. The count is put into the
 * lastsongs_url string, the request runs synchronously on the client from PrrApplication, and Gson
 * maps the JSON array, reading dates as yyyy-MM-dd HH:mm:ss.
 */
package net.dorvirel.punkrockersradio.model

import android.content.Context
import android.util.Log

import com.google.gson.GsonBuilder

import java.util.Date

import net.dorvirel.punkrockersradio.PrrApplication
import net.dorvirel.punkrockersradio.R

import okhttp3.Request

class LastSong {

	var id: Int? = null
	var date: Date? = null
	var band: String? = null
	var song: String? = null
	var isLast: Boolean = false

	companion object {
		private val TAG = javaClass.name

		fun loadFromServer(context: Context, count: Int = 5): Array<LastSong>? {
			try {
				val builder = GsonBuilder()
				builder.setDateFormat("yyyy-MM-dd HH:mm:ss")
				val gson = builder.create()
				// count is the only format argument, so with the default the template receives 5.
				val url = String.format(context.getString(R.string.lastsongs_url), count)
				val request = Request.Builder().url(url).get().build()
				val response = PrrApplication.Companion.getHttpClient().newCall(request)?.execute()
				val success = response != null && response.isSuccessful
				// The body is read and logged even when the request failed
				val json = response?.body()?.string()
				Log.v(TAG, json)
				// Null results from an HTTP failure, a missing body or any caught exception, and
				// callers cannot tell these apart.
				return if (success && json != null) {
					gson.fromJson(json, Array<LastSong>::class.java)
				} else null
			} catch (e: Exception) {
				Log.e(TAG, "loadFromServer", e)
			}
			return null
		}
	}
}
