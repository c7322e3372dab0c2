/*
 * Joins a conversation's id, type and attributes with its AI replies.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatConversationData(
    val id: String,
    val type: String,
    val attributes: ChatConversationAttributes,
    val relationships: ChatConversationRelationships
)
