package net.zalmevex.api;

/**
 * Lists API endpoint paths; toString returns the path, so a constant can be concatenated straight
 * onto a base URL.
 */
public enum Resource {
    VERIFY_FORWARD("verify/"),
    VERIFY_REVERSE("verify/reverse/"),
    AUTHENTICATE_FORWARD("authenticate/"),
    AUTHENTICATE_REVERSE("authenticate/reverse/"),
    USER("user/"),
    SETTINGS("settings/"),
    INVITATIONS("invitation/");
    private final String path;

    Resource(String path) {
        this.path = path;
    }

    @Override
    public final String toString() {
        return path;
    }
}
