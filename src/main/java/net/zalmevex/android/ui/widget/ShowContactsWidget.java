/*
 * A vertical panel with a title, a description and one button, inflated from its layout and bound
 * by ButterKnife in the constructor. Callers set the three texts from string resources and give
 * the button a ClickAction, which is handed to ShareLauncher on each click.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;
import net.zalmevex.android.common.callbacks.ClickAction;
import net.zalmevex.android.utils.ShareLauncher;

public class ShowContactsWidget extends LinearLayout {

    @BindView(R.id.showContactsViewAllowContactsTitle)
    TextView title;
    @BindView(R.id.showContactsViewAllowContactsDescription)
    TextView description;
    @BindView(R.id.showContactsViewAllowContactsButton)
    Button button;

    public ShowContactsWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_show_contacts, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setButtonClickListener(ClickAction action) {
        // Replaces any earlier listener on the button, so only the last action given is launched.
        button.setOnClickListener(view -> ShareLauncher.launch(action));
    }

    public void setTitleText(@StringRes int title) {
        this.title.setText(title);
    }

    public void setDescriptionText(@StringRes int description) {
        this.description.setText(description);
    }

    public void setButtonText(@StringRes int button) {
        this.button.setText(button);
    }
}
