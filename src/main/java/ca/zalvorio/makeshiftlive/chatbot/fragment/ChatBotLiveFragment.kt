/*
 * Gives the shared chatbot screen a view model set to the LIVE theme. If the fragment manager
 * holds a different instance under the ChatBotLiveFragment tag, that instance's view model is used
 * instead. The fragment removes itself from its manager whenever it pauses.
 */
package ca.zalvorio.makeshiftlive.chatbot.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.zalvorio.makeshiftcommon.chatbot.fragment.ChatBotFragment
import ca.zalvorio.makeshiftcommon.chatbot.viewmodel.ChatBotViewModel
import ca.zalvorio.makeshiftcommon.util.ChatBotUiThemeStyle
import ca.zalvorio.makeshiftlive.chatbot.viewmodel.ChatBotLiveViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ChatBotFragment::class)
class ChatBotLiveFragment : Hilt_ChatBotLiveFragment() {

    private lateinit var chatBotViewModel: ChatBotLiveViewModel

    companion object {
        @JvmStatic
        fun create(): ChatBotLiveFragment {
            return ChatBotLiveFragment()
        }
    }

    override fun getChatBotViewModel(): ChatBotViewModel {
        val bundle = bundleOf("sourceRequest" to ChatBotUiThemeStyle.LIVE)
        val fragment: Fragment? = parentFragmentManager.findFragmentByTag("ChatBotLiveFragment")
        // Checking identity keeps an instance from calling itself; a different instance found by
        // the tag supplies its own view model.
        if (fragment is ChatBotLiveFragment && fragment !== this) {
            return fragment.getChatBotViewModel()
        }
        chatBotViewModel = ViewModelProvider(this, defaultViewModelProviderFactory)[ChatBotLiveViewModel::class.java]
        // The bundle only wraps the LIVE value that is read back here.
        chatBotViewModel.sourceRequest = bundle.get("sourceRequest") as ChatBotUiThemeStyle
        return chatBotViewModel
    }

    override fun onPause() {
        super.onPause()
        // Removal on pause means leaving the screen drops this instance, so coming back needs a
        // new one.
        parentFragmentManager.beginTransaction().remove(this@ChatBotLiveFragment).commit()
    }
}
