/*
 * Lets an event row ask its host to open an activity or recheck the location.
 */
package app.event.view;

import android.content.Intent;

public interface EventCallback {

    void openActivity(Intent intent);

    void recheckLocation();
}
