package unnamed;

/** A colour space, known by its name a and id; RgbColorSpace adds the RGB model. */
public class NamedColorSpace {

    public final String a;
    public final int id;

    public NamedColorSpace(String name, int id) {
        this.a = name;
        this.id = id;
    }
}
