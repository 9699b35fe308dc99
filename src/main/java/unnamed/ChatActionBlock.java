/*
 * Drives one passkey sign-in as a hand-written suspend state machine. g makes a fresh copy bound
 * to the caller's completion, with its label at 0, and starts it; o then runs the steps, with
 * label recording where to resume.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A chat screen's click action as a coroutine body, launched by FeedbackTask. Kind 15 signs in with
 * a passkey: startLoading, the passkey assertion against the gateway, then onLoggedIn; a failure
 * becomes the error shown.
 */
public final class ChatActionBlock extends CoroutineBody implements Lambda2 {
    public final Context context;
    public final ChatViewModel viewModel;
    public final int kind;
    private int label;

    public ChatActionBlock(Context context, ChatViewModel viewModel, Continuation completion, int kind) {
        super(2, completion);
        this.context = context;
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public Object g(Object scope, Object completion) {
        return ((ChatActionBlock) l((Continuation) completion, scope)).o(Unit.INSTANCE);
    }

    @Override
    public Continuation l(Continuation completion, Object value) {
        return new ChatActionBlock(context, viewModel, completion, kind);
    }

    @Override
    public Object o(Object result) {
        // Any other kind throws before any step runs.
        if (kind != 15) throw new IllegalStateException("no action of kind " + kind);
        try {
            ResultKt.throwOnFailure(result);
            if (label == 0) {
                viewModel.startLoading();
                // The label is set before the call so the resume goes straight to onLoggedIn.
                label = 1;
                Object signedIn = new CredentialRequester(context, viewModel.apiClient).getCredential(this);
                // On suspension, getCredential later resumes o with its result, and throwOnFailure
                // turns a failed result back into an exception.
                if (signedIn == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return signedIn;
            }
            viewModel.onLoggedIn();
        } catch (CancellationException e) {
            // Cancellation is rethrown rather than shown as an error.
            throw e;
        } catch (Throwable t) {
            viewModel.setError(viewModel.errorText(t));
        }
        return Unit.INSTANCE;
    }
}
