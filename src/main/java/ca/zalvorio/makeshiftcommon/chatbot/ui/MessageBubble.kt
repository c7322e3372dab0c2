/*
 * Renders one chat message as a bubble. MessageBubble chooses the side and colors from the message
 * type, then hands off to BubbleCard. BubbleCard lays out an avatar beside a rounded card that
 * shows either a typing animation or the message text. Tapping the text copies it to the clipboard
 * and sets remembered state that shows a snackbar. ChatAvatarComponent draws the avatar, and
 * cardShapeForm flattens the one card corner nearest it. The preview functions only open an empty
 * MaterialTheme.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ca.zalvorio.makeshiftcommon.R
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageType
import ca.zalvorio.makeshiftcommon.chatbot.ui.component.input.MakeShiftSnackBar
import ca.zalvorio.makeshiftcommon.util.getMessageReceivedBackgroundColor
import ca.zalvorio.makeshiftcommon.util.getMessageReceivedTextColor
import ca.zalvorio.makeshiftcommon.util.getMessageSendBackgroundColor
import ca.zalvorio.makeshiftcommon.util.getMessageSendTextColor

@Composable
fun MessageBubble(messageItem: MessageData) {
    // Only RECEIVED and SENT produce output, and any other type renders nothing. Received bubbles
    // align to the start and sent bubbles to the end. The name color reuses the same text-color
    // getter, so it always equals textColor.
    when (messageItem.messageType) {
        MessageType.RECEIVED -> {
            BubbleCard(
                data = messageItem,
                alignment = Alignment.Start,
                backgroundColor = getMessageReceivedBackgroundColor(messageItem.uiMessageStyle),
                textColor = getMessageReceivedTextColor(messageItem.uiMessageStyle),
                nameColor = getMessageReceivedTextColor(messageItem.uiMessageStyle)
            )
        }
        MessageType.SENT -> {
            BubbleCard(
                data = messageItem,
                alignment = Alignment.End,
                backgroundColor = getMessageSendBackgroundColor(messageItem.uiMessageStyle),
                textColor = getMessageSendTextColor(messageItem.uiMessageStyle),
                nameColor = getMessageSendTextColor(messageItem.uiMessageStyle)
            )
        }
        else -> {}
    }
}

/**
 * lottieResId defaults to the typing animation, and neither call in MessageBubble overrides it.
 */
@Composable
private fun BubbleCard(
    data: MessageData,
    lottieResId: Int = R.raw.lottie_typing,
    alignment: Alignment.Horizontal,
    backgroundColor: Color,
    textColor: Color,
    nameColor: Color
) {
    val clipboardManager = LocalClipboardManager.current
    // The flag is remembered per bubble. A text tap sets it to true, and the callback given to
    // MakeShiftSnackBar clears it.
    var showCopiedSnackbar by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 14.dp),
        horizontalAlignment = alignment
    ) {
        // Bottom alignment keeps the avatar level with the card's bottom edge, where cardShapeForm
        // leaves the square corner.
        Row(verticalAlignment = Alignment.Bottom) {
            //Left-side icon for receiver
            if (data.messageType == MessageType.RECEIVED) {
                ChatAvatarComponent(
                    data.userName, data.messageType, backgroundColor, nameColor
                )
            }
            // The card is capped at 300dp wide. The 12dp start padding applies to both types, so a
            // sent card also keeps that gap on its start side.
            Card(
                Modifier
                    .widthIn(max = 300.dp)
                    .padding(start = 12.dp),
                shape = cardShapeForm(data.messageType),
                backgroundColor = backgroundColor
            ) {
                Row(
                    Modifier.padding(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // While the message is TYPING, no text is shown and no click handler exists,
                    // so nothing can be copied.
                    if (data.state == MessageState.TYPING) {
                        Box(Modifier.padding(horizontal = 20.dp)) {
                            LottieAnimationComponent(lottieResId)
                        }
                    } else {
                        Text(
                            data.message,
                            modifier = Modifier
                                .padding(8.dp)
                                .clickable {
                                    // The whole message is copied, and the flag change triggers a
                                    // recomposition that makes the snackbar visible.
                                    clipboardManager.setText(AnnotatedString(data.message))
                                    showCopiedSnackbar = true
                                },
                            color = textColor,
                        )
                    }
                }
            }
            //Right-side icon for sender
            if (data.messageType == MessageType.SENT) {
                // The sent avatar receives textColor while the received one receives nameColor.
                // Both come from the same getter, so they match.
                ChatAvatarComponent(
                    data.userName, data.messageType, backgroundColor, textColor
                )
            }
        }
    }
    // The snackbar is emitted after the Column rather than inside it, so its placement depends on
    // the caller's layout.
    AnimatedVisibility(visible = showCopiedSnackbar) {
        MakeShiftSnackBar(stringResource(R.string.ms_common_copy_message), textColor, backgroundColor) {
            showCopiedSnackbar = false
        }
    }
}

@Composable
fun ChatAvatarComponent(userName: String, messageType: MessageType, backgroundColor: Color, textColor: Color) {
    when (messageType) {
        MessageType.RECEIVED -> {
            // The received avatar is an empty 30dp circle in the bubble color, and userName is not
            // drawn.
            Card(
                Modifier.size(30.dp),
                shape = CircleShape,
                backgroundColor = backgroundColor
            ) {
            }
        }
        MessageType.SENT -> {
            // The sent avatar is at least 30dp, grows to fit the name, and always has a gray
            // background.
            Card(
                Modifier
                    .padding(start = 6.dp, end = 4.dp)
                    .defaultMinSize(minWidth = 30.dp, minHeight = 30.dp),
                shape = CircleShape,
                backgroundColor = Color.Gray
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = userName,
                        color = textColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        else -> {}
    }
}


@Composable
private fun cardShapeForm(type: MessageType): Shape {
    // For example, a RECEIVED card gets 16dp corners everywhere except a 0 bottomStart corner,
    // which points toward the avatar on the start side.
    val shape = RoundedCornerShape(16.dp)
    return when (type) {
        MessageType.RECEIVED -> shape.copy(bottomStart = CornerSize(0))
        MessageType.SENT -> shape.copy(bottomEnd = CornerSize(0))
    }
}

/**
 * Each preview below renders an empty MaterialTheme and shows no bubble.
 */
@Composable
private fun MessageBubbleReceivedDarkLivePreview() {
    MaterialTheme {}
}

@Composable
private fun MessageBubbleSentLiveDarkPreview() {
    MaterialTheme {}
}

@Composable
private fun MessageBubbleReceivedLightPreview() {
    MaterialTheme {}
}

@Composable
private fun MessageBubbleSentLightPreview() {
    MaterialTheme {}
}

@Composable
private fun MessageBubbleSendingLightPreview() {
    MaterialTheme {}
}

@Composable
private fun MessageBubbleFailedDarkPreview() {
    MaterialTheme {}
}
