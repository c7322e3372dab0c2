/*
 * Message delivery states, each with a string value; SUCCESS uses sent.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

enum class MessageState(val value: String) {
    ERROR("error"),
    FAILED("failed"),
    SENDING("sending"),
    SUCCESS("sent"),
    TYPING("typing")
}
