/*
 * Builds a Retrofit from an OkHttpClient by forwarding to
 * ChatBotNetworkModule.retrofitChatBotData. This package has two factories that yield
 * OkHttpClient, so which client reaches this factory depends on how the component wires this
 * provider.
 */
package ca.zalvorio.makeshiftlive.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ChatBotNetworkModule_RetrofitChatBotDataFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ChatBotNetworkModule_RetrofitChatBotDataFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // A new client is requested from the provider on each call, and the resulting Retrofit is
    // checked for null before it is returned.
    return retrofitChatBotData(okHttpClientProvider.get());
  }

  public static ChatBotNetworkModule_RetrofitChatBotDataFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ChatBotNetworkModule_RetrofitChatBotDataFactory(okHttpClientProvider);
  }

  public static Retrofit retrofitChatBotData(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(ChatBotNetworkModule.INSTANCE.retrofitChatBotData(okHttpClient));
  }
}
