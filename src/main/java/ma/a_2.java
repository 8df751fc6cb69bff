package ma;

/** Dagger's Lazy under the name R8 gave it: a value made on the first get() and kept. */
public interface a_2<T> extends dagger.Lazy<T> {
}
