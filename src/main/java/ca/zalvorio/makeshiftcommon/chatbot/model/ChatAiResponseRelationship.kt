/*
 * Holds the list of AI reply records tied to one conversation.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatAiResponseRelationship(
    val data: List<ChatAiResponseData>
)
