/*
 * Dagger module that builds the chat bot API client as a chain of singletons. A plain OkHttpClient
 * is copied into one with a 30-second read timeout and the auth interceptor. That client backs a
 * Retrofit whose Gson reads ISO-8601 dates with milliseconds and an offset, and that Retrofit
 * creates ApiChatBot. The Named qualifiers keep this client and Retrofit apart from other bindings
 * of the same types.
 */
package ca.zalvorio.makeshiftlive.di

import ca.zalvorio.makeshiftcommon.chatbot.api.ApiJsonConverterFactory
import ca.zalvorio.makeshiftlive.api.APIManager
import ca.zalvorio.makeshiftlive.chatbot.api.ApiChatBot
import ca.zalvorio.makeshiftlive.chatbot.api.AuthInterceptor
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

const val ChatBotService = "chatBotData"
const val MakeShiftHttpClient = "makeShift"

@Module
object ChatBotNetworkModule {

    @Provides
    @Singleton
    fun apiChatBotService(@Named(ChatBotService) retrofit: Retrofit): ApiChatBot =
        retrofit.create(ApiChatBot::class.java)

    @Provides
    @Singleton
    @Named(ChatBotService)
    fun retrofitChatBotData(
        @Named(MakeShiftHttpClient) okHttpClient: OkHttpClient
    ): Retrofit {
        // XXX reads the trailing Z as UTC (and an offset such as -05:00 as that offset).
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .create()
        val gsonFactory = GsonConverterFactory.create(gson)

        val baseURL: String = APIManager().getBaseURL()
        return Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(ApiJsonConverterFactory(gson))
            .addConverterFactory(gsonFactory)
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Named(MakeShiftHttpClient)
    @Singleton
    fun okHttpClientMakeShift(
        okHttpClient: OkHttpClient,
        authInterceptor: AuthInterceptor
    ): OkHttpClient = okHttpClient
        .newBuilder()
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(authInterceptor)
        .build()

    @Provides
    @Singleton
    fun okHttpClient(): OkHttpClient = OkHttpClient()
}
