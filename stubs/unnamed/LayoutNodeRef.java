// Stand-in for Compose UI's LayoutNode as the depth-sorted node set (TaggedHolder kind 5) sees it:
// its depth in the layout tree and whether it is attached to an owner.
package unnamed;

public class LayoutNodeRef {

    public int depth;
    public boolean attached;

    public LayoutNodeRef(int depth, boolean attached) {
        this.depth = depth;
        this.attached = attached;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override public String toString() {
        return "LayoutNode(depth=" + depth + ")";
    }
}
