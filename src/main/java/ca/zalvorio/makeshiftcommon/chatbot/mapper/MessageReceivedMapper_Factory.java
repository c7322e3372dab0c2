/*
 * Dagger factory whose get and newInstance each build a fresh MessageReceivedMapper with no
 * dependencies, while create always returns one shared factory.
 */
package ca.zalvorio.makeshiftcommon.chatbot.mapper;

import dagger.internal.Factory;

public final class MessageReceivedMapper_Factory implements Factory<MessageReceivedMapper> {
  @Override
  public MessageReceivedMapper get() {
    return newInstance();
  }

  public static MessageReceivedMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageReceivedMapper newInstance() {
    return new MessageReceivedMapper();
  }

  /**
   * Holder class defers building the single factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final MessageReceivedMapper_Factory INSTANCE = new MessageReceivedMapper_Factory();
  }
}
