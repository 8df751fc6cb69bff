package app.util;

/** Holds one value for a listener that is handed it later (the group details screen of an image grid). */
public class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
