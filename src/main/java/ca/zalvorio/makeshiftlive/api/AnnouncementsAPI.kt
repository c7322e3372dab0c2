/*
 * Builds the URLs for the announcements endpoint and fetches them with GET through the base API
 * class, which returns the response as a map.
 */
package ca.zalvorio.makeshiftlive.api

import android.net.Uri
import ca.zalvorio.library.bootstrap.api.AbstractAPI
import ca.zalvorio.library.bootstrap.api.RequestUtil
import okhttp3.OkHttpClient

class AnnouncementsAPI(val baseURL: String, val version: String, val client: OkHttpClient):
  AbstractAPI(baseURL, version, client) {

  override fun getEndPoint(): String {
    return "announcements"
  }


  /**
   * For page 2 of size 20 the URL is apiUrl followed by ?page_number=2&page_size=20.
   */
  fun getAnnouncements(pageNumber: Int, pageSize: Int): HashMap<String, Any> {
    val uriBuilder = Uri.parse(apiUrl).buildUpon()
        .appendQueryParameter("page_number", pageNumber.toString())
        .appendQueryParameter("page_size", pageSize.toString())

    val url = uriBuilder.toString()

    return getResponse(RequestUtil.HttpRequestMethod.GET, url)
  }

  fun getAnnouncement(announcementID: Long): HashMap<String, Any> {
    // The id is appended as a path segment, for example apiUrl/42.
    val url = apiUrl + "/" + announcementID
    return getResponse(RequestUtil.HttpRequestMethod.GET, url)
  }
}
