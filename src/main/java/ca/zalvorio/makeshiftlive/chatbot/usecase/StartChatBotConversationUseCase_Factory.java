/*
 * Creates StartChatBotConversationUseCase objects under Dagger's Factory contract. It combines the
 * same repository, mappers and utilities as the message-sending factory with a SessionManager.
 * Providers are stored at construction and read only when get runs, so wiring the factory needs no
 * dependency to exist yet. create and the constructor are equivalent ways to build the factory,
 * and newInstance calls the use case constructor directly.
 */
package ca.zalvorio.makeshiftlive.chatbot.usecase;

import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageErrorMapper;
import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageReceivedMapper;
import ca.zalvorio.makeshiftcommon.util.ChatBotUtils;
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository;
import ca.zalvorio.makeshiftlive.core.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StartChatBotConversationUseCase_Factory implements Factory<StartChatBotConversationUseCase> {
  private final Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider;

  private final Provider<MessageReceivedMapper> messageReceivedMapperProvider;

  private final Provider<MessageErrorMapper> messageErrorMapperProvider;

  // The session manager is the one dependency this factory adds over the message-sending factory,
  // and it comes fourth, before the utilities.
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ChatBotUtils> chatBotUtilsProvider;

  public StartChatBotConversationUseCase_Factory(
      Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider,
      Provider<MessageReceivedMapper> messageReceivedMapperProvider,
      Provider<MessageErrorMapper> messageErrorMapperProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ChatBotUtils> chatBotUtilsProvider) {
    this.chatBotLiveRepositoryProvider = chatBotLiveRepositoryProvider;
    this.messageReceivedMapperProvider = messageReceivedMapperProvider;
    this.messageErrorMapperProvider = messageErrorMapperProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.chatBotUtilsProvider = chatBotUtilsProvider;
  }

  @Override
  public StartChatBotConversationUseCase get() {
    // Each call asks all five providers for a value and constructs a new use case; a provider that
    // throws stops the construction.
    return newInstance(chatBotLiveRepositoryProvider.get(), messageReceivedMapperProvider.get(), messageErrorMapperProvider.get(), sessionManagerProvider.get(), chatBotUtilsProvider.get());
  }

  public static StartChatBotConversationUseCase_Factory create(
      Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider,
      Provider<MessageReceivedMapper> messageReceivedMapperProvider,
      Provider<MessageErrorMapper> messageErrorMapperProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ChatBotUtils> chatBotUtilsProvider) {
    return new StartChatBotConversationUseCase_Factory(chatBotLiveRepositoryProvider, messageReceivedMapperProvider, messageErrorMapperProvider, sessionManagerProvider, chatBotUtilsProvider);
  }

  public static StartChatBotConversationUseCase newInstance(
      ChatBotLiveRepository chatBotLiveRepository, MessageReceivedMapper messageReceivedMapper,
      MessageErrorMapper messageErrorMapper, SessionManager sessionManager,
      ChatBotUtils chatBotUtils) {
    // Parameters pass straight through in declaration order: repository, received mapper, error
    // mapper, session manager, utilities.
    return new StartChatBotConversationUseCase(chatBotLiveRepository, messageReceivedMapper, messageErrorMapper, sessionManager, chatBotUtils);
  }
}
