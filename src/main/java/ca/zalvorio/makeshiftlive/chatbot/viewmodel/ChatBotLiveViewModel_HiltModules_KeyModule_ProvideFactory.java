/*
 * Supplies the view model key string as a Dagger Factory. get and provide both call
 * KeyModule.provide and fail fast on a null result, and create returns one shared instance because
 * the factory holds no state.
 */
package ca.zalvorio.makeshiftlive.chatbot.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatBotLiveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChatBotLiveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChatBotLiveViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating the shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    private static final ChatBotLiveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatBotLiveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
