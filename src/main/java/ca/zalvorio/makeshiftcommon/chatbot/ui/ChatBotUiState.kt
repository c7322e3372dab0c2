/*
 * State of the chat UI: theme style, whether a reply is awaited, user name, and a message list
 * that callers can reassign or edit in place.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui

import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.util.ChatBotUiThemeStyle

data class ChatBotUiState(
    val uiThemeStyle: ChatBotUiThemeStyle = ChatBotUiThemeStyle.LIVE,
    val isWaitingResponse: Boolean = false,
    val userName: String = "",
    var messages: MutableList<MessageData> = ArrayList()
)
