package presentation.fragment;

/** The view side of a presenter (an activity or a fragment of the app). */
public interface ActivityView {
}
