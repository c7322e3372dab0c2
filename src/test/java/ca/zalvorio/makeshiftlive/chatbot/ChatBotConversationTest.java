/*
 * Tests the chat sheet's conversation lifecycle by driving it through the helpers of
 * ChatBotTestBase and checking both the Compose texts on screen and the rows the test server
 * holds. Waits use frames, which steps the main looper and lays out Compose until a condition
 * holds or ten seconds pass. A wait can end on that timeout, so the assertions after it repeat its
 * condition to fail clearly. The time test skips the screen and reads a JSON string through the
 * Date converter of the chat's own Retrofit.
 */
package ca.zalvorio.makeshiftlive.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.junit.Test;

import ca.zalvorio.makeshiftlive.chatbot.fragment.ChatBotLiveFragment;
import ca.zalvorio.makeshiftlive.di.ChatBotNetworkModule;

/**
 * Opening the chat starts a conversation and greets; reopening keeps the stored conversation. The
 * chat calls read the server's times as UTC.
 */
public class ChatBotConversationTest extends ChatBotTestBase {

    @Test
    public void openingStartsConversationAndShowsGreeting() {
        openChat();
        frames(() -> ComposeScreen.texts().contains(GREETING));

        assertTrue(ComposeScreen.texts().contains(GREETING));
        assertEquals(1, serverRows("chat_conversations"));
    }

    @Test
    public void serverTimesEndingInZAreReadAsUtc() throws IOException {
        // A zone away from UTC, so a converter that read the string in local time would give an
        // instant hours off.
        putDeviceIn("America/Toronto");
        Retrofit retrofit = ChatBotNetworkModule.INSTANCE.retrofitChatBotData(new OkHttpClient());
        Converter<ResponseBody, ?> reader = retrofit.responseBodyConverter(Date.class, new Annotation[0]);

        Date time = (Date) reader.convert(ResponseBody.create("\"2026-12-18T15:30:00.000Z\"", MediaType.get("application/json")));
        assertEquals(Instant.parse("2026-12-18T15:30:00Z"), time.toInstant());
    }

    @Test
    public void reopeningKeepsStoredConversation() {
        openChat();
        frames(() -> ComposeScreen.texts().contains(GREETING));
        send("Any pending approvals?");
        // Three messages means greeting, prompt and reply. The wait also needs isWaitingResponse
        // false, so the reply is final when it is read.
        frames(() -> messages().size() == 3 && !state().isWaitingResponse());
        String reply = messages().get(2).getMessage();

        ComposeScreen.tap("Close sheet");
        // Held in a local because openChat below replaces chat.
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
