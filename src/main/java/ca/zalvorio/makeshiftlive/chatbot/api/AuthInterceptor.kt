/*
 * Adds a bearer Authorization header to each OkHttp request, reading the token from a new
 * APIManager every time, then passes the rewritten request down the chain.
 */
package ca.zalvorio.makeshiftlive.chatbot.api

import ca.zalvorio.makeshiftlive.api.APIManager
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class AuthInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newRequest = originalRequest.newBuilder()
            .header("Authorization", "Bearer ${APIManager().authToken}")
            .build()
        return chain.proceed(newRequest)
    }
}
