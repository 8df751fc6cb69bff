/*
 * Callback contract that receives one EventData per onResult call.
 */
package callbacks;

public interface ResultListener
{
    public void onResult(EventData eventData);
}
