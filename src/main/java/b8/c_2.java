package b8;

import app.logging.Logger2;

import io.reactivex.functions.Consumer;

/** The app's error consumers under the name R8 gave them: kind 14 logs a failed address lookup. */
public final class c_2 implements Consumer<Throwable> {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger2.warn(error);
    }
}
