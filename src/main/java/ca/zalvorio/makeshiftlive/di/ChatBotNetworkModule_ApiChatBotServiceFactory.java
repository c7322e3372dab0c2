/*
 * Builds the ApiChatBot service by taking a Retrofit from its provider and passing it to
 * ChatBotNetworkModule.apiChatBotService. Each get call asks the provider again, so whether
 * instances are shared depends on how that provider is scoped.
 */
package ca.zalvorio.makeshiftlive.di;

import ca.zalvorio.makeshiftlive.chatbot.api.ApiChatBot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatBotNetworkModule_ApiChatBotServiceFactory implements Factory<ApiChatBot> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatBotNetworkModule_ApiChatBotServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiChatBot get() {
    return apiChatBotService(retrofitProvider.get());
  }

  public static ChatBotNetworkModule_ApiChatBotServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ChatBotNetworkModule_ApiChatBotServiceFactory(retrofitProvider);
  }

  public static ApiChatBot apiChatBotService(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws rather than letting null
    // be injected.
    return Preconditions.checkNotNullFromProvides(ChatBotNetworkModule.INSTANCE.apiChatBotService(retrofit));
  }
}
