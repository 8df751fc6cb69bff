package app.image.picker;

/** The picture streams' loader factory, under the name ObservableFactory holds it. */
public interface ImageLoaderFactory extends LoaderFactory {
}
