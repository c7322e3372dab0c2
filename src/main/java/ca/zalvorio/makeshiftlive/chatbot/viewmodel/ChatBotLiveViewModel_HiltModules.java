/*
 * Registers ChatBotLiveViewModel with Hilt's view model lookup. BindsModule adds the view model to
 * a map keyed by its fully qualified class name. KeyModule adds the same string to a key set. The
 * lookup can pair key and binding only when both strings match exactly.
 */
package ca.zalvorio.makeshiftlive.chatbot.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatBotLiveViewModel_HiltModules {
  private ChatBotLiveViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ca.zalvorio.makeshiftlive.chatbot.viewmodel.ChatBotLiveViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ChatBotLiveViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must stay identical to the StringKey on BindsModule.binds.
      return "ca.zalvorio.makeshiftlive.chatbot.viewmodel.ChatBotLiveViewModel";
    }
  }
}
