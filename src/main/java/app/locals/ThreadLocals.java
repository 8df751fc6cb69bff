package app.locals;

/**
 * Reading CLASS_INIT forces this class's static initializer to run; the value is always zero.
 */
public abstract class ThreadLocals {

  public static final int CLASS_INIT;

  static {
    CLASS_INIT = 0;
    // the created thread locals are not kept anywhere
    ThreadLocal[] threadArrays = new ThreadLocal[4];
    for (int i = 0; i < 4; i++) {
      threadArrays[i] = new ThreadLocal<>();
    }
  }
}
