package app.dialogs;

import Q6.h_2;
import Q6.i_2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import app.places2.PlaceActionRunner;
import net.zalmevex.android.R;

/**
 * The three runners are read only when a button is clicked, so they can be assigned any time
 * before a tap.
 */
public class ActionDialogFragment  extends i_2{


    public PlaceActionRunner firstButton, secondButton, thirdButton;


    public ActionDialogFragment() {
    }

    @Override
    public final Dialog w(Bundle savedInstanceState) {
        final h_2 dialog = (h_2) super.w(savedInstanceState);
        final View contentView = View.inflate(getContext(), R.layout.dialog_action, null);
        // Button order sets the listener kind: the first button is 0, the second 1, the third 2.
        contentView.findViewById(R.id.first_action_button).setOnClickListener(new DialogClickListener(this,0));
        contentView.findViewById(R.id.second_action_button).setOnClickListener(new DialogClickListener(this,1));
        contentView.findViewById(R.id.third_action_button).setOnClickListener(new DialogClickListener(this,2));

        dialog.setContentView(contentView);
        return dialog;

    }
}
