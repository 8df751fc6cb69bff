/*
 * Connects the ten annotated view fields of NewCircleActivity to the views with matching ids, and
 * clears them again. bind looks up each id in source through the finder and casts the view to the
 * field's type. unbind sets the same ten fields back to null, so those fields can only be used
 * between the two calls.
 */
package net.zalmevex.activities;

import butterknife.ButterKnife;

import net.zalmevex.android.R;

public class NewCircleActivity$$ViewBinder<T extends NewCircleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. A layout that lacks one of these ids stops binding at that field,
     * and the quoted field description names the field in the failure.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.invitationContainer = finder.castView(finder.findRequiredView(source, R.id.invitation_container, "field 'invitationContainer'"), R.id.invitation_container, "field 'invitationContainer'");
        target.chkSendSms = finder.castView(finder.findRequiredView(source, R.id.chk_send_sms, "field 'chkSendSms'"), R.id.chk_send_sms, "field 'chkSendSms'");
        target.edtCircleName = finder.castView(finder.findRequiredView(source, R.id.edt_circle_name, "field 'edtCircleName'"), R.id.edt_circle_name, "field 'edtCircleName'");
        target.viewFlipper = finder.castView(finder.findRequiredView(source, R.id.invite_flipper, "field 'viewFlipper'"), R.id.invite_flipper, "field 'viewFlipper'");
        target.avatar = finder.castView(finder.findRequiredView(source, R.id.circle_avatar, "field 'avatar'"), R.id.circle_avatar, "field 'avatar'");
        target.finalAvatar = finder.castView(finder.findRequiredView(source, R.id.circle_avatar_final, "field 'finalAvatar'"), R.id.circle_avatar_final, "field 'finalAvatar'");
        target.flowLayout = finder.castView(finder.findRequiredView(source, R.id.flow_layout, "field 'flowLayout'"), R.id.flow_layout, "field 'flowLayout'");
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        target.searchView = finder.castView(finder.findRequiredView(source, R.id.searchView, "field 'searchView'"), R.id.searchView, "field 'searchView'");
        target.progressContact = finder.castView(finder.findRequiredView(source, R.id.progress_contact, "field 'progressContact'"), R.id.progress_contact, "field 'progressContact'");
    }

    /**
     * Mirrors bind, nulling each field bound there in the same order so the views are no longer
     * referenced. Code that reads these fields afterwards gets null.
     */
    @Override
    public void unbind(final T target) {
        target.invitationContainer = null;
        target.chkSendSms = null;
        target.edtCircleName = null;
        target.viewFlipper = null;
        target.avatar = null;
        target.finalAvatar = null;
        target.flowLayout = null;
        target.listView = null;
        target.searchView = null;
        target.progressContact = null;
    }
}
