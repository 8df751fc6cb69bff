package S2;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

/** R8-merged executor pieces: kind 0 runs each command on the calling thread, kind 1 makes the threads of a pool. */
public final class d_2 implements Executor, ThreadFactory {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
