/*
 * Wraps a ChatRequest in a single data property.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

data class ChatConversationRequest(val data: ChatRequest)
