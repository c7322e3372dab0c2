/*
 * Supplies fixed sample data for tests and previews. It provides a name run through getInitials,
 * two scripted chat conversations that differ only in theme style and in the sender of the typing
 * row, and a fake API call. The fake call fails the way a Retrofit endpoint does, throwing an
 * HttpException whose error body is a JSON-encoded ChatBotErrorResponse. Nothing here holds state
 * between calls.
 */
package ca.zalvorio.makeshiftcommon.util

import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageType
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

object TestUtil {
    /**
     * Delegates to the getInitials extension on a fixed display name.
     */
    fun getUserName() = "MakeShift Assistance Make".getInitials()

    /**
     * A getter with mutableListOf builds a new list on every read, so a test can mutate its copy
     * without affecting later reads. It holds 13 rows: 12 SUCCESS messages alternating SENT and
     * RECEIVED, then a RECEIVED row in TYPING state with empty text.
     */
    val conversationDark
        get() = mutableListOf(
            MessageData(ChatBotUiThemeStyle.LIVE, "MakeShift User", "Test", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "CB", "Sup", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "MakeShift User", "Not much, you?", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "CB", "Same old, same old. How's your day going?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "MakeShift User", "It's going pretty well. Thanks for asking!", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "CB", "Glad to hear it! So what brings you here today?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "MakeShift User", "Just wanted to catch up and say hi.", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "CB", "Ah, gotcha. Well, it's good to see you!", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "MakeShift User", "You too! How's work been?", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "CB", "It's been busy, but good overall. How about for you?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "MakeShift User", "Same here. Can't complain.", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "CB", "Haha, I hear ya. So any exciting plans for the weekend?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.LIVE, "CB", "", MessageType.RECEIVED, MessageState.TYPING),
        )

    /**
     * Same script as conversationDark but with the EMPLOYEE style, and its final TYPING row has an
     * empty sender name where the dark list uses CB.
     */
    val conversationLight
        get() = mutableListOf(
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "MakeShift User", "Test", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "CB", "Sup", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "MakeShift User", "Not much, you?", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "CB", "Same old, same old. How's your day going?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "MakeShift User", "It's going pretty well. Thanks for asking!", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "CB", "Glad to hear it! So what brings you here today?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "MakeShift User", "Just wanted to catch up and say hi.", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "CB", "Ah, gotcha. Well, it's good to see you!", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "MakeShift User", "You too! How's work been?", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "CB", "It's been busy, but good overall. How about for you?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "MakeShift User", "Same here. Can't complain.", MessageType.SENT, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "CB", "Haha, I hear ya. So any exciting plans for the weekend?", MessageType.RECEIVED, MessageState.SUCCESS),
            MessageData(ChatBotUiThemeStyle.EMPLOYEE, "", "", MessageType.RECEIVED, MessageState.TYPING),
        )

    class FakeApiResponse {
        fun startConversation(
            errorCode: Int,
            errorDetail: ChatBotErrorDetail
        ): Nothing {
            // Wraps the single detail in a list and serializes it with Gson, matching the JSON
            // shape an error body would carry.
            val errorResponse = ChatBotErrorResponse(listOf(errorDetail))
            val data = Gson().toJson(errorResponse)
            val mediaType = "application/json".toMediaType()
            val responseBody = data.toResponseBody(mediaType)
            // Retrofit's Response.error throws IllegalArgumentException for codes below 400, so
            // errorCode must be an error status such as 404 or 500.
            val retrofitExceptionResponse = Response.error<Any>(errorCode, responseBody)
            // The exception carries the response, so catch sites can read code() and errorBody()
            // and parse the JSON back into ChatBotErrorResponse.
            throw HttpException(retrofitExceptionResponse)
        }
    }
}
