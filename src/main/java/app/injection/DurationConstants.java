package app.injection;

/** The picture streams' scheduling (ObservableFactory's last product). */
public interface DurationConstants {
}
