/*
 * Sends a user's chat message through the live repository and turns each repository Resource into
 * a Resource of MessageData. The flow is cold, so the message is only sent once a caller collects
 * it, and each repository emission is handled in order. Loading carries the outgoing message,
 * Success carries the mapped reply tagged LIVE with the user's name, and an error can produce two
 * Error emissions.
 */
package ca.zalvorio.makeshiftlive.chatbot.usecase

import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageErrorMapper
import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageReceivedMapper
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.util.ChatBotUiThemeStyle
import ca.zalvorio.makeshiftcommon.util.ChatBotUtils
import ca.zalvorio.makeshiftcommon.util.Resource
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SendChatBotMessageUseCase @Inject constructor(
    private val chatBotLiveRepository: ChatBotLiveRepository,
    val messageReceivedMapper: MessageReceivedMapper,
    val messageErrorMapper: MessageErrorMapper,
    val chatBotUtils: ChatBotUtils
)  {


    suspend operator fun invoke(message: String, conversationId: Int, userName: String): Flow<Resource<MessageData>> =
        flow {
            chatBotLiveRepository.sendMessageToChatBot(chatBotUtils.createSendMessage(message, userName),conversationId).collect {
                when (it) {
                    is Resource.Loading -> {
                        // Builds the outgoing message again from the same text and user name, so
                        // the loading state holds what was sent rather than an empty payload.
                        emit(Resource.Loading(chatBotUtils.createSendMessage(message, userName)))

                    }
                    is Resource.Success -> {
                        // A Success with null data emits nothing.
                        it.data?.let { messageReceived ->
                            val messageData =  messageReceivedMapper.map(data = messageReceived)

                            // The mapped reply is copied with the LIVE style and the caller's
                            // userName, which replace whatever the mapper set.
                            emit(Resource.Success(messageData.copy(uiMessageStyle = ChatBotUiThemeStyle.LIVE, userName = userName)))
                        }

                    }

                    is Resource.Error -> {

                        it.data?.let { messageReceived ->
                            val messageData =  messageErrorMapper.map(data = messageReceived)
                            // When the error carries data, the mapped error message goes out
                            // first, and the generic error below follows it.
                            emit(Resource.Error(error = it.error, data = messageData))
                        }

                        // Emitted for every error, so collectors may see two Error values. If
                        // error is null, the safe call gives null and toString turns it into the
                        // text "null".
                        emit(
                            Resource.Error(
                                error = it.error,
                                data = chatBotUtils.createErrorMessage(it.error?.detail.toString()))
                        )
                    }
                }
            }
        }
}
