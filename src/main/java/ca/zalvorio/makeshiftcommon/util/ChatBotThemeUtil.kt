/*
 * Maps each chat theme style to the colours the chat composables use: the dark palette for LIVE
 * and the light one for EMPLOYEE. The colours are file-level constants, and each getter is a when
 * over the enum, so adding a style breaks compilation until every getter handles it. The getters
 * are marked @Composable but read no composition state.
 */
package ca.zalvorio.makeshiftcommon.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colours are 0xAARRGGBB values, all with full alpha.
 */
val BackgroundColorDark: Color = Color(0xFF121212)
val BackgroundColorLight: Color = Color(0xFFFAFAFA)
val BackgroundColorHandler: Color = Color(0xFF1784E3)
val InputTextColorDark: Color = Color(0xFFF7F7F7)
val InputTextColorLight: Color = Color(0xFF434D57)
val InputBoxBorderDark: Color = Color(0xFFFFFFFF)
val InputBoxBorderLight: Color = Color(0xFFE1E3E5)
val BackgroundColorReceivedDark: Color = Color(0xFF434D57)
val BackgroundColorReceivedLight: Color = Color(0xFFF5F5F5)
val BackgroundColorSent: Color = Color(0xFF1784E3)
/**
 * Used for sent text in both styles and for received text in LIVE.
 */
val TextColorSent: Color = Color.White
val TextColorReceivedLight: Color = Color(0xFF434D57)
val TextNameColorLight: Color = Color.Black

/**
 * The chat sheet's container colour; the same in both styles.
 */
@Composable
fun getBackgroundColorHandler(): Color = BackgroundColorHandler

/**
 * LIVE gets the dark background and EMPLOYEE the light one; the getters below follow the same
 * split.
 */
@Composable
fun getBackgroundColor(chatBotUiThemeStyle: ChatBotUiThemeStyle): Color {
    return when (chatBotUiThemeStyle) {
        ChatBotUiThemeStyle.LIVE -> BackgroundColorDark
        ChatBotUiThemeStyle.EMPLOYEE -> BackgroundColorLight
    }
}

@Composable
fun getInputTextColor(chatBotUiThemeStyle: ChatBotUiThemeStyle): Color {
    return when (chatBotUiThemeStyle) {
        ChatBotUiThemeStyle.LIVE -> InputTextColorDark
        ChatBotUiThemeStyle.EMPLOYEE -> InputTextColorLight
    }
}

@Composable
fun getInputBorderColor(chatBotUiThemeStyle: ChatBotUiThemeStyle): Color {
    return when (chatBotUiThemeStyle) {
        ChatBotUiThemeStyle.LIVE -> InputBoxBorderDark
        ChatBotUiThemeStyle.EMPLOYEE -> InputBoxBorderLight
    }
}


@Composable
fun getMessageReceivedBackgroundColor(chatBotUiThemeStyle: ChatBotUiThemeStyle): Color {
    return when (chatBotUiThemeStyle) {
        ChatBotUiThemeStyle.LIVE -> BackgroundColorReceivedDark
        ChatBotUiThemeStyle.EMPLOYEE -> BackgroundColorReceivedLight
    }
}

/**
 * Both styles give the same blue, but the when still names each style.
 */
@Composable
fun getMessageSendBackgroundColor(chatBotUiThemeStyle: ChatBotUiThemeStyle): Color {
    return when (chatBotUiThemeStyle) {
        ChatBotUiThemeStyle.LIVE -> BackgroundColorSent
        ChatBotUiThemeStyle.EMPLOYEE -> BackgroundColorSent
    }
}

/**
 * LIVE received text reuses the white of sent text, set against the dark grey received bubble.
 */
@Composable
fun getMessageReceivedTextColor(chatBotUiThemeStyle: ChatBotUiThemeStyle): Color {
    return when (chatBotUiThemeStyle) {
        ChatBotUiThemeStyle.LIVE -> TextColorSent
        ChatBotUiThemeStyle.EMPLOYEE -> TextColorReceivedLight
    }
}

/**
 * White in both styles, on the blue sent bubble.
 */
@Composable
fun getMessageSendTextColor(chatBotUiThemeStyle: ChatBotUiThemeStyle): Color {
    return when (chatBotUiThemeStyle) {
        ChatBotUiThemeStyle.LIVE -> TextColorSent
        ChatBotUiThemeStyle.EMPLOYEE -> TextColorSent
    }
}
