/*
 * One chat message with its sender name, text, direction, theme style and a delivery state that
 * can change after creation.
 */
package ca.zalvorio.makeshiftcommon.chatbot.model

import ca.zalvorio.makeshiftcommon.util.ChatBotUiThemeStyle

data class MessageData(
    val uiMessageStyle: ChatBotUiThemeStyle = ChatBotUiThemeStyle.LIVE,
    val userName: String = "",
    val message: String = "",
    val messageType: MessageType,
    var state: MessageState? = null
    )
