/*
 * Runs one of seven suspendable actions chosen by caseIndex: creating a chat session, folding a
 * streamed chat event into the view model's message list, uploading files as multipart requests,
 * swapping a launched job into a JobSlot, reading content URIs into name and byte pairs, opening
 * an APK through a content URI, and starting passkey registration. g is the entry point. It asks l
 * for a fresh instance bound to the continuation, then runs o on that instance with Unit. l
 * carries receiver and argument over for the same case, and o dispatches on caseIndex. Case 4
 * yields pairs of the same name-and-bytes shape that case 2 uploads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.ByteString;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ApiActionCoroutine extends CoroutineBody implements Lambda2 {

    /** Selects which of the merged coroutine bodies runs. */
    public final int caseIndex;
    /**
     * Not final because the case 3 constructor leaves it unset and l assigns the coroutine scope
     * to it afterwards. In the other cases it holds the object the action works on: the view
     * model, the URI list, the Context or the CredentialRequester.
     */
    public Object receiver;
    /**
     * The per-case input: a session title or passkey setup string, a streamed event JSONObject,
     * the file pairs to upload, the JobSlot, the Context used to read URIs, or the File to open.
     */
    public final Object argument;

    /**
     * General constructor, used by l for cases 0, 1, 4, 5 and 6. The superclass receives 2,
     * matching the two arguments g takes.
     */
    public ApiActionCoroutine(final Object receiver, final Object argument, final Continuation continuation, final int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // obj is the CoroutineScope and obj2 the continuation. Each call builds a new instance
        // through l and runs its body right away, so running never alters this instance's fields.
        // Cases 1 and 5 drop o's result and return Unit, so a null from case 5's failure paths
        // never reaches the caller. The other cases return o's value as is.
        int caseIndex = this.caseIndex;
        Object unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (caseIndex) {
            case 0:
                return ((ApiActionCoroutine) l(continuation, scope)).o(unit);
            case 1:
                ((ApiActionCoroutine) l(continuation, scope)).o(unit);
                return unit;
            case 2:
                return ((ApiActionCoroutine) l(continuation, scope)).o(unit);
            case 3:
                return ((ApiActionCoroutine) l(continuation, scope)).o(unit);
            case 4:
                return ((ApiActionCoroutine) l(continuation, scope)).o(unit);
            case 5:
                ((ApiActionCoroutine) l(continuation, scope)).o(unit);
                return unit;
            default:
                return ((ApiActionCoroutine) l(continuation, scope)).o(unit);
        }
    }

    @Override
    public final Continuation l(Continuation continuation, Object value) {
        // Copies this instance's receiver and argument into a new instance for the same case.
        // value is the scope that g passes in, and only case 3 uses it: that case stores it as the
        // receiver because its body launches into it. Cases 2 and 3 go through dedicated
        // constructors that set caseIndex themselves.
        int caseIndex = this.caseIndex;
        Object argument = this.argument;
        switch (caseIndex) {
            case 0:
                return new ApiActionCoroutine((ChatViewModel) this.receiver, (String) argument, continuation, 0);
            case 1:
                return new ApiActionCoroutine((ChatViewModel) this.receiver, (JSONObject) argument, continuation, 1);
            case 2:
                return new ApiActionCoroutine((List) argument, (ChatViewModel) this.receiver, continuation);
            case 3:
                ApiActionCoroutine apiActionCoroutine = new ApiActionCoroutine((JobSlot) argument, continuation);
                apiActionCoroutine.receiver = value;
                return apiActionCoroutine;
            case 4:
                return new ApiActionCoroutine((List) this.receiver, (Context) argument, continuation, 4);
            case 5:
                return new ApiActionCoroutine((Context) this.receiver, (File) argument, continuation, 5);
            default:
                return new ApiActionCoroutine((CredentialRequester) this.receiver, (String) argument, continuation, 6);
        }
    }

    @Override
    public final Object o(Object obj) {
        // Each branch first calls ResultKt.throwOnFailure, so a failed resume result is rethrown
        // before any work starts. Any Throwable a branch raises leaves through rethrow unchanged,
        // including checked ones such as FileNotFoundException from openInputStream.
        try {
            int caseIndex = this.caseIndex;
            Object unit = Unit.INSTANCE;
            boolean installed = true;
            Object argument = this.argument;
            String activeId = null;
            Object result = null;
            switch (caseIndex) {
                case 0:
                    {
                        ResultKt.throwOnFailure(obj);
                        ChatViewModel chatViewModel = (ChatViewModel) this.receiver;
                        HermTermRepository apiClient = chatViewModel.apiClient;
                        JSONObject body = new JSONObject().put("title", (String) argument);
                        body.getClass();
                        // Posts {"title": argument} to /api/sessions and parses the reply into the
                        // new Session, which is what this branch returns.
                        Session session = HermTermRepository.parseSession(apiClient.post("/api/sessions", body));
                        MutableStateFlow uiState = chatViewModel.uiState;
                        List sessionIds = ((TopicState) uiState.getValue()).sessionIds;
                        String sessionId = session.id;
                        // The new id is appended to a snapshot of the current sessionIds. uiState
                        // itself is not written in this branch.
                        List updatedIds = CollectionsKt.plus(sessionIds, sessionId);
                        Iterator iterator = ((TopicState) uiState.getValue()).sessions.iterator();
                        Object candidate;
                        // Finds the first session in the state's list whose active flag is set. If
                        // none is active, activeId stays null.
                        do {
                            if (!iterator.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = iterator.next();
                        } while (!((Session) candidate).active);
                        Session activeSession = (Session) candidate;
                        if (activeSession != null) {
                            activeId = activeSession.id;
                            result = activeId;
                        }
                        // Saves the new session id together with the result of
                        // CommandUtils.withoutValue applied to the extended id list and activeId.
                        apiClient.saveUiState(sessionId, CommandUtils.withoutValue(updatedIds, activeId));
                        return session;
                    }
                case 1:
                    {
                        // Applies one streamed chat event to the message list.
                        ResultKt.throwOnFailure(obj);
                        ChatViewModel chatViewModel = (ChatViewModel) this.receiver;
                        JSONObject event = (JSONObject) argument;
                        chatViewModel.getClass();
                        String type = event.optString("type");
                        String text = event.optString("text");
                        // optString yields "" for a missing field, and text takes priority over
                        // delta. For example, {"type":"delta","delta":"lo"} gives content "lo",
                        // and {"type":"assistant","text":"Hi","delta":"x"} gives "Hi".
                        String content = text.length() == 0 ? event.optString("delta") : text;
                        boolean isError = Intrinsics.areEqual(type, "error");
                        MutableStateFlow uiState = chatViewModel.uiState;
                        // Error events never touch the message list. The compareAndSet loop
                        // re-reads the state and copies it until no concurrent update slips in
                        // between, passing the content, or the literal "error" when the content is
                        // empty.
                        if (isError) {
                            Object value;
                            while (!uiState.compareAndSet(value = uiState.getValue(),
                                    TopicState.copy((TopicState) value, false, false, content.length() == 0 ? "error" : content,
                                    null, false, null, null, null, null, false, null, false, false, 16375))) {}
                        } else {
                            Object expected;
                            TopicState topicState;
                            List messages;
                            // Each pass reads a fresh state and rebuilds messages from it. Every
                            // continue inside the switch jumps to the do-while condition, so it
                            // commits the current messages through compareAndSet instead of
                            // skipping the commit. A lost race repeats the whole computation
                            // against the newer state. Unmatched types commit an unchanged list.
                            do {
                                Object value;
                                expected = value = uiState.getValue();
                                topicState = (TopicState) value;
                                messages = topicState.messages;
                                type.getClass();
                                content.getClass();
                                String name = event.optString("name");
                                name.getClass();
                                String messageId = event.optString("message_id");
                                messageId.getClass();
                                List commands = CommandUtils.COMMANDS;
                                messages.getClass();
                                // last is null for an empty list, and every role test below reads
                                // last's role through a null check, so on an empty list no branch
                                // edits a trailing message.
                                ChatMessage last = (ChatMessage) CollectionsKt.lastOrNull(messages);
                                List appended;
                                List updatedMessages;
                                // The switch is on the String hash, and each case rechecks with
                                // equals, so a different string with the same hash commits the
                                // list unchanged.
                                switch (type.hashCode()) {
                                    case -1001078227:
                                        {
                                            if (!type.equals("progress")) {
                                                continue;
                                            }
                                            // A progress event with a non-empty message_id
                                            // searches backwards for the newest message with that
                                            // id whose role starts with "assistant", which covers
                                            // both "assistant" and "assistant-live". After
                                            // previous, nextIndex gives that element's index: a
                                            // hit on the second of three messages yields 1. An
                                            // empty id or no hit gives -1.
                                            int matchIndex;
                                            found: {
                                                notFound: {
                                                    if (messageId.length() > 0) {
                                                        ListIterator iterator = messages.listIterator(messages.size());
                                                        ChatMessage previous;
                                                        do {
                                                            if (!iterator.hasPrevious()) {
                                                                break notFound;
                                                            }
                                                            previous = (ChatMessage) iterator.previous();
                                                        } while (!Intrinsics.areEqual(previous.messageId, messageId)
                                                                || !StringsKt.startsWith(previous.role, "assistant", false));
                                                        matchIndex = iterator.nextIndex();
                                                        break found;
                                                    }
                                                }
                                                matchIndex = -1;
                                            }
                                            // A matched message is rewritten in place as a copy
                                            // with role "assistant-live" and the event content as
                                            // its text. Progress therefore replaces text rather
                                            // than appending to it, and the list keeps its order
                                            // and size.
                                            if (matchIndex >= 0) {
                                                ArrayList replaced = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
                                                Iterator iterator = messages.iterator();
                                                int index = 0;
                                                while (iterator.hasNext()) {
                                                    Object item = iterator.next();
                                                    int nextIndex = index + 1;
                                                    // index only turns negative after wrapping past
                                                    // Integer.MAX_VALUE elements, and this guard throws
                                                    // in that case.
                                                    if (index < 0) {
                                                        CollectionsKt.throwIndexOverflow();
                                                        throw null;
                                                    }
                                                    ChatMessage message = (ChatMessage) item;
                                                    if (index == matchIndex) {
                                                        message = ChatMessage.copy(message, "assistant-live", content, null, 9);
                                                    }
                                                    replaced.add(message);
                                                    index = nextIndex;
                                                }
                                                messages = replaced;
                                                continue;
                                            }
                                            // Without a match, a trailing live message gets the
                                            // content as its new text and takes the event's
                                            // message_id, keeping its own id when the event's is
                                            // empty. Otherwise a new live message is appended, but
                                            // only when the content is non-empty.
                                            if (Intrinsics.areEqual(last != null ? last.role : null, "assistant-live")) {
                                                messages = CollectionsKt.plus(CollectionsKt.dropLast(messages, 1),
                                                        ChatMessage.copy(last, null, content,
                                                        messageId.length() == 0 ? last.messageId : messageId, 3));
                                                continue;
                                            }
                                            if (content.length() > 0) {
                                                messages = CollectionsKt.plus(messages,
                                                        new ChatMessage(chatViewModel.nextId(), "assistant-live", content, messageId));
                                            }
                                            continue;
                                        }
                                    case 3089282:
                                        // done only finalizes a trailing live message as role
                                        // "assistant". With any other last message, it commits the
                                        // list unchanged.
                                        if (!type.equals("done") || !Intrinsics.areEqual(last != null ? last.role : null, "assistant-live")) {
                                            continue;
                                        }
                                        updatedMessages = CollectionsKt.plus(CollectionsKt.dropLast(messages, 1), ChatMessage.copy(last, "assistant", null, null, 13));
                                        break;
                                    case 3565976:
                                        if (!type.equals("tool")) {
                                            continue;
                                        }
                                        // The tool label falls back to the event's text or delta
                                        // when name is missing.
                                        if (name.length() == 0) {
                                            name = content;
                                        }
                                        if (Intrinsics.areEqual(last != null ? last.role : null, "assistant-live")) {
                                            messages = CollectionsKt.plus(CollectionsKt.dropLast(messages, 1), ChatMessage.copy(last, "assistant", null, null, 13));
                                        }
                                        // A trailing live message is closed before the tool entry,
                                        // so later deltas start a new message. The entry is
                                        // appended only when StringsKt.isBlank(name) is false.
                                        if (!StringsKt.isBlank(name)) {
                                            updatedMessages = CollectionsKt.plus(messages, new ChatMessage(chatViewModel.nextId(), "tool", name, ""));
                                            break;
                                        }
                                        continue;
                                    case 95468472:
                                        if (!type.equals("delta")) {
                                            continue;
                                        }
                                        // Deltas are concatenated onto a trailing live message:
                                        // text "Hel" plus content "lo" becomes "Hello", and an
                                        // empty delta still goes through the copy. With no live
                                        // message, a new one starts only for non-empty content.
                                        if (Intrinsics.areEqual(last != null ? last.role : null, "assistant-live")) {
                                            messages = CollectionsKt.plus(CollectionsKt.dropLast(messages, 1), ChatMessage.copy(last, null, last.text + content, null, 11));
                                            continue;
                                        }
                                        if (content.length() > 0) {
                                            messages = CollectionsKt.plus(messages,
                                                    new ChatMessage(chatViewModel.nextId(), "assistant-live", content, messageId));
                                        }
                                        continue;
                                    case 1224578480:
                                        if (!type.equals("thinking")) {
                                            continue;
                                        }
                                        // Thinking text accumulates onto a trailing "thinking"
                                        // message the same way deltas do. A new thinking block
                                        // first closes a trailing live message as "assistant", so
                                        // answer text before and after the thinking ends up in
                                        // separate messages. The thinking message is stored with
                                        // an empty message id.
                                        if (Intrinsics.areEqual(last != null ? last.role : null, "thinking")) {
                                            messages = CollectionsKt.plus(CollectionsKt.dropLast(messages, 1), ChatMessage.copy(last, null, last.text + content, null, 11));
                                            continue;
                                        }
                                        if (content.length() > 0) {
                                            if (Intrinsics.areEqual(last != null ? last.role : null, "assistant-live")) {
                                                messages = CollectionsKt.plus(CollectionsKt.dropLast(messages, 1), ChatMessage.copy(last, "assistant", null, null, 13));
                                            }
                                            appended = CollectionsKt.plus(messages, new ChatMessage(chatViewModel.nextId(), "thinking", content, ""));
                                            messages = appended;
                                        }
                                        continue;
                                    case 1429828318:
                                        if (!type.equals("assistant")) {
                                            continue;
                                        }
                                        // The final assistant text merges into a trailing live
                                        // message when the ids are compatible, meaning either side
                                        // is empty or both are equal. Empty content keeps the
                                        // streamed text, and an empty event id keeps the live
                                        // message's id. For example, live id "m1" with event id
                                        // "m1" merges. Event id "m2" instead closes the live
                                        // message as it stands and appends a separate assistant
                                        // message if the content is non-empty.
                                        if (Intrinsics.areEqual(last != null ? last.role : null, "assistant-live")
                                                && (messageId.length() == 0 || last.messageId.length() == 0
                                                || Intrinsics.areEqual(last.messageId, messageId))) {
                                            String finalText = content.length() == 0 ? last.text : content;
                                            List withoutLast = CollectionsKt.dropLast(messages, 1);
                                            if (messageId.length() == 0) {
                                                messageId = last.messageId;
                                            }
                                            appended = CollectionsKt.plus(withoutLast, ChatMessage.copy(last, "assistant", finalText, messageId, 1));
                                            messages = appended;
                                            continue;
                                        }
                                        if (Intrinsics.areEqual(last != null ? last.role : null, "assistant-live")) {
                                            messages = CollectionsKt.plus(CollectionsKt.dropLast(messages, 1), ChatMessage.copy(last, "assistant", null, null, 13));
                                        }
                                        if (content.length() > 0) {
                                            appended = CollectionsKt.plus(messages,
                                                    new ChatMessage(chatViewModel.nextId(), "assistant", content, messageId));
                                            messages = appended;
                                        }
                                        continue;
                                    default:
                                        continue;
                                }
                                // Only the done and tool branches reach this point through break,
                                // and their result becomes the list committed below.
                                messages = updatedMessages;
                            } while (!uiState.compareAndSet(expected,
                                    TopicState.copy(topicState, false, false, null, null, false, null, null, null, messages,
                                    false, null, false, false, 15871)));
                        }
                        return unit;
                    }
                case 2:
                    {
                        ResultKt.throwOnFailure(obj);
                        Iterable files = (List) argument;
                        ChatViewModel chatViewModel = (ChatViewModel) this.receiver;
                        ArrayList uploads = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                        // Each (file name, bytes) pair is uploaded as its own request with a fresh
                        // random UUID boundary. The values returned by apiClient.execute are
                        // collected in input order, and that list is the branch result.
                        for (Pair file : (Iterable<Pair>) files) {
                            String fileName = (String) file.getFirst();
                            byte[] bytes = (byte[]) file.getSecond();
                            HermTermRepository apiClient = chatViewModel.apiClient;
                            apiClient.getClass();
                            fileName.getClass();
                            bytes.getClass();
                            String boundary = UUID.randomUUID().toString();
                            boundary.getClass();
                            ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
                            ArrayList parts = new ArrayList<>();
                            MediaType mediaType = MultipartBody.FORM;
                            mediaType.getClass();
                            // The checks from here on run for every file. On any failed check, the
                            // branch calls the matching xa method and returns result, which is
                            // still null at that point, instead of the upload list.
                            if (mediaType.type().equals("multipart")) {
                                MediaType octetType = MediaType.get("application/octet-stream");
                                int length = bytes.length;
                                Util.checkOffsetAndCount(bytes.length, 0L, length);
                                // The whole byte array becomes the part body, typed
                                // application/octet-stream. checkOffsetAndCount bounds-checks
                                // offset 0 with a count equal to the array length.
                                RequestBody body = RequestBody.create(bytes, octetType, 0, length);
                                // Builds the disposition value, naming the form field "file" and
                                // carrying fileName, with each of the two passed through
                                // FormData.appendQuotedString.
                                StringBuilder dispositionBuilder = new StringBuilder();
                                dispositionBuilder.append("form-data; name=");
                                FormData.appendQuotedString(dispositionBuilder, "file");
                                dispositionBuilder.append("; filename=");
                                FormData.appendQuotedString(dispositionBuilder, fileName);
                                String disposition = dispositionBuilder.toString();
                                ArrayList headerValues = new ArrayList<>(20);
                                // Checks that each of the 19 characters of the header name lies
                                // between '!' and '~' inclusive.
                                for (int index = 0; index < 19; index++) {
                                    char charAt = "Content-Disposition".charAt(index);
                                    if ('!' > charAt || charAt >= '\u007f') {
                                        xa.f(Util.format("Unexpected char %#04x at %d in header name: %s", (int) charAt, index,
                                                "Content-Disposition"));
                                        return result;
                                    }
                                }
                                headerValues.add("Content-Disposition");
                                headerValues.add(StringsKt.trim(disposition).toString());
                                Headers headers = Headers.of((String[]) headerValues.toArray(new String[0]));
                                // The part headers hold only Content-Disposition. A part must not
                                // carry Content-Type or Content-Length headers, because OkHttp
                                // takes those from the part body.
                                if (headers.get("Content-Type") == null) {
                                    if (headers.get("Content-Length") == null) {
                                        parts.add(MultipartBody.Part.create(headers, body));
                                        if (!parts.isEmpty()) {
                                            MultipartBody multipartBody = new MultipartBody(boundaryBytes, mediaType, Util.toImmutableList(parts));
                                            xh0 requestBuilder = new xh0();
                                            requestBuilder.m(HermTermRepository.BASE + "/api/upload");
                                            requestBuilder.l("POST", multipartBody);
                                            // Each file's request is sent to
                                            // HermTermRepository.BASE plus /api/upload as a POST
                                            // with the one-part body before the next file is
                                            // processed.
                                            uploads.add(apiClient.execute(requestBuilder.e()));
                                            continue;
                                        }
                                        xa.s("Multipart body must have at least one part.");
                                        return result;
                                    }
                                    xa.i("Unexpected header: Content-Length");
                                    return result;
                                }
                                xa.i("Unexpected header: Content-Type");
                                return result;
                            }
                            xa.h(mediaType, "multipart != ");
                            return result;
                        }
                        result = uploads;
                        return result;
                    }
                case 3:
                    {
                        ResultKt.throwOnFailure(obj);
                        CoroutineScope scope = (CoroutineScope) this.receiver;
                        JobSlot holder = (JobSlot) argument;
                        // Takes the current job out of the holder's AtomicReference, leaving it
                        // null. That job is handed to the new JobSwapBody together with the
                        // holder, and the new body is then launched in the scope.
                        Job previousJob = (Job) holder.a.getAndSet(null);
                        AtomicReference reference = holder.a;
                        Job job = ComposeUtils.launch(scope, null, new JobSwapBody(previousJob, holder, null, 11), 3);
                        // Installs the new job only while the slot is still empty. A compareAndSet
                        // failure with a non-null slot means another job got in first, and the
                        // branch returns false. A failure while the slot reads null just retries.
                        // The branch returns true once the job is installed.
                        while (!reference.compareAndSet(null, job)) {
                            if (reference.get() != null) {
                                installed = false;
                                break;
                            }
                        }
                        return installed;
                    }
                case 4:
                    {
                        ResultKt.throwOnFailure(obj);
                        Iterable uris = (List) this.receiver;
                        Context context = (Context) argument;
                        ArrayList files = new ArrayList<>();
                        // A URI whose stream opens as null is skipped, so the result can be
                        // shorter than the input list.
                        for (Uri uri : (Iterable<Uri>) uris) {
                            // The file name is the part of the last path segment after the '/'
                            // position found by lastIndexOf. Without a segment it defaults to "file".
                            String lastPathSegment = uri.getLastPathSegment();
                            if (lastPathSegment != null) {
                                // For example, segment "docs/report.pdf" gives "report.pdf", and a
                                // segment without '/' is kept whole.
                                int slashIndex = StringsKt.lastIndexOf(lastPathSegment, '/', StringsKt.getLastIndex(lastPathSegment), false);
                                if (slashIndex != -1) {
                                    slashIndex++;
                                    lastPathSegment = lastPathSegment.substring(slashIndex, lastPathSegment.length());
                                }
                            } else {
                                lastPathSegment = "file";
                            }
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            Pair file;
                            if (inputStream != null) {
                                byte[] bytes;
                                try {
                                    // Reads the whole stream into memory, starting with a capacity
                                    // of 8192 bytes or available() when that is larger. On any
                                    // exception, closeFinally closes the stream and the original
                                    // exception propagates. On success, the stream is closed
                                    // explicitly below.
                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(8192,
                                            inputStream.available()));
                                    ByteStreamsKt.copyTo(inputStream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                                    bytes = outputStream.toByteArray();
                                    bytes.getClass();
                                } catch (Throwable e) {
                                    try {
                                        throw e;
                                    } finally {
                                        CloseableKt.closeFinally(inputStream, e);
                                    }
                                }
                                inputStream.close();
                                // Each result pair is the derived file name and the full contents.
                                file = new Pair(lastPathSegment, bytes);
                            } else {
                                file = null;
                            }
                            if (file != null) {
                                files.add(file);
                            }
                        }
                        return files;
                    }
                case 5:
                    {
                        ResultKt.throwOnFailure(obj);
                        Context context = (Context) this.receiver;
                        File file = (File) argument;
                        context.getClass();
                        // Gets the path strategy for authority package name plus ".files". Below,
                        // the entries of pathStrategy.b are read as String keys with File roots,
                        // and pathStrategy.a becomes the URI authority.
                        SimplePathStrategy pathStrategy = FileProvider.b(0, context, context.getPackageName() + ".files");
                        String canonicalPath;
                        try {
                            // The canonical path resolves symlinks and ".." segments, so
                            // containment is judged on the real location. On IOException, the
                            // branch calls xa.h and returns null.
                            canonicalPath = file.getCanonicalPath();
                        } catch (IOException e) {
                            xa.h(file, "Failed to resolve canonical path for ");
                            return null;
                        }
                        // Pick the most specific configured root that contains the file.
                        Map.Entry bestRoot = null;
                        for (Map.Entry root : (Set<Map.Entry>) pathStrategy.b.entrySet()) {
                            String rootPath = ((File) root.getValue()).getPath();
                            String normalizedFile = FileProvider.d(canonicalPath);
                            String normalizedRoot = FileProvider.d(rootPath);
                            // A root qualifies when the normalized file path equals it or starts
                            // with it plus '/', so a root "/files/a" does not match a file under
                            // "/files/ab". A later qualifying root replaces the current best only
                            // if its raw path is strictly longer, so among roots of equal length
                            // the first one wins.
                            if (!normalizedFile.equals(normalizedRoot) && !normalizedFile.startsWith(normalizedRoot.concat("/"))
                                    || bestRoot != null
                                    && rootPath.length() <= ((File) bestRoot.getValue()).getPath().length()) {
                                continue;
                            }
                            bestRoot = root;
                        }
                        if (bestRoot != null) {
                            String rootPath = ((File) bestRoot.getValue()).getPath();
                            // The relative part drops the root and the separator after it. For
                            // example, root "/data/app/files" keyed "apk" and file
                            // "/data/app/files/update/app.apk" give "update/app.apk" and the
                            // encoded path "apk/update/app.apk". Uri.encode keeps the '/'
                            // separators in the relative part but encodes the key fully.
                            String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                                    : canonicalPath.substring(rootPath.length() + 1);
                            String encodedPath = Uri.encode((String) bestRoot.getKey()) + "/" + Uri.encode(relativePath, "/");
                            Uri uri = new Uri.Builder().scheme("content").authority(pathStrategy.a).encodedPath(encodedPath)
                                    .build();
                            // Starts a VIEW activity for the content URI with the APK MIME type
                            // and returns Unit. When no root contains the file, the branch instead
                            // calls xa.h and returns null.
                            context.startActivity(new Intent("android.intent.action.VIEW")
                                    .setDataAndType(uri, "application/vnd.android.package-archive").addFlags(268435457));
                            return unit;
                        }
                        xa.h(canonicalPath, "Failed to find configured root that contains ");
                        return null;
                    }
                default:
                    {
                        ResultKt.throwOnFailure(obj);
                        // Posts {"setup": argument} to /api/passkey/register/begin through the
                        // requester's repository and returns post's result unchanged.
                        HermTermRepository apiClient = ((CredentialRequester) this.receiver).request;
                        JSONObject body = new JSONObject().put("setup", (String) argument);
                        body.getClass();
                        return apiClient.post("/api/passkey/register/begin", body);
                    }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Constructor for case 3. receiver is left unset here, and l fills it with the scope right
     * after construction.
     */
    public ApiActionCoroutine(final JobSlot holder, final Continuation continuation) {
        super(2, continuation);
        this.caseIndex = 3;
        this.argument = holder;
    }

    /**
     * Constructor for case 2. The list comes first and becomes the argument, while the view model
     * becomes the receiver, the reverse of the general constructor's order.
     */
    public ApiActionCoroutine(final List list, final ChatViewModel chatViewModel, final Continuation continuation) {
        super(2, continuation);
        this.caseIndex = 2;
        this.argument = list;
        this.receiver = chatViewModel;
    }

    /**
     * Throws the given Throwable without wrapping. The cast to the type parameter is unchecked and
     * erased, so checked exceptions pass through as they are. The declared RuntimeException return
     * type only lets callers write throw rethrow(th) to end a branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
