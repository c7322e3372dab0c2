package ca.zalvorio.makeshiftcommon.chatbot.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import ca.zalvorio.makeshiftcommon.chatbot.ui.ChatBotScreen
import ca.zalvorio.makeshiftcommon.chatbot.viewmodel.ChatBotViewModel

/**
 * Dialog host of ChatBotScreen. Each app's subclass supplies its view model; the chat log is loaded
 * on create and saved on stop, so it outlives this fragment.
 */
abstract class ChatBotFragment : DialogFragment() {

    private lateinit var viewModel: ChatBotViewModel

    abstract fun getChatBotViewModel(): ChatBotViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getChatBotViewModel()
        viewModel.loadChatLog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Closing the sheet dismisses this dialog.
                ChatBotScreen(viewModel = viewModel, onDismiss = { dismiss() })
            }
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.saveChatLog()
    }
}
