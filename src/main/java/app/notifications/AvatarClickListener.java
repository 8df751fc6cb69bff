package app.notifications;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import app.event.view.EventItemView;
import app.zalmevex.map.CenterOnLocationCallback;
import app.zalmevex.map.FamilyMapFragment;
import net.zalmevex.android.activities.ProfileActivity;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import zalmevex.map.UserZoneItem;

/**
 * One click listener for pictures and small buttons, by kind: 0 opens the screen an inbox row's
 * event belongs to, 1 picks a place colour, 4 a place
 * search suggestion, 6 centres the map on a place card's
 * place, 7 opens navigation to a member's location, 8 dials a phone number, 9 closes a member's
 * alert dialog on the circle screen and shows its chat page, 12 opens the profile
 * of a chat message's author. Kind 13 is the member picker's selection holder.
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public AvatarClickListener(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // An inbox row: a member's change opens the profile, a changed place its settings, a
                // notice its link, a circle change the map page and a new or deleted place the list.
                net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity activity = ((NotificationAdapter) target).activity;
                net.zalmevex.android.model.EventModel event = (net.zalmevex.android.model.EventModel) value;
                Object model = event.getAssociatedModel(activity.component);
                switch (event.getType()) {
                    case USER_UPDATED:
                        ProfileActivity.start(activity, (UserModel) model);
                        return;
                    case ZONE_UPDATED:
                        activity.startActivity(new Intent(activity, net.zalmevex.android.feature.places.settings.PlaceSettingsActivity.class)
                                .putExtra("ID", ((net.zalmevex.android.model.ZoneModel) model).id()));
                        return;
                    case NOTICE:
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((net.zalmevex.android.model.NoticeModel) model).getLink())));
                        return;
                    case USER_DELETED:
                    case CIRCLE_UPDATED:
                    case CIRCLE_LEFT:
                        net.zalmevex.android.activities.GroupActivity.startOnPage(activity, 0);
                        return;
                    case ZONE_CREATED:
                    case ZONE_DELETED:
                        net.zalmevex.android.activities.GroupActivity.startOnPage(activity, 1);
                        return;
                    default:
                        throw new IllegalArgumentException("no inbox click for event type " + event.getType());
                }
            }
            case 1: {
                // A colour swatch of the create-place screen: it becomes the selected colour.
                app.places.ActionHolderC palette = (app.places.ActionHolderC) target;
                palette.selectedColor = value;
                ((callbacks2.ValueConsumer) palette.listener).accept2(value);
                return;
            }
            case 4: {
                // A place search suggestion: its details are loaded and the map moves there.
                ((app.places.delegate.PlaceCategoryAdapterDelegate) target).listener.accept2(value);
                return;
            }
            case 6: {
                FamilyMapFragment fragment = (FamilyMapFragment) target;
                UserZoneItem item = (UserZoneItem) value;
                if (fragment.mapFragment != null) {
                    fragment.mapFragment.getMapAsync(new CenterOnLocationCallback(fragment, fragment.drawerOffset, item.position));
                }
                return;
            }
            case 7: {
                LocationModel location = (LocationModel) value;
                String point = location.getLatitude() + "," + location.getLongitude();
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
                return;
            }
            case 8:
                view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
                return;
            case 9:
                ((dialogs.LoadingDialog) target).dismiss();
                ((net.zalmevex.android.activities.GroupActivity) value).pagerAdapter.onTabBarPositionSelected(2);
                return;
            case 12: {
                EventItemView itemView = (EventItemView) target;
                Intent intent = new Intent(view.getContext(), ProfileActivity.class);
                intent.putExtra("USER_ID", ((UserModel) value).getId());
                itemView.callbacks.openActivity(intent);
                return;
            }
            default:
                return;
        }
    }
}
