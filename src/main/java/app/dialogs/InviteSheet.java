package app.dialogs;

/** The circle's invite sheet: isShowing is true while one is up, so GroupActivity's zone-creation prompt waits for it. */
public class InviteSheet {
    public static boolean isShowing;
}
