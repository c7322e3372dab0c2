/*
 * Wraps a conversation's data together with its included AI response records.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatConversationResponse(
    val data: ChatConversationData,
    val included: List<ChatAiResponseData>
)
