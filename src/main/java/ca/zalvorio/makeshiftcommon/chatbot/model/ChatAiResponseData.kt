/*
 * Wraps one AI reply's attributes with its string id and type.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatAiResponseData(
    val id: String,
    val type: String,
    val attributes: ChatAiResponseAttributes
)
