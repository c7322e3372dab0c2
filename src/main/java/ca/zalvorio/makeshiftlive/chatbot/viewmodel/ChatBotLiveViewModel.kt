/*
 * Drives a chat bot screen: on creation it sets the theme and the user's initials, then starts or
 * resumes a conversation whose id and stored messages live in SessionManager. sendMessage and
 * startChatBotConversation each collect a Resource flow from a use case and turn Loading, Success
 * and Error results into copies of uiState with a new message list or waiting flag. Each message
 * helper rebuilds its list from uiState before changing it, so uiState is the source of truth.
 * saveChatLog and loadChatLog move the list to and from SessionManager, and a stored list with a
 * nonzero conversation id lets a later start skip the request.
 */
package ca.zalvorio.makeshiftlive.chatbot.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState
import ca.zalvorio.makeshiftcommon.chatbot.viewmodel.ChatBotViewModel
import ca.zalvorio.makeshiftcommon.util.ChatBotUiThemeStyle
import ca.zalvorio.makeshiftcommon.util.Resource
import ca.zalvorio.makeshiftcommon.util.getInitials
import ca.zalvorio.makeshiftlive.chatbot.usecase.SendChatBotMessageUseCase
import ca.zalvorio.makeshiftlive.chatbot.usecase.StartChatBotConversationUseCase
import ca.zalvorio.makeshiftlive.core.SessionManager
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Built by Hilt; sourceRequest comes from the "sourceRequest" key of the SavedStateHandle and
 * falls back to LIVE when absent.
 */
