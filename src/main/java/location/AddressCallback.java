/*
 * Callback that receives a location once its address lookup succeeds or fails.
 */
package location;

import net.zalmevex.android.model.LocationModel;

public interface AddressCallback {

    void onFailure(LocationModel location);

    void onSuccess(LocationModel location);
}
