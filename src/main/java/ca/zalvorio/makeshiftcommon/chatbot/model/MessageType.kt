/*
 * Marks each message's direction as either received or sent.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

enum class MessageType {
    RECEIVED,
    SENT
}
