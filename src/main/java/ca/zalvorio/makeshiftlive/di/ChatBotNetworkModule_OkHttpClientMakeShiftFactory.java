/*
 * Produces an OkHttpClient by passing a base OkHttpClient and an AuthInterceptor to
 * ChatBotNetworkModule.okHttpClientMakeShift. Both providers are resolved on every get, and the
 * pair is forwarded unchanged, so how the interceptor is attached is decided by the module method.
 */
package ca.zalvorio.makeshiftlive.di;

import ca.zalvorio.makeshiftlive.chatbot.api.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChatBotNetworkModule_OkHttpClientMakeShiftFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public ChatBotNetworkModule_OkHttpClientMakeShiftFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The client provider is read before the interceptor provider, in the same order as the module
    // method's parameters.
    return okHttpClientMakeShift(okHttpClientProvider.get(), authInterceptorProvider.get());
  }

  public static ChatBotNetworkModule_OkHttpClientMakeShiftFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new ChatBotNetworkModule_OkHttpClientMakeShiftFactory(okHttpClientProvider, authInterceptorProvider);
  }

  /**
   * Callers that already hold both objects can use this static form without providers; a null
   * result from the module throws.
   */
  public static OkHttpClient okHttpClientMakeShift(OkHttpClient okHttpClient,
      AuthInterceptor authInterceptor) {
    return Preconditions.checkNotNullFromProvides(ChatBotNetworkModule.INSTANCE.okHttpClientMakeShift(okHttpClient, authInterceptor));
  }
}
