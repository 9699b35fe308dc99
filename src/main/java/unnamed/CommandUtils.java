/*
 * Helpers for a chat screen's slash commands and message lists: a fixed command table with usage
 * and help text, a name set, a parser that pulls the lowercase command name from typed input, and
 * list utilities. mergeMessages decides which message list to show after a reload and keeps an
 * in-progress assistant reply while streaming. promoteToFront and withoutValue reorder or filter
 * string lists. All methods are static and keep no state between calls.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class CommandUtils {
    /**
     * Thirteen entries in display order; only /new uses the longer constructor, which also lists
     * /reset as an alias.
     */
    public static final List SLASH_COMMANDS = CollectionsKt.listOf(new SlashCommand[]{new SlashCommand("/help", "", "List commands", 16), new SlashCommand("/new", "[topic]", "New topic", true, CollectionsKt.listOf("/reset")), new SlashCommand("/sessions", "", "List topics", 16), new SlashCommand("/resume", "[id|name]", "Switch topic", 16), new SlashCommand("/title", "[name]", "Rename this topic", 16), new SlashCommand("/clear", "", "Clear the screen (keeps history)", 16), new SlashCommand("/theme", "[light|dark]", "Toggle or set theme", 16), new SlashCommand("/logout", "", "End this session", 16), new SlashCommand("/passkey", "", "Register another passkey", 16), new SlashCommand("/status", "", "Connection / session", 16), new SlashCommand("/update", "", "Check / install app update", 16), new SlashCommand("/restart", "", "Restart the Hermes gateway", 24), new SlashCommand("/commands", "", "Browse all commands", 16)});
    /**
     * Bare names without the slash, in the form parseCommandName returns; it contains reset but
     * not restart.
     */
    public static final Set COMMAND_NAMES = SetUtils.setOf(new String[]{"help", "new", "reset", "sessions", "resume", "title", "clear", "theme", "logout", "passkey", "status", "update", "commands"});

    static {
        Pattern.compile("https?://[^\\s)<>]+");
    }

    /**
     * Null counts as empty, and if either side is empty the other comes back as is. Outside
     * streaming the longer list wins and ties go to current, so 5 on screen against 5 loaded keeps
     * current. While streaming, loaded is the base and the last on-screen message may be appended
     * to it.
     */
    public static final List<ChatMessage> mergeMessages(List current, List loaded, boolean streaming) {
        List emptyList = kotlin.collections.CollectionsKt.emptyList();
        if (current == null) {
            current = emptyList;
        }
        if (loaded == null) {
            loaded = emptyList;
        }
        if (current.isEmpty()) {
            return loaded;
        }
        if (loaded.isEmpty()) {
            return current;
        }
        if (streaming) {
            ChatMessage chatMessage = (ChatMessage) CollectionsKt.lastOrNull(current);
            if (chatMessage == null) {
                return loaded;
            }
            // Only a non-blank message whose role is assistant-live is carried over; anything
            // else defers to the loaded list.
            if (!Intrinsics.areEqual(chatMessage.role, "assistant-live") || StringsKt.isBlank(chatMessage.text)) {
                chatMessage = null;
            }
            if (chatMessage == null) {
                return loaded;
            }
            // The key is the first 24 characters, trimmed. A live text of 30 spaces then a word is
            // not blank yet gives an empty key, and then the reply is appended without searching.
            String prefix = StringsKt.trim(StringsKt.take(chatMessage.text, 24)).toString();
            if (prefix.length() == 0 || loaded.isEmpty()) {
                return CollectionsKt.plus(loaded, chatMessage);
            }
            // Keep the live reply unless an assistant message in the loaded list already contains it
            Iterator it = loaded.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return CollectionsKt.plus(loaded, chatMessage);
                }
                ChatMessage chatMessage2 = (ChatMessage) it.next();
                // Case-sensitive test; assistant-live also starts with assistant, so a live copy
                // already present in loaded counts as a match and is not appended twice.
                if (StringsKt.startsWith(chatMessage2.role, "assistant", false) && StringsKt.contains(chatMessage2.text, prefix, false)) {
                    break;
                }
            }
            return loaded;
        }
        if (current.size() >= loaded.size()) {
            return current;
        }
        return loaded;
    }

    /**
     * With no preferred string the list is only deduplicated, keeping first occurrences in order.
     * Otherwise the string goes first even if absent, every copy of it is dropped from the rest,
     * and other duplicates stay: [a, b, a, c] with c gives [c, a, b, a].
     */
    public static final List promoteToFront(AbstractList abstractList, String str) {
        if (str == null || str.length() == 0) {
            return CollectionsKt.toList(new LinkedHashSet(abstractList));
        }
        List first = CollectionsKt.listOf(str);
        ArrayList rest = new ArrayList();
        Iterator it = abstractList.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (!Intrinsics.areEqual((String) item, str)) {
                rest.add(item);
            }
        }
        return CollectionsKt.plus(first, rest);
    }

    /**
     * Trims the input and returns null unless it starts with a slash; then returns the first
     * whitespace-separated token, lowercased with the root locale so the device language can't
     * change it. Trace: "  /Resume  abc " becomes "Resume  abc", splits at the spaces and yields
     * resume.
     */
    public static final String parseCommandName(String str) {
        String trimmed = StringsKt.trim(str).toString();
        int start = 0;
        if (StringsKt.startsWith(trimmed, "/", false)) {
            String substring = trimmed.substring(1);
            Pattern compile = Pattern.compile("\\s+");
            Matcher matcher = compile.matcher(substring);
            List parts;
            // A slash alone leaves an empty remainder with no match, and "/ help" splits before
            // its space; both return an empty name.
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(substring);
            } else {
                ArrayList pieces = new ArrayList(10);
                do {
                    pieces.add(substring.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                pieces.add(substring.subSequence(start, substring.length()).toString());
                parts = pieces;
            }
            return ((String) CollectionsKt.first(parts)).toLowerCase(Locale.ROOT);
        }
        return null;
    }

    // The names the view model (commands, localCommands, parseCommand) and the Java bodies (COMMANDS)
    // use for the lists above.
    public static final List<SlashCommand> commands = SLASH_COMMANDS;
    public static final List COMMANDS = SLASH_COMMANDS;
    public static final Set<String> localCommands = COMMAND_NAMES;

    public static final String parseCommand(String str) {
        return parseCommandName(str);
    }

    /**
     * The list without every copy of value; a null value leaves it unchanged.
     */
    public static final List withoutValue(List list, String value) {
        // The same instance comes back here, while a non-null value always yields a new ArrayList,
        // even when nothing is removed.
        if (value == null) {
            return list;
        }
        ArrayList rest = new ArrayList();
        for (Object item : list) {
            if (!Intrinsics.areEqual(item, value)) {
                rest.add(item);
            }
        }
        return rest;
    }
}
