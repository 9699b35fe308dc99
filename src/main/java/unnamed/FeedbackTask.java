/*
 * A deferred action with two forms, chosen by which constructor built it. One gives haptic
 * feedback on a View and then launches a FeedbackState update in the coroutine scope; the other
 * launches a chat action that needs a Context and a ChatViewModel. a() runs the built form and
 * returns Unit.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class FeedbackTask implements Lambda0 {
    /**
     * 0 from the View constructor, 1 from the Context one; a() casts target and payload according
     * to it, so each form must be built only through its own constructor.
     */
    public final int variant;
    public final Object target;
    public final CoroutineScope scope;
    public final Object payload;

    public FeedbackTask(ChatViewModel payload, CoroutineScope scope, Context target) {
        this.variant = 1;
        this.scope = scope;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0:
                View view = (View) this.target;
                FeedbackState feedbackState = (FeedbackState) this.payload;
                view.performHapticFeedback(6);
                ComposeUtils.launch(this.scope, null, new StateUpdateBlock(feedbackState, null, 2), 3);
                return Unit.INSTANCE;
            default:
                Context context = (Context) this.target;
                ChatViewModel chatViewModel = (ChatViewModel) this.payload;
                ComposeUtils.launch(this.scope, null, new ChatActionBlock(context, chatViewModel, null, 15), 3);
                return Unit.INSTANCE;
        }
    }

    public FeedbackTask(View target, CoroutineScope scope, FeedbackState payload) {
        this.variant = 0;
        this.target = target;
        this.scope = scope;
        this.payload = payload;
    }
}
