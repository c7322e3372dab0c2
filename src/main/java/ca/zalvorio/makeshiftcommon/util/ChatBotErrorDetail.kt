/*
 * One error entry: required detail text, optional code and status.
 */
package ca.zalvorio.makeshiftcommon.util

data class ChatBotErrorDetail(
    val detail: String,
    val code: String? = null,
    val status: String? = null
)
