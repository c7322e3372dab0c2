/*
 * Provides composable lambdas that show parts of the chat bottom sheet with sample data: a white
 * drag handle, and ChatBoxContent filled from the TestUtil conversations. Each ChatBoxContent
 * lambda builds its own ChatBotUiState inside its body. That state is therefore made fresh on each
 * composition, and no lambda shares state with another.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ca.zalvorio.makeshiftcommon.util.ChatBotUiThemeStyle
import ca.zalvorio.makeshiftcommon.util.TestUtil

/**
 * Each state here is fixed. Both callbacks are empty lambdas, so sending or closing leaves it
 * unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
object ChatBotScreenPreviewSingletons {
    // White drag handle for the chat bottom sheet
    internal val lambda_1: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle(color = Color.White)
    }

    /**
     * Pairs the dark sample conversation with the LIVE theme style.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ChatBoxContent(
            uiState = ChatBotUiState(
                messages = TestUtil.conversationDark,
                uiThemeStyle = ChatBotUiThemeStyle.LIVE,
            ),
            onSend = {},
            onClose = {},
        )
    }

    /**
     * Pairs the light sample conversation with the EMPLOYEE theme style, the opposite pairing to
     * lambda_2.
     */
    internal val lambda_3: @Composable () -> Unit = {
        ChatBoxContent(
            uiState = ChatBotUiState(
                messages = TestUtil.conversationLight,
                uiThemeStyle = ChatBotUiThemeStyle.EMPLOYEE,
            ),
            onSend = {},
            onClose = {},
        )
    }

    /**
     * The style and the true value are passed by position, so they fill ChatBotUiState's first two
     * constructor parameters in declared order, while messages is passed by name.
     */
    internal val lambda_4: @Composable () -> Unit = {
        ChatBoxContent(
            uiState = ChatBotUiState(
                ChatBotUiThemeStyle.EMPLOYEE,
                true,
                messages = TestUtil.conversationLight,
            ),
            onSend = {},
            onClose = {},
        )
    }

    /**
     * Builds the same ChatBotUiState arguments and callbacks as lambda_4.
     */
    internal val lambda_5: @Composable () -> Unit = {
        ChatBoxContent(
            uiState = ChatBotUiState(
                ChatBotUiThemeStyle.EMPLOYEE,
                true,
                messages = TestUtil.conversationLight,
            ),
            onSend = {},
            onClose = {},
        )
    }
}
