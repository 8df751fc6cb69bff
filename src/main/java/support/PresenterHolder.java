package support;

/** The activity whose MVP callbacks PresenterActivity's delegate calls. */
public final class PresenterHolder {
    public Object host;
}
