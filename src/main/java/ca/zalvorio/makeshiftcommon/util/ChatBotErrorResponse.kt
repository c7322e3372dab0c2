/*
 * Error payload that holds every reported error detail in one list.
 */
package ca.zalvorio.makeshiftcommon.util

data class ChatBotErrorResponse(
    val errors: List<ChatBotErrorDetail>
)
