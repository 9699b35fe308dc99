package unnamed;

import java.util.concurrent.CompletableFuture;

/** The pending result of a remote call, completed by its callback. */
public class TaskSource extends CompletableFuture<Object> {
}
