/*
 * Maps a reply into a MessageData with attributes.content as its text, type RECEIVED and state
 * SUCCESS; it keeps no state between calls.
 */
package ca.zalvorio.makeshiftcommon.chatbot.mapper

import ca.zalvorio.makeshiftcommon.chatbot.model.ChatAiResponseData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageType
import ca.zalvorio.makeshiftcommon.core.mapper.Mapper
import javax.inject.Inject

/**
 * Turns the bot's reply into a received message holding the reply's content.
 */
class MessageReceivedMapper @Inject constructor() : Mapper<ChatAiResponseData, MessageData> {
    override fun map(data: ChatAiResponseData): MessageData {
        // The fields match MessageErrorMapper's except the state, so the two results differ only
        // there.
        return MessageData(
            message = data.attributes.content,
            messageType = MessageType.RECEIVED,
            state = MessageState.SUCCESS
        )
    }
}
