/*
 * Shows a chat bot as a full-height modal bottom sheet. ChatBotScreen collects the view model's
 * uiState flow and passes it to ChatBoxContent, along with sendMessage and the dismiss callback.
 * Inside the sheet, a scrolling column stacks a fixed-height, bottom-anchored message list above
 * an input row. The input row keeps the draft text itself, forwards only non-blank text through
 * onSend and then clears it. While isWaitingResponse is true, the list shows a typing bubble at
 * its bottom and scrolls to it, the text field is disabled, and the send icon switches to its
 * disabled artwork.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ca.zalvorio.makeshiftcommon.R
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageType
import ca.zalvorio.makeshiftcommon.chatbot.ui.component.input.MakeShiftOutlinedTextField
import ca.zalvorio.makeshiftcommon.chatbot.viewmodel.ChatBotViewModel
import ca.zalvorio.makeshiftcommon.util.getBackgroundColor
import ca.zalvorio.makeshiftcommon.util.getBackgroundColorHandler
import ca.zalvorio.makeshiftcommon.util.getInputBorderColor
import ca.zalvorio.makeshiftcommon.util.getInputTextColor
import ca.zalvorio.makeshiftcommon.util.getScreenSizeInDp
import ca.zalvorio.makeshiftcommon.util.isTablet

@Composable
fun ChatBotScreen(viewModel: ChatBotViewModel, onDismiss: () -> Unit) {
    // collectAsState recomposes this screen on every new state the view model emits, so everything
    // below reads one consistent snapshot.
    val uiState by viewModel.uiState.collectAsState()

    ChatBoxContent(
        uiState = uiState,
        onSend = viewModel::sendMessage,
        onClose = onDismiss
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatBoxContent(
    uiState: ChatBotUiState,
    onSend: (String) -> Unit,
    onClose: () -> Unit
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
    // stopping at a half-expanded state first.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // The empty dragHandle lambda draws no handle; swiping the sheet down or tapping outside it
    // still ends up in onDismissRequest, which calls onClose.
    ModalBottomSheet(
        onDismissRequest = onClose,
        sheetState = sheetState,
        containerColor = getBackgroundColorHandler(),
        shape = ShapeDefaults.Small,
        dragHandle = {}
    ) {
        // weight(1f, true) lets the column take the sheet's remaining height, and verticalScroll
        // keeps the input row reachable when the list plus input are taller than that.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, true)
                .verticalScroll(rememberScrollState())
                .background(color = getBackgroundColor(uiState.uiThemeStyle)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ChatBoxMessages(uiState, uiState.messages)

            ChatInputBox(uiState, onSend)
        }
    }
}

@Composable
fun ChatBoxMessages(uiState: ChatBotUiState, messages: List<MessageData>) {
    val listState = rememberLazyListState()
    // The list height is the second value from getScreenSizeInDp times MessagesBoxPercentageSize;
    // for example, 800 gives 800 × 0.7 = 560.dp.
    val height = (getScreenSizeInDp().second * MessagesBoxPercentageSize).dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            elevation = 0.dp
        ) {
            // reverseLayout = true places item 0 at the bottom, so the list starts anchored at the
            // newest content and grows upward.
            LazyColumn(
                modifier = Modifier.background(color = getBackgroundColor(uiState.uiThemeStyle)),
                state = listState,
                reverseLayout = true
            ) {
                // The typing bubble is always item 0, so it sits at the very bottom;
                // AnimatedVisibility only hides its content, so the item itself is never removed.
                item {
                    AnimatedVisibility(visible = uiState.isWaitingResponse) {
                        MessageBubble(
                            MessageData(
                                uiMessageStyle = uiState.uiThemeStyle,
                                messageType = MessageType.RECEIVED,
                                state = MessageState.TYPING
                            )
                        )
                    }
                }

                // Reversing the list makes the last message in messages appear directly above the
                // typing slot; with no keys, items are matched by position.
                items(messages.reversed()) {
                    MessageBubble(it)
                }
            }
            // The key restarts this effect each time isWaitingResponse flips, but it scrolls only
            // on the change to true, which brings the typing bubble into view.
            LaunchedEffect(uiState.isWaitingResponse) {
                if (uiState.isWaitingResponse) {
                    listState.animateScrollToItem(0)
                }
            }
        }
    }
}

@Composable
fun ChatInputBox(uiState: ChatBotUiState, onSend: (String) -> Unit) {
    val inputTextColor = getInputTextColor(uiState.uiThemeStyle)
    val inputBorderColor = getInputBorderColor(uiState.uiThemeStyle)
    val focusRequester = remember { FocusRequester() }
    val isFocused = remember { mutableStateOf(false) }
    val isTablet = isTablet()
    // The bottom padding of the input row; it starts at 20.dp and is changed only by the focus
    // handler below.
    val imePaddingDp = remember { mutableStateOf(20.dp) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 12.dp,
                bottom = imePaddingDp.value
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The draft is stored with remember inside the row, so it survives recomposition but not a
        // configuration change.
        var message by remember { mutableStateOf("") }

        // A blank draft (empty or whitespace only) is neither sent nor cleared; a non-blank draft
        // is sent once and then reset to an empty string.
        val onSendClicked = { messageSent: String ->
            if (message.isNotBlank()) {
                onSend(messageSent)
                message = ""
            }
        }

        // The text field is disabled while a reply is pending, so the keyboard Send action cannot
        // fire during that time.
        MakeShiftOutlinedTextField(
            value = message,
            onValueChange = {
                if(it.length <= MaxCharInput){
                    message = it
                }
            },
            modifier = Modifier
                .weight(1f, true)
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // Every focus change recomputes the padding: 260.dp only when the field is
                    // focused on a tablet, and 20.dp in all other cases.
                    isFocused.value = it.hasFocus
                    // On tablets, lift the input above the on-screen keyboard while focused
                    imePaddingDp.value =
                        if (isFocused.value && isTablet) {
                            260.dp
                        } else {
                            20.dp
                        }
                },
            enabled = !uiState.isWaitingResponse,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = getInputTextColor(uiState.uiThemeStyle),
                cursorColor = inputBorderColor,
                focusedBorderColor = inputBorderColor,
                unfocusedBorderColor = inputBorderColor
            ),
            label = {
                Text(
                    text = stringResource(id = R.string.ms_common_chat_bot_input_place_holder),
                    color = inputTextColor.copy(alpha = 0.8f)
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
            keyboardActions = KeyboardActions(
                onSend = {
                    onSendClicked(message)
                }
            ),
            maxLines = 2,
            shape = RoundedCornerShape(20)
        )
        // Shown while waiting, with the disabled artwork and no top padding. Its click still goes
        // through onSendClicked, so the blank check applies there too.
        AnimatedVisibility(visible = uiState.isWaitingResponse) {
            val icon = painterResource(id = R.drawable.ic_mail_paperplane_disabled)
            Image(
                painter = icon,
                contentDescription = "Send",
                modifier = Modifier
                    .clickable {
                        onSendClicked(message)
                    }
                    .padding(start = 14.dp)
                    .size(44.dp)
            )
        }
        // The idle send icon; together with the block above, exactly one icon is visible for each
        // value of isWaitingResponse.
        AnimatedVisibility(visible = !uiState.isWaitingResponse) {
            val icon = painterResource(id = R.drawable.ic_mail_paperplane)
            Image(
                painter = icon,
                contentDescription = "Send",
                modifier = Modifier
                    .clickable {
                        onSendClicked(message)
                    }
                    .padding(start = 14.dp, top = 6.dp)
                    .size(44.dp)
            )
        }
    }
}

/**
 * The preview wraps nothing inside MaterialTheme, so it renders an empty surface; the previews
 * below are the same.
 */
@Preview
@Composable
private fun ChatBoxDarkPreview() {
    MaterialTheme {

    }
}

@Preview
@Composable
private fun ChatBoxLightPreview() {
    MaterialTheme {

    }
}


@Preview
@Composable
private fun ChatBoxLightTypingPreview() {
    MaterialTheme {

    }
}

@Preview
@Composable
private fun ChatBoxLightTypingPreviewTablet() {
    MaterialTheme {

    }
}

/**
 * Upper limit on draft length, enforced in onValueChange on every keystroke or paste.
 */
const val MaxCharInput = 500
/**
 * Fraction of getScreenSizeInDp().second that ChatBoxMessages uses as the fixed height of the
 * message card.
 */
const val MessagesBoxPercentageSize = 0.7
