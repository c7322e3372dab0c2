package ca.zalvorio.makeshiftcommon.util

import ca.zalvorio.makeshiftcommon.R
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageType
import javax.inject.Inject

class ChatBotUtils @Inject constructor(
    private val resourceHelper: ResourceHelper
) {

    /**
     * Outgoing messages always begin in the SENDING state.
     */
    fun createSendMessage(message: String, userName: String): MessageData {
        return MessageData(
            userName = userName,
            message = message,
            messageType = MessageType.SENT,
            state = MessageState.SENDING
        )
    }

    /**
     * The default is read from resources on each call that leaves out errorMessage.
     */
    fun createErrorMessage(errorMessage: String = resourceHelper.getString(R.string.generic_error)): MessageData {
        return MessageData(
            message = errorMessage,
            messageType = MessageType.RECEIVED,
            state = MessageState.ERROR
        )
    }
}

/**
 * The first letter of each word of name, upper-cased: "MakeShift User" gives "MU".
 */
fun String.getInitials(): String =
    split(" ").filter { it.isNotBlank() }.joinToString("") { it.first().uppercase() }

// A distinct JVM name, since the extension above also compiles to a static getInitials(String).
@JvmName("getInitialsOf")
fun getInitials(name: String): String = name.getInitials()
