/*
 * Lets Dagger build ChatBotUtils. Each get call asks the held ResourceHelper provider for a value
 * and passes it to newInstance, which constructs a new ChatBotUtils every time, so this factory
 * never hands out a shared instance.
 */
package ca.zalvorio.makeshiftcommon.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatBotUtils_Factory implements Factory<ChatBotUtils> {
  private final Provider<ResourceHelper> resourceHelperProvider;

  public ChatBotUtils_Factory(Provider<ResourceHelper> resourceHelperProvider) {
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public ChatBotUtils get() {
    return newInstance(resourceHelperProvider.get());
  }

  public static ChatBotUtils_Factory create(Provider<ResourceHelper> resourceHelperProvider) {
    return new ChatBotUtils_Factory(resourceHelperProvider);
  }

  public static ChatBotUtils newInstance(ResourceHelper resourceHelper) {
    return new ChatBotUtils(resourceHelper);
  }
}
