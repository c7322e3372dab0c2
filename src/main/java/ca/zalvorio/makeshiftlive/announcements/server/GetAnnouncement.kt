/*
 * Fetches one announcement by id and reports the outcome on the event bridge as Success or
 * Failure. doInBackground calls the announcements API, and parseResponse maps the JSON content
 * into an AnnouncementResponseNetwork and stores it. onSuccess then posts that stored value, so a
 * success with no parsed result posts Failure(null).
 */
package ca.zalvorio.makeshiftlive.announcements.server

import ca.zalvorio.library.bootstrap.logging.LogHelper
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall
import ca.zalvorio.makeshiftlive.data.Failure
import ca.zalvorio.makeshiftlive.data.Success
import ca.zalvorio.makeshiftlive.events.EventBridge
import ca.zalvorio.makeshiftlive.util.JacksonHelper
import ca.zalvorio.makeshiftlive.util.MessageUtil

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

import org.json.JSONException

/**
 * @param announcementID       - required, id of the announcement that is being requested
 */
class GetAnnouncement(val eventBridge: EventBridge, private val announcementID: Long) :
    MSLiveServerCall<Void, Void, Map<*, *>?>(eventBridge) {

    /**
     * Set only by a successful parse and read by onSuccess.
     */
    private var announcementResponseNetwork : AnnouncementResponseNetwork? = null

    /**
     * A JSONException is logged and yields null instead of propagating.
     */
    override fun doInBackground(vararg params: Void?): Map<*, *>? {
       try {
           return app.apiManager.announcementsAPI.getAnnouncement(announcementID)
       } catch (ex: JSONException) {
           LogHelper.e(javaClass.name, ex.localizedMessage, ex)
       }
        return null
    }

    override fun parseResponse(content: String): Boolean {
        val mapper: ObjectMapper = JacksonHelper.getObjectMapper()

        try {
            // On a read failure caught below, the method logs and returns false, leaving any
            // earlier stored result as it was.
            val readContent = mapper.readTree(content)
            announcementResponseNetwork = mapper.convertValue(readContent, AnnouncementResponseNetwork::class.java)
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

        val apiResult = announcementResponseNetwork?.let {
            Success(it)
        } ?: run {
            Failure(null)
        }
        postToEventBridge(apiResult)
    }

    /**
     * Server errors post a Failure carrying whatever parseFail extracts from the body.
     */
    override fun onError(content: String?, code: Int) {
        super.onError(content, code)
        postToEventBridge(Failure(parseFail(content)))
    }

    /**
     * Posts a Failure with the standard no-network message, then returns true.
     */
    override fun onNoNetworkAvailable(): Boolean {
        postToEventBridge(Failure(MessageUtil.getNoNetworkErrorMessage()))
        return true
    }

}
