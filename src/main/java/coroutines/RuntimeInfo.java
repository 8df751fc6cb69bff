/*
 * Holds the processor count reported by the runtime, read once when the class loads.
 */
package coroutines;

public abstract class RuntimeInfo {
    public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();
}
