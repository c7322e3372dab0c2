/*
 * Dagger module that builds the two chat bot use cases from the repository, the message mappers
 * and the utils. Only the conversation-start use case also gets the SessionManager. Neither
 * provider is scoped, so each injection gets a fresh use case, and the repository binding it draws
 * from is unscoped as well.
 */
package ca.zalvorio.makeshiftlive.di

import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageErrorMapper
import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageReceivedMapper
import ca.zalvorio.makeshiftcommon.util.ChatBotUtils
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository
import ca.zalvorio.makeshiftlive.chatbot.usecase.SendChatBotMessageUseCase
import ca.zalvorio.makeshiftlive.chatbot.usecase.StartChatBotConversationUseCase
import ca.zalvorio.makeshiftlive.core.SessionManager
import dagger.Module
import dagger.Provides

@Module
object ChatBotUseCaseModule {

    @Provides
    fun provideSendChatBotMessageUseCase(
        chatBotLiveRepository: ChatBotLiveRepository,
        messageReceivedMapper: MessageReceivedMapper,
        messageErrorMapper: MessageErrorMapper,
        chatBotUtils: ChatBotUtils
    ) : SendChatBotMessageUseCase {
        return SendChatBotMessageUseCase(
            chatBotLiveRepository,
            messageReceivedMapper,
            messageErrorMapper,
            chatBotUtils
        )
    }

    @Provides
    fun provideInitiateChatBotConversationUseCase(
        chatBotLiveRepository: ChatBotLiveRepository,
        messageReceivedMapper: MessageReceivedMapper,
        messageErrorMapper: MessageErrorMapper,
        sessionManager: SessionManager,
        chatBotUtils: ChatBotUtils
    ) : StartChatBotConversationUseCase {
        return StartChatBotConversationUseCase(
            chatBotLiveRepository,
            messageReceivedMapper,
            messageErrorMapper,
            sessionManager,
            chatBotUtils
        )
    }
}
