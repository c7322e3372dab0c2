package ca.zalvorio.makeshiftlive.chatbot;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Reads and drives the Compose content of every window on screen (the chat sheet has its own
 * window) through its semantics, as accessibility services do, without compose-ui-test.
 */
final class ComposeScreen {
    private ComposeScreen() {
    }

    /** The Compose roots in every window. */
    static List<RootForTest> roots() {
        List<RootForTest> out = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            collectRoots(windows.getRootView(name), out);
        }
        return out;
    }

    private static void collectRoots(View view, List<RootForTest> out) {
        if (view instanceof RootForTest) out.add((RootForTest) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectRoots(group.getChildAt(i), out);
        }
    }

    /**
     * Lays out pending Compose changes. On a device the draw pass does that; the host here does
     * not draw.
     */
    static void layout() {
        for (RootForTest root : roots()) root.measureAndLayoutForTest();
    }

    /** Every semantics node of every Compose root in every window, in tree order. */
    static List<SemanticsNode> nodes() {
        List<SemanticsNode> out = new ArrayList<>();
        for (RootForTest root : roots()) collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    static <T> T get(SemanticsNode node, SemanticsPropertyKey<T> key) {
        SemanticsConfiguration config = node.getConfig();
        return config.contains(key) ? config.get(key) : null;
    }

    /** The texts shown, in tree order. */
    static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : nodes()) {
            List<AnnotatedString> text = get(node, SemanticsProperties.INSTANCE.getText());
            if (text != null) for (AnnotatedString s : text) out.add(s.getText());
        }
        return out;
    }

    /** Types into the (only) text field, as the keyboard would. */
    static void type(String text) {
        for (SemanticsNode node : nodes()) {
            AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = get(node, SemanticsActions.INSTANCE.getSetText());
            if (setText != null) {
                setText.getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
                return;
            }
        }
        throw new AssertionError("no text field on screen");
    }

    /** Taps the node with that content description. */
    static void tap(String contentDescription) {
        for (SemanticsNode node : nodes()) {
            List<String> description = get(node, SemanticsProperties.INSTANCE.getContentDescription());
            AccessibilityAction<Function0<Boolean>> click = get(node, SemanticsActions.INSTANCE.getOnClick());
            if (description != null && description.contains(contentDescription) && click != null) {
                click.getAction().invoke();
                return;
            }
        }
        throw new AssertionError("nothing to tap named " + contentDescription);
    }
}
