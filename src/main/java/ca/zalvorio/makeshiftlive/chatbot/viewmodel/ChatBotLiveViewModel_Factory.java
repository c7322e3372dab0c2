/*
 * Builds ChatBotLiveViewModel instances for Dagger. The factory keeps one Provider per constructor
 * dependency. Each get() call pulls a value from every provider and passes them to newInstance,
 * which calls the view model constructor with the arguments in the same order. create wraps four
 * providers into a factory, and newInstance can be called directly when the dependencies are
 * already at hand.
 */
package ca.zalvorio.makeshiftlive.chatbot.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import ca.zalvorio.makeshiftlive.chatbot.usecase.SendChatBotMessageUseCase;
import ca.zalvorio.makeshiftlive.chatbot.usecase.StartChatBotConversationUseCase;
import ca.zalvorio.makeshiftlive.core.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatBotLiveViewModel_Factory implements Factory<ChatBotLiveViewModel> {
  /**
   * Providers are resolved lazily: nothing is fetched from any of them until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SendChatBotMessageUseCase> sendChatBotMessageUseCaseProvider;

  private final Provider<StartChatBotConversationUseCase> startChatBotConversationUseCaseProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ChatBotLiveViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SendChatBotMessageUseCase> sendChatBotMessageUseCaseProvider,
      Provider<StartChatBotConversationUseCase> startChatBotConversationUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sendChatBotMessageUseCaseProvider = sendChatBotMessageUseCaseProvider;
    this.startChatBotConversationUseCaseProvider = startChatBotConversationUseCaseProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ChatBotLiveViewModel get() {
    // The argument order here must match newInstance and the ChatBotLiveViewModel constructor,
    // since the four values are passed by position.
    return newInstance(savedStateHandleProvider.get(), sendChatBotMessageUseCaseProvider.get(), startChatBotConversationUseCaseProvider.get(), sessionManagerProvider.get());
  }

  public static ChatBotLiveViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SendChatBotMessageUseCase> sendChatBotMessageUseCaseProvider,
      Provider<StartChatBotConversationUseCase> startChatBotConversationUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ChatBotLiveViewModel_Factory(savedStateHandleProvider, sendChatBotMessageUseCaseProvider, startChatBotConversationUseCaseProvider, sessionManagerProvider);
  }

  /**
   * No providers are involved here; the dependencies passed in go straight to the constructor.
   */
  public static ChatBotLiveViewModel newInstance(SavedStateHandle savedStateHandle,
      SendChatBotMessageUseCase sendChatBotMessageUseCase,
      StartChatBotConversationUseCase startChatBotConversationUseCase,
      SessionManager sessionManager) {
    return new ChatBotLiveViewModel(savedStateHandle, sendChatBotMessageUseCase, startChatBotConversationUseCase, sessionManager);
  }
}
