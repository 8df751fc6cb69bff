/*
 * Turns a tap on the zone-creation prompt's create button into a ZoneCreationFlow.createZone call.
 * The dialog, activity and name input are captured when the listener is built. The input's text is
 * not read here, so the flow gets the field as it stands at the moment of the click.
 */
package map;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import zoneprompt.ZoneCreationFlow;

/** The zone-creation prompt's create button (kind 2): the place named in the input is created. */
public final class ClickActionListener implements View.OnClickListener {
    public final ZoneCreationFlow flow;
    public final Dialog dialog;
    public final Activity activity;
    public final EditText nameInput;
    public final int kind;

    public ClickActionListener(ZoneCreationFlow flow, Dialog dialog, Activity activity, EditText nameInput, int kind) {
        this.flow = flow;
        this.dialog = dialog;
        this.activity = activity;
        this.nameInput = nameInput;
        this.kind = kind;
    }

    @Override public void onClick(View view) {
        flow.createZone(dialog, activity, nameInput);
    }
}
