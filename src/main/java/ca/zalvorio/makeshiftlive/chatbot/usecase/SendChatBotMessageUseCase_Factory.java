/*
 * Assembles SendChatBotMessageUseCase objects under Dagger's Factory contract from four providers:
 * the live chat-bot repository, the received-message and error mappers, and the chat-bot
 * utilities. The providers are stored at construction and read only when get is called. create is
 * a static way to build the factory from the same providers.
 */
package ca.zalvorio.makeshiftlive.chatbot.usecase;

import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageErrorMapper;
import ca.zalvorio.makeshiftcommon.chatbot.mapper.MessageReceivedMapper;
import ca.zalvorio.makeshiftcommon.util.ChatBotUtils;
import ca.zalvorio.makeshiftlive.chatbot.repository.ChatBotLiveRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SendChatBotMessageUseCase_Factory implements Factory<SendChatBotMessageUseCase> {
  private final Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider;

  private final Provider<MessageReceivedMapper> messageReceivedMapperProvider;

  private final Provider<MessageErrorMapper> messageErrorMapperProvider;

  private final Provider<ChatBotUtils> chatBotUtilsProvider;

  public SendChatBotMessageUseCase_Factory(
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
    // Providers are resolved on every call, in the order repository, received mapper, error
    // mapper, utilities. Each call therefore yields a new use case, although its dependencies may
    // be shared if the providers return the same objects.
    return newInstance(chatBotLiveRepositoryProvider.get(), messageReceivedMapperProvider.get(), messageErrorMapperProvider.get(), chatBotUtilsProvider.get());
  }

  public static SendChatBotMessageUseCase_Factory create(
      Provider<ChatBotLiveRepository> chatBotLiveRepositoryProvider,
      Provider<MessageReceivedMapper> messageReceivedMapperProvider,
      Provider<MessageErrorMapper> messageErrorMapperProvider,
      Provider<ChatBotUtils> chatBotUtilsProvider) {
    return new SendChatBotMessageUseCase_Factory(chatBotLiveRepositoryProvider, messageReceivedMapperProvider, messageErrorMapperProvider, chatBotUtilsProvider);
  }

  public static SendChatBotMessageUseCase newInstance(
      ChatBotLiveRepository chatBotLiveRepository, MessageReceivedMapper messageReceivedMapper,
      MessageErrorMapper messageErrorMapper, ChatBotUtils chatBotUtils) {
    // Arguments go straight to the use case constructor in declaration order; the two mappers have
    // different types, so swapping them would not compile.
    return new SendChatBotMessageUseCase(chatBotLiveRepository, messageReceivedMapper, messageErrorMapper, chatBotUtils);
  }
}
