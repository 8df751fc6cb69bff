/*
 * A single click listener shared by several screens. The kind selects the behaviour and three
 * untyped slots carry its inputs: map cards, profile links, album images, loading-dialog results
 * and event cards. Each branch casts first, second and third to the types that branch expects, and
 * the slot roles differ from branch to branch. A caller must therefore store objects in the order
 * that branch reads them; the typed constructor does this for kind 4.
 */
package app.places;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.animation.TransitionOptions;
import app.dialogs.DialogUtils;
import dialogs.LoadingDialog;
import app.groupdetail.members.ImageGridAdapter;
import app.share.model.SharedImageModel;
import compat.ColorCompat;
import app.util.ObjectHolder;
import app.util5.ContextUtils;
import zalmevex.map.ClusterableItem;
import zalmevex.map.UserZoneItem;

import app.event.view.EventItemView;
import app.zalmevex.map.EventListFragment;
import app.zalmevex.map.FamilyMapFragment;
import app.zalmevex.map.UserProfileFragment;

import java.util.Collections;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.AlbumSliderActivity;
import net.zalmevex.android.activities.ProfileActivity;
import net.zalmevex.android.activities.SimpleMapActivity;
import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.android.model.Circleable;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.ui.widget.imageview.SquareImageView;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The three slots hold whatever the constructor received. A slot whose runtime type does not
     * match the cast in the chosen branch fails with a ClassCastException on click.
     */
    public final Object first;
    public final Object third;
    public final Object second;

    @Override
    public final void onClick(View view){
        // These locals are read only by case 0. The other branches read the fields directly.
        Object extra = this.third;
        Object value = this.second;
        Object owner = this.first;
        switch (kind) {
            case 0:
                PlaceCategoryDelegate delegate = (PlaceCategoryDelegate) owner;
                String str = (String) value;
                PlaceCategoryViewHolder placeCategoryViewHolder = (PlaceCategoryViewHolder) extra;

                // Passing true lets the delegate notify its category callback. The adapter's
                // bind-time highlight passes false instead.
                delegate.highlight(str, placeCategoryViewHolder, view, true);
                break;
            case 1:
                FamilyMapFragment familyMapFragment = (FamilyMapFragment) this.first;
                UserModel userModel = (UserModel) this.second;
                ClusterableItem clusterableItem = (ClusterableItem) this.third;
                // A cluster item without a user model makes the click do nothing.
                if (userModel != null) {
                    // The drawer offset is computed from just the clicked item and stored before
                    // the member card handler runs, so that handler sees the new offset.
                    familyMapFragment.drawerOffset = familyMapFragment.computeDrawerOffset(Collections.singletonList(clusterableItem));
                    familyMapFragment.onMemberCardClicked(userModel);
                    return;
                }
                return;
            case 2:
                FamilyMapFragment familyMapFragment2 = (FamilyMapFragment) this.first;
                UserModel author = (UserModel) this.third;
                UserZoneItem item = (UserZoneItem) this.second;
                Intent intent;
                intent = new Intent(familyMapFragment2.getActivity(), ProfileActivity.class);
                // The zone item's own user wins. Only when the item or its user is missing is the
                // author's id sent.
                if (item != null && item.user!=null) {
                    intent.putExtra("USER_ID", item.user.getId());
                } else {
                    intent.putExtra("USER_ID", author.getId());
                }
                // Request code 100; the slide animations apply to this launch.
                familyMapFragment2.getActivity().startActivityForResult(intent, 100);
                familyMapFragment2.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                return;
            case 3:
                ImageGridAdapter imageGridAdapter = (ImageGridAdapter) this.first;
                SharedImageModel data = (SharedImageModel) this.third;
                SquareImageView holder = (SquareImageView) this.second;

                // The group activity is taken from the adapter's listener, whose delegate must be
                // an ObjectHolder wrapping that GroupDetailsActivity.
                GroupDetailsActivity context = (GroupDetailsActivity) ((ObjectHolder) imageGridAdapter.listener.delegate).value;

                Circleable circle = context.circle;
                Intent sliderActivity = new Intent(context, AlbumSliderActivity.class);
                sliderActivity.putExtra("use_default_album", false);
                sliderActivity.putExtra("starting_model_id", data.getId());
                sliderActivity.putExtra("album_circle", circle.getCircle());
                // The tapped image view is the shared element under the name
                // "scene-transition-name", so the slider can animate from it.
                ColorCompat.startActivity(context, sliderActivity, TransitionOptions.makeOptions(context, holder, "scene-transition-name").toBundle());
                return;
            case 4:
                LoadingDialog dialog = (LoadingDialog) this.first;
                FragmentActivity activity = (FragmentActivity) this.third;
                String title = (String) this.second;
                // The dialog is dismissed before the not-found error dialog appears, titled with
                // the stored string.
                dialog.dismiss();
                DialogUtils.show(activity, title, activity.getString(R.string.error_contact_or_profile_not_found));
                return;
            case 5:
                LoadingDialog dialog2 = (LoadingDialog) this.first;
                FragmentActivity activity2 = (FragmentActivity) this.second;
                UserModel user = (UserModel) this.third;
                // The dialog closes before the profile for the loaded user is opened.
                dialog2.dismiss();
                ProfileActivity.start(activity2, user);
                return;
            case 6:
                EventItemView card = (EventItemView) this.first;
                EventListFragment eventListFragment = card.callbacks;
                EventModel event = (EventModel) this.third;
                SharedImageModel photo = (SharedImageModel) this.second;
                // When action mode is active, a tap toggles the card's selection by its position
                // instead of opening the photo.
                if (!eventListFragment.isActionModeActive()) {
                    Activity activity3 = ContextUtils.getActivity(card.getContext());
                    AlbumSliderActivity.startWithModel(activity3, photo, event);
                    return;
                }
                eventListFragment.toggleSelection(card.position);
                return;
            case 7:
                app.events.ui.EventItemView card2 = (app.events.ui.EventItemView) this.first;
                Context context2 = (Context) this.second;
                ZoneactionModel zoneactionModel = (ZoneactionModel) this.third;
                Intent intent2 = new Intent(context2, SimpleMapActivity.class);
                // A zone that resolves is shown by its id. Otherwise the map opens at the action's
                // raw latitude and longitude.
                if (card2.zoneResolver.resolve(zoneactionModel.getZone()) != null) {
                    intent2.putExtra("show_zone_on_start", zoneactionModel.getZone());
                } else {
                    intent2.putExtra("longitude", zoneactionModel.getLongitude().doubleValue());
                    intent2.putExtra("latitude", zoneactionModel.getLatitude().doubleValue());
                }
                ((UserProfileFragment) card2.activityStarter).startActivityForResult(intent2, 100);
                return;
            // Opens the photo slider for the other EventItemView type, with no action-mode check.
            default:
                app.events.ui.EventItemView card3 = (app.events.ui.EventItemView) this.first;
                EventModel event2 = (EventModel) this.third;
                SharedImageModel photo2 = (SharedImageModel) this.second;
                Activity activity4 = ContextUtils.getActivity(card3.getContext());
                AlbumSliderActivity.startWithModel(activity4, photo2, event2);
                return;
        }
    }

    /**
     * The arguments are stored in the order first, second, third.
     */
    public ItemClickListener(Object first, Object second, Object third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Used for kind 4. The activity goes into third and the string into second, which matches
     * where case 4 reads them.
     */
    public ItemClickListener(LoadingDialog loadingDialog, FragmentActivity activity, String str) {
        this.kind = 4;
        this.first = loadingDialog;
        this.third = activity;
        this.second = str;
    }
}
