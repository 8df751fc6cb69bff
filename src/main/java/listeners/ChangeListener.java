/*
 * Single-method callback that receives one ResultData through onChanged.
 */
package listeners;

public interface ChangeListener {
    void onChanged(ResultData result);
}
