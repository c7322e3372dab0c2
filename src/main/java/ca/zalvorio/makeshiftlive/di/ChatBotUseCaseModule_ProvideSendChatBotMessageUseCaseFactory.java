/*
 * Assembles a SendChatBotMessageUseCase from the live repository, the received-message and error
 * mappers, and ChatBotUtils by forwarding them to
 * ChatBotUseCaseModule.provideSendChatBotMessageUseCase. The four providers are held as passed in
 * and are read only when get runs. These are the same dependency types as the
 * conversation-starting factory, without the SessionManager.
 */
package ca.zalvorio.makeshiftlive.di;

import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageErrorMapper;
import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageReceivedMapper;
import ca.zalvorio.makeshiftcommon.util.ChatBotUtils;
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository;
import ca.zalvorio.makeshiftlive.chatbot.usecase.SendChatBotMessageUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatBotUseCaseModule_ProvideSendChatBotMessageUseCaseFactory implements Factory<SendChatBotMessageUseCase> {
  private final Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider;

  private final Provider<MessageReceivedMapper> messageReceivedMapperProvider;

  private final Provider<MessageErrorMapper> messageErrorMapperProvider;

  private final Provider<ChatBotUtils> chatBotUtilsProvider;

  /**
   * The providers are only stored here; nothing is created until get is called.
   */
  public ChatBotUseCaseModule_ProvideSendChatBotMessageUseCaseFactory(
      Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider,
      Provider<MessageReceivedMapper> messageReceivedMapperProvider,
      Provider<MessageErrorMapper> messageErrorMapperProvider,
      Provider<ChatBotUtils> chatBotUtilsProvider) {
    this.chatBotLiveRepositoryProvider = chatBotLiveRepositoryProvider;
    this.messageReceivedMapperProvider = messageReceivedMapperProvider;
    this.messageErrorMapperProvider = messageErrorMapperProvider;
    this.chatBotUtilsProvider = chatBotUtilsProvider;
  }

  @Override
  public SendChatBotMessageUseCase get() {
    // Each call resolves the four providers in parameter order and builds a new use case from
    // whatever they return at that moment.
    return provideSendChatBotMessageUseCase(chatBotLiveRepositoryProvider.get(), messageReceivedMapperProvider.get(), messageErrorMapperProvider.get(), chatBotUtilsProvider.get());
  }

  /**
   * This static entry point is equivalent to the constructor and is the one used when the factory
   * is registered with its providers.
   */
  public static ChatBotUseCaseModule_ProvideSendChatBotMessageUseCaseFactory create(
      Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider,
      Provider<MessageReceivedMapper> messageReceivedMapperProvider,
      Provider<MessageErrorMapper> messageErrorMapperProvider,
      Provider<ChatBotUtils> chatBotUtilsProvider) {
    return new ChatBotUseCaseModule_ProvideSendChatBotMessageUseCaseFactory(chatBotLiveRepositoryProvider, messageReceivedMapperProvider, messageErrorMapperProvider, chatBotUtilsProvider);
  }

  /**
   * Callers that already hold all four objects can build the use case here without providers; a
   * null result from the module throws instead of being returned.
   */
  public static SendChatBotMessageUseCase provideSendChatBotMessageUseCase(
      ChatBotLiveRepository chatBotLiveRepository, MessageReceivedMapper messageReceivedMapper,
      MessageErrorMapper messageErrorMapper, ChatBotUtils chatBotUtils) {
    return Preconditions.checkNotNullFromProvides(ChatBotUseCaseModule.INSTANCE.provideSendChatBotMessageUseCase(chatBotLiveRepository, messageReceivedMapper, messageErrorMapper, chatBotUtils));
  }
}
