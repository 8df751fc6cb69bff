package listeners;

/** A map whose state changed (its members, places or camera), as a ChangeListener receives it. */
public interface ResultData {
}
