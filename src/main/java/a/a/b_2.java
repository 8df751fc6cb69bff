package a.a;

// Dagger's Factory under the name RequeryDatabase_Factory uses (dagger.internal.Factory).
public interface b_2<T> extends dagger.internal.Factory<T> {
}
