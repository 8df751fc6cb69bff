package Q1;

/** A notification action's text input under the name R8 gave it; the app's actions have none. */
public final class P_2 {
    private P_2() {
    }
}
