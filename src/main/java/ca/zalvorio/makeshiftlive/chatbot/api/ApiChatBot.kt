/*
 * Retrofit endpoints for the chatbot: one POST opens a conversation, and the other posts a user
 * prompt to an existing conversation by its id. Both suspend and return the parsed response.
 */
package ca.zalvorio.makeshiftlive.chatbot.api

import ca.zalvorio.makeshiftcommon.chatbot.model.ChatConversationRequest
import ca.zalvorio.makeshiftcommon.chatbot.model.ChatConversationResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiChatBot {
    @POST("api/public/v3/chat_conversations")
    suspend fun startConversation(@Body request: ChatConversationRequest): ChatConversationResponse

    @POST("api/public/v3/chat_conversations/{conversation_id}/chat_user_prompts")
    suspend fun sendMessage(@Path("conversation_id") conversationId: Int, @Body request: ChatConversationRequest): ChatConversationResponse
}