@HiltViewModel
class ChatBotLiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val sendChatMessageUseCase: SendChatBotMessageUseCase,
    private val chatBotConversationUseCase: StartChatBotConversationUseCase,
    private val sessionManager: SessionManager
) : ChatBotViewModel() {

    // Requests source - to determine the stylings that will be used on the UI level
    var sourceRequest: ChatBotUiThemeStyle = savedStateHandle["sourceRequest"]
        ?: ChatBotUiThemeStyle.LIVE // Default to LIVE

    /**
     * Working copy of the messages; every helper reassigns it from uiState first, so it only ever
     * holds the last list passed to updateUI.
     */
    private var updatedMessages: MutableList<MessageData> = uiState.value.messages.toMutableList()

    /**
     * Initials sent with every message; stays empty until updateUITheme runs in init.
     */
    private var userName: String = ""

    init {
        // The theme step also fills userName, so it runs before any conversation request.
        updateUITheme(sourceRequest)
        // Attempt to start a chat bot conversation
        startChatBotConversation()
    }


    override fun sendMessage(message: String) {
        viewModelScope.launch {

            // If the conversation ID is gone, we need to start again
            if (sessionManager.getConversationId() == 0) {
                // A conversation id of 0 means none exists; the typed message is dropped, not
                // queued, and a new conversation is started instead.
                startChatBotConversation()
                return@launch
            }

            sendChatMessageUseCase(
                message = message,
                conversationId = sessionManager.getConversationId(),
                userName = userName
            ).collect { result ->
                when (result) {
                    is Resource.Loading -> {
                        // Add storing user message
                        result.data?.let {
                            // Loading carries the user's own message, so it shows in the chat
                            // before the reply arrives.
                            addMessageToChat(it)
                        }
                        // Show typing status for reply
                        updateUILoading(true)
                    }

                    is Resource.Success -> {
                        // Change typing status for reply
                        updateUILoading(false)

                        // Change state of the original user message
                        editUserMessageToChat(
                            lastMessage = message,
                            status = MessageState.SUCCESS
                        )

                        // Add the success message
                        result.data?.let {
                            // The reply is always restyled as LIVE, whatever sourceRequest holds.
                            addMessageToChat(it.copy(uiMessageStyle = ChatBotUiThemeStyle.LIVE))
                        }
                    }

                    is Resource.Error -> {
                        // Update the typing indicator
                        updateUILoading(false)

                        // Matching is by text, so with two identical messages only the later one
                        // is marked.
                        editUserMessageToChat(
                            lastMessage = message,
                            status = MessageState.FAILED
                        )

                        // Add the error from the API
                        result.data?.let {
                            addMessageToChat(it)
                        }
                    }
                    else -> { /* Do nothing */
                    }
                }
            }
        }
    }

    /**
     * Requests a new conversation unless one is stored; Success and Error each append the message
     * they carry, if any.
     */
    override fun startChatBotConversation() {
        // Reset the conversation local, since we will be starting a new conversation with the chat bot
        if(sessionManager.getConversationId() == 0) {
            // Runs before the coroutine, so with id 0 the check below always sees an empty list
            // and the request goes out.
            sessionManager.clearMessageList()
        }

        viewModelScope.launch {
            // We already have an ongoing conversation with the chat bot
            if(sessionManager.getConversationId() != 0 && sessionManager.getMessageList().isNotEmpty()) {
                // Both conditions are needed: a nonzero id with an empty stored list still
                // requests a fresh greeting.
                return@launch
            }

            chatBotConversationUseCase.invoke().collect { result ->
                when (result) {
                    is Resource.Loading -> {
                        updateUILoading(true)
                    }

                    is Resource.Success -> {
                        updateUILoading(false)

                        result.data?.let {
                            addMessageToChat(it)
                        }
                    }

                    is Resource.Error -> {
                        result.data?.let {
                            addMessageToChat(it)
                        }
                        updateUILoading(false)
                    }
                    else -> { /* Do nothing */
                    }
                }
            }
        }
    }

    override fun saveChatLog() {
        viewModelScope.launch {
            // Stores the current uiState list, including any message states set by
            // editUserMessageToChat.
            sessionManager.saveMessageList(uiState.value.messages)
        }
    }

    override fun loadChatLog() {
        viewModelScope.launch {
            val localMessages = sessionManager.getMessageList().toMutableList()
            // An empty stored list leaves the current chat on screen untouched.
            if(localMessages.isNotEmpty()) {
                updatedMessages = localMessages
                updateUI(updatedMessages)
            }
        }
    }

    private suspend fun editUserMessageToChat(lastMessage: String, status: MessageState) {
        updatedMessages = uiState.value.messages.toMutableList()
        // toMutableList copies only references, so setting state changes the same MessageData
        // object the old list holds.
        updatedMessages.lastOrNull { it.message == lastMessage }?.let {
            it.state = status
        }
        updateUI(updatedMessages)
    }

    private suspend fun addMessageToChat(messageData: MessageData) {
        updatedMessages = uiState.value.messages.toMutableList()
        updatedMessages.add(messageData)
        updateUI(updatedMessages)
    }

    private suspend fun updateUILoading(showLoading: Boolean) {
        // Only the waiting flag changes; messages and theme are carried over from the current
        // uiState.
        updateUiState(
            uiState.value.copy(
                isWaitingResponse = showLoading
            )
        )
    }

    private suspend fun updateUI(newMessageList: MutableList<MessageData>) {
        updateUiState(
            uiState.value.copy(
                messages = newMessageList
            )
        )
    }

    /**
     * Reads the authenticated user's name for the initials, then stores the chosen theme in
     * uiState.
     */
    private fun updateUITheme(chatBotUiThemeStyle: ChatBotUiThemeStyle) {
        // User name initial
        val authenticatedUser = UserAbstract.getAuthenticatedUser()
        userName = getInitials(authenticatedUser.name)

        val updateStyle = uiState.value.copy(
            uiThemeStyle = chatBotUiThemeStyle
        )

        // updateUiState suspends, so it is launched; the copy was taken before launch and reflects
        // uiState at call time.
        viewModelScope.launch {
            updateUiState(updateStyle)
        }

    }

}
