package unnamed

import java.util.concurrent.Executor

/** Runs a provider's callback on the calling thread. */
class DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
