/*
 * Tests sending through the chat sheet and checks three views of the outcome: the message list in
 * the view model's UI state, the texts Compose exposes, and the prompts the server stored. The
 * send helper types into the text field, lets 50 ms of frames pass and taps Send. A send that goes
 * through appends the user's message and then one reply or error message, and the waits count on
 * that.
 */
package ca.zalvorio.makeshiftlive.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData;
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageState;
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageType;

/** Sending a message: it shows with the typing bubble, then the bot's reply; limits and blanks. */
public class ChatBotSendMessageTest extends ChatBotTestBase {
    private static final String RATE_LIMIT = "You have sent too many messages. Please wait a moment and try again.";

    private void openGreeted() {
        openChat();
        frames(() -> ComposeScreen.texts().contains(GREETING));
    }

    private MessageData last() {
        return messages().get(messages().size() - 1);
    }

    @Test
    public void sentMessageShowsWithTypingBubbleThenReply() {
        openGreeted();

        // Nothing runs between the tap and these assertions, so the message is caught before the
        // reply arrives.
        send("Any pending approvals?");
        // Right after the tap: the message is sending and the typing bubble is up.
        assertEquals("Any pending approvals?", last().getMessage());
        assertEquals(MessageType.SENT, last().getMessageType());
        assertEquals(MessageState.SENDING, last().getState());
        assertTrue(state().isWaitingResponse());

        frames(() -> ComposeScreen.texts().contains("Any pending approvals?")
                && ComposeScreen.texts().stream().anyMatch(t -> t.startsWith("You have ")));
        List<String> texts = ComposeScreen.texts();
        assertTrue(texts.toString(), texts.contains("Any pending approvals?"));
        // The count in the reply depends on the server's data, so only the sentence's form is
        // matched.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("You have \\d+ pending approval\\(s\\)\\.")));
        assertEquals(MessageState.SUCCESS, messages().get(1).getState());
        assertFalse("typing bubble gone", state().isWaitingResponse());
        assertEquals(1, serverRows("chat_user_prompts"));
    }

    @Test
    public void pastRateLimitShowsRateLimitMessage() {
        openGreeted();
        // The stand-in allows 5 prompts a minute.
        for (int i = 1; i <= 6; i++) {
            // Each round grows the list by two, the prompt and its answer, and this size lets the
            // wait tell when the round is done.
            int before = messages().size();
            send("Who is clocked in? " + i);
            frames(() -> messages().size() == before + 2 && !state().isWaitingResponse());
        }

        assertEquals(RATE_LIMIT, last().getMessage());
        assertEquals(MessageState.ERROR, last().getState());
        assertEquals(MessageState.FAILED, messages().get(messages().size() - 2).getState());
        frames(() -> ComposeScreen.texts().contains(RATE_LIMIT));
        assertTrue(ComposeScreen.texts().contains(RATE_LIMIT));
        // Five rows although six were sent: the refused prompt is not stored.
        assertEquals(5, serverRows("chat_user_prompts"));
    }

    @Test
    public void otherFailureShowsGenericError() {
        openGreeted();
        // The server no longer knows the stored conversation: it answers 404.
        serverTable("chat_conversations").clear();

        send("Who works tomorrow?");
        frames(() -> messages().size() == 3 && !state().isWaitingResponse());

        assertEquals(MessageState.FAILED, messages().get(1).getState());
        assertEquals("Something went wrong. Please try again.", last().getMessage());
        assertEquals(MessageState.ERROR, last().getState());
    }

    @Test
    public void blankMessageIsNotSent() {
        openGreeted();

        send("   ");
        // A condition that never holds just runs 200 ms of frames, which gives a send that should
        // not happen time to show up.
        frames(() -> false, 200);

        assertEquals(1, messages().size());
        assertEquals(0, serverRows("chat_user_prompts"));
        // Exactly the greeting and the field's placeholder, so no message bubble was added.
        assertEquals(List.of(GREETING, "Type a message"), ComposeScreen.texts());
    }
}
