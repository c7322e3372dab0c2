/*
 * Keeps composable lambdas that draw a circular avatar image and MessageBubble instances for fixed
 * MessageData samples. The bubble samples vary three inputs: theme style (LIVE or EMPLOYEE),
 * direction (RECEIVED or SENT) and delivery state (SUCCESS, SENDING or FAILED). The user name is
 * fetched from TestUtil.getUserName() each time a lambda composes. Each lambda is self-contained,
 * so any one can be invoked alone and in any order.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ca.zalvorio.makeshiftcommon.R
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageType
import ca.zalvorio.makeshiftcommon.util.ChatBotUiThemeStyle
import ca.zalvorio.makeshiftcommon.util.TestUtil

/**
 * The lambdas are created once, when the object is first accessed, but the MessageData inside each
 * one is built again on every composition.
 */
object MessageBubblePreviewSingletons {
    // Round chat bot avatar
    internal val lambda_1: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_chat_bot_avatar),
            contentDescription = "MS picture",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
        )
    }
    /**
     * LIVE style, received direction and a short message in the SUCCESS state, the baseline the
     * other bubble samples change one or two inputs from.
     */
    internal val lambda_2: @Composable () -> Unit = {
        MessageBubble(
            MessageData(
                uiMessageStyle = ChatBotUiThemeStyle.LIVE,
                userName = TestUtil.getUserName(),
                message = "Test Message",
                messageType = MessageType.RECEIVED,
                state = MessageState.SUCCESS,
            )
        )
    }
    /**
     * Differs from lambda_2 only in direction (SENT), so the two show how direction alone changes
     * the bubble.
     */
    internal val lambda_3: @Composable () -> Unit = {
        MessageBubble(
            MessageData(
                uiMessageStyle = ChatBotUiThemeStyle.LIVE,
                userName = TestUtil.getUserName(),
                message = "Test Message",
                messageType = MessageType.SENT,
                state = MessageState.SUCCESS,
            )
        )
    }
    /**
     * EMPLOYEE counterpart of lambda_2, for comparing the theme styles on a received message.
     */
    internal val lambda_4: @Composable () -> Unit = {
        MessageBubble(
            MessageData(
                uiMessageStyle = ChatBotUiThemeStyle.EMPLOYEE,
                userName = TestUtil.getUserName(),
                message = "Test Message",
                messageType = MessageType.RECEIVED,
                state = MessageState.SUCCESS,
            )
        )
    }
    /**
     * EMPLOYEE counterpart of lambda_3, completing the four style and direction pairings that use
     * SUCCESS.
     */
    internal val lambda_5: @Composable () -> Unit = {
        MessageBubble(
            MessageData(
                uiMessageStyle = ChatBotUiThemeStyle.EMPLOYEE,
                userName = TestUtil.getUserName(),
                message = "Test Message",
                messageType = MessageType.SENT,
                state = MessageState.SUCCESS,
            )
        )
    }
    /**
     * Uses a longer message than the SUCCESS samples, with an EMPLOYEE sent bubble in the SENDING
     * state.
     */
    internal val lambda_6: @Composable () -> Unit = {
        MessageBubble(
            MessageData(
                uiMessageStyle = ChatBotUiThemeStyle.EMPLOYEE,
                userName = TestUtil.getUserName(),
                message = "Test Message Test Message Test Message Test Message",
                messageType = MessageType.SENT,
                state = MessageState.SENDING,
            )
        )
    }
    /**
     * Same long text as lambda_6 but with LIVE style and the FAILED state, so the two long samples
     * differ in both style and state.
     */
    internal val lambda_7: @Composable () -> Unit = {
        MessageBubble(
            MessageData(
                uiMessageStyle = ChatBotUiThemeStyle.LIVE,
                userName = TestUtil.getUserName(),
                message = "Test Message Test Message Test Message Test Message",
                messageType = MessageType.SENT,
                state = MessageState.FAILED,
            )
        )
    }
}
