/*
 * Fetches one page of announcements from the server, turns the JSON into a page, stores its items
 * in the local database and posts the outcome to the event bridge as a Completion. doInBackground
 * returns the raw response map, and parseResponse keeps the parsed page in a field that onSuccess
 * reads later. A success without a parsed page is posted as a Failure with no message. Errors and
 * a missing network are also posted as Failure, each carrying a message.
 */
package ca.zalvorio.makeshiftlive.announcements.server

import ca.zalvorio.library.bootstrap.logging.LogHelper
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall
import ca.zalvorio.makeshiftlive.data.Failure
import ca.zalvorio.makeshiftlive.data.Page
import ca.zalvorio.makeshiftlive.data.Result
import ca.zalvorio.makeshiftlive.data.Success
import ca.zalvorio.makeshiftlive.data.abstracts.AnnouncementAbstract
import ca.zalvorio.makeshiftlive.data.generated.Announcement
import ca.zalvorio.makeshiftlive.events.EventBridge
import ca.zalvorio.makeshiftlive.util.Constants
import ca.zalvorio.makeshiftlive.util.JacksonHelper
import ca.zalvorio.makeshiftlive.util.MessageUtil
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import org.json.JSONException

class GetAnnouncements(val eventBridge: EventBridge,
                       private val isRefresh: Boolean,
                       private val pageNumber: Int,
                       private val pageSize: Int = Constants.PAGE_SIZE) :
  MSLiveServerCall<Void, Void, Map<*, *>>(eventBridge) {

  /**
   * Set only by parseResponse; stays null if parsing failed or the response held no page.
   */
  private var page: Page<Announcement>? = null

  override fun doInBackground(vararg params: Void?): Map<*, *>? {
    return try {
      // A JSONException is logged and gives a null result instead of being thrown.
      getApp().apiManager.announcementsAPI.getAnnouncements(pageNumber, pageSize)
    } catch (e: JSONException) {
      LogHelper.e(this.javaClass.name, e.localizedMessage, e)
      null
    }
  }

  override fun parseResponse(content: String): Boolean {
    val objectMapper: ObjectMapper = JacksonHelper.getObjectMapper()
    try {
      val rootNode: JsonNode = objectMapper.readTree(content)
      val response = objectMapper.convertValue(rootNode, AnnouncementsResponseNetwork::class.java)
      val page = response.toPage()
      this.page = page

      // A null page leaves the database as it was.
      page?.let { AnnouncementAbstract.saveToDB(it.items) }

      // True even when toPage returned null, so onSuccess must handle a missing page.
      return true
    } catch (e: JsonProcessingException) {
      LogHelper.e(this.javaClass.name, e.message, e)
    } catch (e: IOException) {
      LogHelper.e(this.javaClass.name, e.message, e)
    }

    return false
  }

  override fun onSuccess() {
    super.onSuccess()
    postResult(this.page?.let { Success(it) } ?: Failure(null))
  }

  override fun onError(content: String?, code: Int) {
    super.onError(content, code)
    // The message comes from parseFail on the error body, which may be null.
    postResult(Failure(parseFail(content)))
  }

  override fun onNoNetworkAvailable(): Boolean {
    postResult(Failure(MessageUtil.getNoNetworkErrorMessage()))
    return true
  }

  private fun postResult(result: Result<Page<Announcement>, String?>) {
    postToEventBridge(Completion(isRefresh, result))
  }

  /**
   * isRefresh is copied from the constructor so subscribers can tell which kind of request
   * finished.
   */
  data class Completion(
      val isRefresh: Boolean,
      val result: Result<Page<Announcement>, String?>)
}
