package unnamed;

/** Which fragment (by who id) started an activity for result, and with which request code. */
public final class LaunchedFragmentInfo {

    public final String who;
    public final int requestCode;

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
