package app.di;

/** The check-in screen's repository (the app's event repository, a {@link Repository}). */
public interface LocationRepository {
}
