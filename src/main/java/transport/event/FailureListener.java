package transport.event;

/**
 * A callback that receives the exception when an operation fails.
 */
public interface FailureListener {

  void onFailure(Exception e);
}
