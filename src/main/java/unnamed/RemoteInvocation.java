package unnamed;

/** A call run against a connected client, completing a task source. */
public interface RemoteInvocation {
    void accept(Object client, Object taskSource);
}
