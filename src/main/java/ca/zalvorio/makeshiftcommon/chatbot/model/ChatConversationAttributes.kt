/*
 * Holds a conversation's user id and its creation and update timestamps.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatConversationAttributes(
    val user_id: Int,
    val created_at: String,
    val updated_at: String
)
