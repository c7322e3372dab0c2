package ca.zalvorio.makeshiftlive.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import ca.zalvorio.makeshiftlive.chatbot.fragment.ChatBotLiveFragment;

/** Opening the chat starts a conversation and greets; reopening keeps the stored conversation. */
public class ChatBotConversationTest extends ChatBotTestBase {

    @Test
    public void openingStartsConversationAndShowsGreeting() {
        openChat();
        frames(() -> ComposeScreen.texts().contains(GREETING));

        assertTrue(ComposeScreen.texts().contains(GREETING));
        assertEquals(1, serverRows("chat_conversations"));
    }

    @Test
    public void reopeningKeepsStoredConversation() {
        openChat();
        frames(() -> ComposeScreen.texts().contains(GREETING));
        send("Any pending approvals?");
        frames(() -> messages().size() == 3 && !state().isWaitingResponse());
        String reply = messages().get(2).getMessage();

        ComposeScreen.tap("Close sheet");
        ChatBotLiveFragment closed = chat;
        frames(() -> !closed.isAdded());
        assertFalse("closed", closed.isAdded());
        openChat();
        assertNotSame(closed, chat);
        frames(() -> ComposeScreen.texts().contains(reply));

        assertEquals(3, messages().size());
        assertEquals(GREETING, messages().get(0).getMessage());
        assertEquals("Any pending approvals?", messages().get(1).getMessage());
        assertTrue(ComposeScreen.texts().containsAll(List.of(GREETING, "Any pending approvals?", reply)));
        assertEquals("no second conversation", 1, serverRows("chat_conversations"));
    }
}
