/*
 * Wraps the two chatbot API calls in cold flows that emit Loading, then either Success with the
 * first included item or Error. Both calls send a ChatConversationRequest with sourceRequest as
 * the device. errorHandler turns HTTP, unknown-host and other failures into a ChatBotErrorDetail.
 * For HTTP failures it also overwrites code and errorMessage, which stay on this singleton after
 * the call.
 */
package ca.zalvorio.makeshiftlive.chatbot.repository

import ca.zalvorio.makeshiftcommon.chatbot.model.ChatAiResponseData
import ca.zalvorio.makeshiftcommon.chatbot.model.ChatAttributes
import ca.zalvorio.makeshiftcommon.chatbot.model.ChatConversationRequest
import ca.zalvorio.makeshiftcommon.chatbot.model.ChatRequest
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.util.ChatBotErrorDetail
import ca.zalvorio.makeshiftcommon.util.ChatBotErrorResponse
import ca.zalvorio.makeshiftcommon.util.Resource
import ca.zalvorio.makeshiftcommon.util.ResourceHelper
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.chatbot.api.ApiChatBot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

@Singleton
class ChatBotLiveRepository @Inject constructor(
    private val apiChatBot: ApiChatBot,
    private val resourceHelper: ResourceHelper
) {

    /**
     * Sent as the device attribute in every request this repository builds.
     */
    val sourceRequest = "admin_android"

    /**
     * Starts at 0 and changes only when an HTTP failure is handled; other failures leave it as it
     * was.
     */
    var code = 0
    var errorMessage: String = resourceHelper.getString(R.string.generic_error)

    suspend fun sendMessageToChatBot(
        message: MessageData,
        conversationId: Int
    ): Flow<Resource<ChatAiResponseData>> = flow {
        // The flow is cold, so Loading and the network call happen only once a collector starts.
        emit(Resource.Loading())
        try {
            val request = ChatConversationRequest(
                ChatRequest(
                    "chat_user_prompt",
                    ChatAttributes(message.message, sourceRequest)
                )
            )
            val result = apiChatBot.sendMessage(conversationId, request)
            // An empty included list ends the flow after Loading, with no Success or Error.
            if (result.included.isNotEmpty()) {
                emit(
                    Resource.Success(result.included.first())
                )
            }
        } catch (e: Throwable) {
            // Any failure while building the request or making the call becomes a single Error
            // emission.
            emit(Resource.Error(errorHandler(e)))
        }
    }

    suspend fun startChatBotConversation(): Flow<Resource<ChatAiResponseData>> =
        flow {
            emit(Resource.Loading())
            try {
                // Only the device is set here; the other fields keep their constructor defaults.
                val request = ChatConversationRequest(
                    ChatRequest(
                        attributes = ChatAttributes(
                            device = sourceRequest
                        )
                    )
                )
                val result = apiChatBot.startConversation(request)

                if (result.included.isNotEmpty()) {
                    emit(
                        Resource.Success(result.included.first())
                    )
                }
            } catch (e: Throwable) {
                emit(Resource.Error(errorHandler(e)))
            }
        }

    private fun errorHandler(throwable: Throwable): ChatBotErrorDetail {
        return when (throwable) {
            is HttpException -> {
                val errorString = throwable.response()?.errorBody()?.string()
                val type = object : TypeToken<ChatBotErrorResponse>() {}.type
                // If the body is null or unparseable, errorResponse is null instead of an
                // exception being thrown.
                val errorResponse: ChatBotErrorResponse? =
                    runCatching { Gson().fromJson<ChatBotErrorResponse>(errorString, type) }.getOrNull()

                // For example, a first error with status "429" gives 429, while no parsed errors
                // gives 400.
                code = errorResponse?.errors?.firstOrNull()?.status?.toInt() ?: 400

                // Only 429 gets the rate-limit message; every other code gets the generic one.
                errorMessage = if (code == 429) {
                    resourceHelper.getString(R.string.ms_common_chat_bot_limit_rate_message)
                } else {
                    resourceHelper.getString(R.string.generic_error)
                }

                // The server's first error keeps its other fields, but its detail is replaced by
                // the local message; without one, a detail with "unknown" and "500" is built.
                errorResponse?.errors?.firstOrNull()?.copy(detail = errorMessage)
                    ?: ChatBotErrorDetail(
                        errorMessage, "unknown", "500"
                    )
            }
            is UnknownHostException -> ChatBotErrorDetail(
                resourceHelper.getString(R.string.error_no_network)
            )
            else -> ChatBotErrorDetail(
                throwable.localizedMessage
                    ?: resourceHelper.getString(R.string.generic_error)
                , "unknown", "500"
            )
        }
    }
}
