/*
 * Connects a place-settings member row's holder to its avatar, name text and two notification
 * switches. Each is taken from the source view through c_2 calls with its resource id and a field
 * description. unbind clears the same four fields after nulling the stored holder, so calling it
 * twice throws IllegalStateException.
 */
package net.zalmevex.android.feature.places.settings;

import a4.c_2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public class PlaceSettingsMemberDelegate$PlaceSettingsViewHolder_ViewBinding implements Unbinder {

    public PlaceSettingsMemberDelegate.PlaceSettingsViewHolder holder;

    public PlaceSettingsMemberDelegate$PlaceSettingsViewHolder_ViewBinding(PlaceSettingsMemberDelegate.PlaceSettingsViewHolder holder, View source) {
        this.holder = holder;

        holder.avatarImageView = c_2.a(c_2.b(source, R.id.place_settings_member_image, "field 'avatarImageView'"), R.id.place_settings_member_image, "field 'avatarImageView'", ZalmevexAvatarView.class);
        holder.title = c_2.a(c_2.b(source, R.id.place_settings_member_name, "field 'title'"), R.id.place_settings_member_name, "field 'title'", TextView.class);
        // Typed as CompoundButton, the in and out switches expose the setChecked and
        // checked-change listener calls that bindViewHolder relies on.
        holder.switchViewIn = c_2.a(c_2.b(source, R.id.place_settings_member_switch_in, "field 'switchViewIn'"), R.id.place_settings_member_switch_in, "field 'switchViewIn'", CompoundButton.class);
        holder.switchViewOut = c_2.a(c_2.b(source, R.id.place_settings_member_switch_out, "field 'switchViewOut'"), R.id.place_settings_member_switch_out, "field 'switchViewOut'", CompoundButton.class);}

    @Override
    public void unbind() {
        PlaceSettingsMemberDelegate.PlaceSettingsViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.avatarImageView = null;
        holder.title = null;
        holder.switchViewIn = null;
        holder.switchViewOut = null;
    }
}
