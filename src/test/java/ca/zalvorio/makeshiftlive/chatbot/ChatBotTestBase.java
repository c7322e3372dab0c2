package ca.zalvorio.makeshiftlive.chatbot;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData;
import ca.zalvorio.makeshiftcommon.chatbot.ui.ChatBotUiState;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.chatbot.fragment.ChatBotLiveFragment;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;
import stubserver.StubServer;

/** Signs in as the manager (chat allowed by the profile) and opens the chat from the slide menu. */
abstract class ChatBotTestBase extends MainScreenSupport {
    protected static final String GREETING = "Hi Alex! Ask me who works today or tomorrow, who is clocked in, "
            + "or about open shifts, swaps and drops, time off and pending approvals.";

    protected MainActivity main;
    protected ChatBotLiveFragment chat;

    /** Opens the chat from the slide menu, once a chat closed before has gone. */
    protected void openChat() {
        if (main == null) main = signInToMain(MANAGER).get();
        frames(() -> chatShown() == null);
        main.findViewById(R.id.slide_menu_chatbot).performClick();
        frames(() -> chatShown() != null && chatShown().isResumed());
        chat = chatShown();
    }

    private ChatBotLiveFragment chatShown() {
        return (ChatBotLiveFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHATBOT");
    }

    /** What the chat screen draws from. */
    protected ChatBotUiState state() {
        return chat.getChatBotViewModel().getUiState().getValue();
    }

    protected List<MessageData> messages() {
        return state().getMessages();
    }

    /** Types a message and taps the paper plane. */
    protected void send(String text) {
        ComposeScreen.type(text);
        frames(() -> false, 50);
        ComposeScreen.tap("Send");
    }

    /** Rows of a table of the stand-in server's store (it offers no call for that). */
    protected Collection<?> serverTable(String table) {
        try {
            Field field = StubServer.class.getDeclaredField("store");
            field.setAccessible(true);
            Object store = field.get(server);
            Method all = store.getClass().getDeclaredMethod("all", String.class);
            all.setAccessible(true);
            return (Collection<?>) all.invoke(store, table);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected int serverRows(String table) {
        return serverTable(table).size();
    }

    /** Like waitFor, but moves the clock a frame at a time, so Compose recomposes and animates. */
    protected void frames(BooleanSupplier done) {
        frames(done, 10000);
    }

    protected void frames(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            ComposeScreen.layout();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        ComposeScreen.layout();
    }
}
