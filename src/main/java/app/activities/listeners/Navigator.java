package app.activities.listeners;

/** The graph's screen navigator, as the check-in widget's setup screen gets it. */
public final class Navigator {
}
