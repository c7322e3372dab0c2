/*
 * Assembles a StartChatBotConversationUseCase from five inputs: the live repository, the
 * received-message and error mappers, the SessionManager and ChatBotUtils. The static method
 * passes them to ChatBotUseCaseModule.provideInitiateChatBotConversationUseCase, while get
 * resolves every provider first and then calls that method. Apart from the SessionManager input,
 * the dependencies are of the same types as in the send-message factory.
 */
package ca.zalvorio.makeshiftlive.di;

import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageErrorMapper;
import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageReceivedMapper;
import ca.zalvorio.makeshiftcommon.util.ChatBotUtils;
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository;
import ca.zalvorio.makeshiftlive.chatbot.usecase.StartChatBotConversationUseCase;
import ca.zalvorio.makeshiftlive.core.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatBotUseCaseModule_ProvideInitiateChatBotConversationUseCaseFactory implements Factory<StartChatBotConversationUseCase> {
  /**
   * Each field is only read inside get, so changing what a provider returns changes every use case
   * built afterwards.
   */
  private final Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider;

  private final Provider<MessageReceivedMapper> messageReceivedMapperProvider;

  private final Provider<MessageErrorMapper> messageErrorMapperProvider;

  /**
   * Only this conversation-starting factory takes a SessionManager; the send-message factory does
   * not.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ChatBotUtils> chatBotUtilsProvider;

  /**
   * The constructor and create both store the five providers as given, and neither one resolves
   * them at construction time.
   */
  public ChatBotUseCaseModule_ProvideInitiateChatBotConversationUseCaseFactory(
      Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider,
      Provider<MessageReceivedMapper> messageReceivedMapperProvider,
      Provider<MessageErrorMapper> messageErrorMapperProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<ChatBotUtils> chatBotUtilsProvider) {
    this.chatBotLiveRepositoryProvider = chatBotLiveRepositoryProvider;
    this.messageReceivedMapperProvider = messageReceivedMapperProvider;
    this.messageErrorMapperProvider = messageErrorMapperProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.chatBotUtilsProvider = chatBotUtilsProvider;
  }

  @Override
  public StartChatBotConversationUseCase get() {
    // All five providers are resolved on every call, in the order the parameters are declared, so
    // an unscoped provider yields a fresh object for each new use case.
    return provideInitiateChatBotConversationUseCase(chatBotLiveRepositoryProvider.get(), messageReceivedMapperProvider.get(), messageErrorMapperProvider.get(), sessionManagerProvider.get(), chatBotUtilsProvider.get());
  }

  public static ChatBotUseCaseModule_ProvideInitiateChatBotConversationUseCaseFactory create(
      Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider,
      Provider<MessageReceivedMapper> messageReceivedMapperProvider,
      Provider<MessageErrorMapper> messageErrorMapperProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<ChatBotUtils> chatBotUtilsProvider) {
    return new ChatBotUseCaseModule_ProvideInitiateChatBotConversationUseCaseFactory(chatBotLiveRepositoryProvider, messageReceivedMapperProvider, messageErrorMapperProvider, sessionManagerProvider, chatBotUtilsProvider);
  }

  public static StartChatBotConversationUseCase provideInitiateChatBotConversationUseCase(
      ChatBotLiveRepository chatBotLiveRepository,
      MessageReceivedMapper messageReceivedMapper, MessageErrorMapper messageErrorMapper,
      SessionManager sessionManager, ChatBotUtils chatBotUtils) {
    // A null return from the module method causes checkNotNullFromProvides to throw, so callers of
    // get never receive null.
    return Preconditions.checkNotNullFromProvides(ChatBotUseCaseModule.INSTANCE.provideInitiateChatBotConversationUseCase(chatBotLiveRepository, messageReceivedMapper, messageErrorMapper, sessionManager, chatBotUtils));
  }
}
