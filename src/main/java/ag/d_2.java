package ag;

import app.logging.Logger2;
import app.logging.TreeBroadcaster;

/**
 * Timber's facade under the name R8 gave it, handing on to the app's Logger2: e(tag) gives the
 * tagged tree, whose h logs info, o warns and d and p log errors; a logs, c and f log errors.
 */
public final class d_2 {
    private d_2() {
    }

    public static Tree e(String tag) {
        return new Tree(Logger2.tag(tag));
    }

    public static void a(String msg, Object... args) {
        Logger2.log(msg, args);
    }

    public static void c(Throwable throwable, String msg, Object... args) {
        Logger2.error(throwable, msg, args);
    }

    public static void f(Throwable throwable) {
        Logger2.error(throwable);
    }

    /** A tagged tree. */
    public static final class Tree {
        private final TreeBroadcaster tree;

        Tree(TreeBroadcaster tree) {
            this.tree = tree;
        }

        public void h(String msg, Object... args) {
            tree.info(msg, args);
        }

        public void o(Throwable throwable) {
            tree.warn(throwable);
        }

        public void o(String msg, Object... args) {
            tree.warn(msg, args);
        }

        public void d(Throwable throwable) {
            tree.error(throwable);
        }

        public void d(String msg, Object... args) {
            tree.error(msg, args);
        }

        public void p(Throwable throwable, String msg, Object... args) {
            tree.error(throwable, msg, args);
        }

        public void p(Throwable throwable) {
            tree.error(throwable);
        }

        public void g(Throwable throwable) {
            tree.warn(throwable);
        }
    }
}
