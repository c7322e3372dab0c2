/*
 * Declares the hook that injects dependencies into a ChatBotLiveFragment.
 */
package ca.zalvorio.makeshiftlive.chatbot.fragment;

public interface ChatBotLiveFragment_GeneratedInjector {
    void injectChatBotLiveFragment(ChatBotLiveFragment chatBotLiveFragment);
}
