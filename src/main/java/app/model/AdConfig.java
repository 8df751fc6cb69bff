/*
 * Immutable record of eight object values and an int priority, each set once by the constructor.
 */
package app.model;

import app.marker.MarkerFactory;

public final class AdConfig {
    public final String title;
    public final String subtitle;
    public final String url;
    public final String imageUrl;
    public final MarkerFactory kind;
    public final String label;
    public final String actionText;
    public final String description;
    public final int priority;

    /**
     * Stores the arguments in order; nothing checks for null or range, so any object field may be
     * null.
     */
    public AdConfig(
            String title,
            String subtitle,
            String url,
            String imageUrl,
            MarkerFactory kind,
            String label,
            String actionText,
            String description,
            int priority
    ) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.kind = kind;
        this.label = label;
        this.actionText = actionText;
        this.description = description;
        this.priority = priority;
    }
}
