/*
 * Dagger factory whose get and newInstance each build a fresh MessageErrorMapper, while create
 * always returns one shared factory.
 */
package ca.zalvorio.makeshiftcommon.chatbot.mapper;

import dagger.internal.Factory;

public final class MessageErrorMapper_Factory implements Factory<MessageErrorMapper> {
  @Override
  public MessageErrorMapper get() {
    return newInstance();
  }

  public static MessageErrorMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageErrorMapper newInstance() {
    return new MessageErrorMapper();
  }

  /**
   * Holder class defers building the single factory until create first touches it.
   */
  private static final class InstanceHolder {
    private static final MessageErrorMapper_Factory INSTANCE = new MessageErrorMapper_Factory();
  }
}
