package unnamed;

/** A colour space, known by its name a and id; b81 adds the RGB model. */
public class yl {

    public final String a;
    public final int id;

    public yl(String name, int id) {
        this.a = name;
        this.id = id;
    }
}
