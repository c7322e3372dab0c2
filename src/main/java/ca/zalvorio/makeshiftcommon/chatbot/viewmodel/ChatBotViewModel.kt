/*
 * Base view model for the chat screen: it holds one observable UI state that subclasses replace
 * whole, and declares the chat operations each subclass implements.
 */
package ca.zalvorio.makeshiftcommon.chatbot.viewmodel

import androidx.lifecycle.ViewModel
import ca.zalvorio.makeshiftcommon.chatbot.ui.ChatBotUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class ChatBotViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(
        ChatBotUiState(
            messages = mutableListOf()
        )
    )
    val uiState: StateFlow<ChatBotUiState> = _uiState

    /**
     * Replaces the whole state; StateFlow drops a value equal to the current one, so no collector
     * sees it.
     */
    protected suspend fun updateUiState(newUiState: ChatBotUiState){
        this._uiState.emit(newUiState)
    }

    abstract fun loadChatLog()
    abstract fun sendMessage(message: String)
    abstract fun startChatBotConversation()
    abstract fun saveChatLog()
}
