/*
 * Builds ChatBotLiveRepository instances for Dagger. It holds providers for the chat-bot API
 * client and the resource helper, and create wraps those providers in a factory. newInstance calls
 * the constructor directly when the dependencies are already at hand.
 */
package ca.zalvorio.makeshiftlive.chatbot.repository;

import ca.zalvorio.makeshiftcommon.util.ResourceHelper;
import ca.zalvorio.makeshiftlive.chatbot.api.ApiChatBot;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatBotLiveRepository_Factory implements Factory<ChatBotLiveRepository> {
  private final Provider<ApiChatBot> apiChatBotProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  public ChatBotLiveRepository_Factory(Provider<ApiChatBot> apiChatBotProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    this.apiChatBotProvider = apiChatBotProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public ChatBotLiveRepository get() {
    // Each call pulls a value from both providers; whether those values are shared or new depends
    // on the providers.
    return newInstance(apiChatBotProvider.get(), resourceHelperProvider.get());
  }

  public static ChatBotLiveRepository_Factory create(Provider<ApiChatBot> apiChatBotProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new ChatBotLiveRepository_Factory(apiChatBotProvider, resourceHelperProvider);
  }

  public static ChatBotLiveRepository newInstance(ApiChatBot apiChatBot,
      ResourceHelper resourceHelper) {
    return new ChatBotLiveRepository(apiChatBot, resourceHelper);
  }
}
