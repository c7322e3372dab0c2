/*
 * Links a conversation to the wrapped list of its AI replies.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatConversationRelationships(
    val chat_ai_responses: ChatAiResponseRelationship
)
