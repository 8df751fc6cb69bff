package app.crop;

/** The picture streams' crop store (ObservableFactory's first product; the streams keep it, no step reads it). */
public final class CropStore {
}
