/*
 * Two chat themes: LIVE uses the dark colours, EMPLOYEE the light ones.
 */
package ca.zalvorio.makeshiftcommon.util

enum class ChatBotUiThemeStyle{ LIVE, EMPLOYEE }
