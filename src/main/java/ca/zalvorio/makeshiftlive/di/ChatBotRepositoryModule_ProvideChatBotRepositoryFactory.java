/*
 * Creates the ChatBotLiveRepository from an ApiChatBot service and a ResourceHelper through
 * ChatBotRepositoryModule.provideChatBotRepository. Each get resolves both providers and forwards
 * them, so the repository's lifetime follows the scoping chosen where this factory is wired, not
 * anything held here.
 */
package ca.zalvorio.makeshiftlive.di;

import ca.zalvorio.makeshiftcommon.util.ResourceHelper;
import ca.zalvorio.makeshiftlive.chatbot.api.ApiChatBot;
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatBotRepositoryModule_ProvideChatBotRepositoryFactory implements Factory<ChatBotLiveRepository> {
  private final Provider<ApiChatBot> apiChatBotProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  public ChatBotRepositoryModule_ProvideChatBotRepositoryFactory(
      Provider<ApiChatBot> apiChatBotProvider, Provider<ResourceHelper> resourceHelperProvider) {
    this.apiChatBotProvider = apiChatBotProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public ChatBotLiveRepository get() {
    // The API provider is read before the resource helper, matching the parameter order of
    // provideChatBotRepository.
    return provideChatBotRepository(apiChatBotProvider.get(), resourceHelperProvider.get());
  }

  public static ChatBotRepositoryModule_ProvideChatBotRepositoryFactory create(
      Provider<ApiChatBot> apiChatBotProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new ChatBotRepositoryModule_ProvideChatBotRepositoryFactory(apiChatBotProvider, resourceHelperProvider);
  }

  /**
   * This static form builds the repository directly from ready objects, and throws if the module
   * returns null instead of a repository.
   */
  public static ChatBotLiveRepository provideChatBotRepository(ApiChatBot apiChatBot,
      ResourceHelper resourceHelper) {
    return Preconditions.checkNotNullFromProvides(ChatBotRepositoryModule.INSTANCE.provideChatBotRepository(apiChatBot, resourceHelper));
  }
}
