/*
 * Supplies the base OkHttpClient from ChatBotNetworkModule.okHttpClient, which takes no inputs, so
 * the factory holds no state and one instance is shared.
 */
package ca.zalvorio.makeshiftlive.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ChatBotNetworkModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return okHttpClient();
  }

  public static ChatBotNetworkModule_OkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient okHttpClient() {
    return Preconditions.checkNotNullFromProvides(ChatBotNetworkModule.INSTANCE.okHttpClient());
  }

  /**
   * The JVM initializes this holder the first time create reads INSTANCE, so the shared factory is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ChatBotNetworkModule_OkHttpClientFactory INSTANCE = new ChatBotNetworkModule_OkHttpClientFactory();
  }
}
