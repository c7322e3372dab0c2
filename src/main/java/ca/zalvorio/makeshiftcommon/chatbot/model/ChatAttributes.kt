/*
 * Carries a device name and a prompt that may be omitted when constructed.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatAttributes(
    val user_prompt: String = "",
    val device: String
)
