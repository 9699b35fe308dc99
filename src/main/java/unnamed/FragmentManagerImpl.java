package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

/** The launches waiting for a result, oldest first, and the fragments by who id. */
public class FragmentManagerImpl {

    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();
    public final Store fragmentStore = new Store();

    /** Active fragments keyed by who id. */
    public static class Store extends HashMap<String, FragmentEntry> {

        public FragmentEntry findByWho(String who) {
            return get(who);
        }

        public void add(FragmentEntry fragment) {
            put(fragment.who, fragment);
        }
    }
}
