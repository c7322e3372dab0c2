/*
 * Dagger module that builds a new ChatBotLiveRepository from the API service and resource helper
 * on each injection, since the provider has no scope.
 */
package ca.zalvorio.makeshiftlive.di

import ca.zalvorio.makeshiftcommon.util.ResourceHelper
import ca.zalvorio.makeshiftlive.chatbot.api.ApiChatBot
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository
import dagger.Module
import dagger.Provides

@Module
object ChatBotRepositoryModule {
    @Provides
    fun provideChatBotRepository(apiChatBot: ApiChatBot, resourceHelper: ResourceHelper) : ChatBotLiveRepository {
        return ChatBotLiveRepository(apiChatBot, resourceHelper)
    }
}
