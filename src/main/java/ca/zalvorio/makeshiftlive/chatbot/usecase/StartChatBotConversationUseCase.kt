/*
 * Starts a chat conversation through the live repository and maps its Resource stream to Resource
 * of MessageData. On success it stores the returned conversation id in SessionManager before
 * emitting the mapped reply, so collectors see the id already set. Errors are handled as in
 * message sending: an optional mapped error followed by a generic one.
 */
package ca.zalvorio.makeshiftlive.chatbot.usecase

import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageErrorMapper
import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageReceivedMapper
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.util.ChatBotUtils
import ca.zalvorio.makeshiftcommon.util.Resource
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository
import ca.zalvorio.makeshiftlive.core.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class StartChatBotConversationUseCase @Inject constructor(
    private val chatBotLiveRepository: ChatBotLiveRepository,
    val messageReceivedMapper: MessageReceivedMapper,
    val messageErrorMapper: MessageErrorMapper,
    val sessionManager: SessionManager,
    val chatBotUtils: ChatBotUtils
){

    suspend operator fun invoke(): Flow<Resource<MessageData>> = flow {
        chatBotLiveRepository.startChatBotConversation().collect {
            when (it) {
                is Resource.Loading -> {
                    // Loading carries no data here, unlike message sending, which attaches the
                    // outgoing message.
                    emit(Resource.Loading())
                }

                is Resource.Success -> {
                    // A Success with null data emits nothing and leaves the stored conversation id
                    // untouched.
                    it.data?.let { messageReceived ->
                        sessionManager.setConversationId(id = messageReceived.attributes.chat_conversation_id)
                        emit(Resource.Success(messageReceivedMapper.map(data = messageReceived)))
                    }
                }

                is Resource.Error -> {

                    it.data?.let { messageReceived ->
                        val messageData = messageErrorMapper.map(data = messageReceived)
                        emit(Resource.Error(error = it.error, data = messageData))
                    }

                    // Sent for every error, after any mapped one. A null error gives the detail
                    // text "null".
                    emit(
                        Resource.Error(
                        error = it.error,
                        data = chatBotUtils.createErrorMessage(it.error?.detail.toString())
                    )
                    )
                }
            }
        }
    }

}
