/*
 * Frame layout that inflates an avatar layout into itself and exposes its round avatar image, plus
 * an icon overlay whose visibility and image can be set.
 */
package net.zalmevex.android.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.zalmevex.android.R;

public final class ZalmevexAvatarView extends FrameLayout {
    public RoundImageView avatarImageView;
    public ImageView iconImageView;

    public ZalmevexAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.zalmevex_avatar_view, this);
        // The inflated layout must hold these ids with these view types, or the casts fail; a
        // missing id leaves the field null.
        avatarImageView = (RoundImageView) findViewById(R.id.avatarImageView);
        iconImageView = (ImageView) findViewById(R.id.iconImageView);
    }

    public final void setIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        iconImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public RoundImageView getAvatarImageView() {
        return avatarImageView;
    }

    public void setIcon(int resId) {
        this.iconImageView.setImageResource(resId);
    }
}
