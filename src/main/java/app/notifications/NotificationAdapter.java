/*
 * Binds the notification center's events to list rows, reading both the count and each item live
 * from the activity's eventPool. Each row gets a relative time, a click listener, a title and
 * subtitle chosen by event type, and one of two image views. Text comes from string resources,
 * from EventDescriber providers looked up in the activity's settings map, or from models resolved
 * through the activity's component. Images come from the presenter, or from the zone's colour and
 * category.
 */
package app.notifications;

import app.places.MapOptionsHandler;
import app.places.PlaceMarkerFactory;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.NoticeModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

import app.alerts.EventDescriber;

import javax.inject.Provider;



public final class NotificationAdapter extends RecyclerView.Adapter {
  public final NotificationCenterActivity activity;
  
  public NotificationAdapter(NotificationCenterActivity paramNotificationCenterActivity) {
    this.activity = paramNotificationCenterActivity;
  }
  
  @Override
  public final int getItemCount() {
    // No local copy is kept: the count follows eventPool, whose changes NotificationListCallback
    // reports to this adapter.
    return this.activity.eventPool.size();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
    NotificationViewHolder holder = (NotificationViewHolder) paramViewHolder;
    NotificationCenterActivity notificationCenterActivity = this.activity;
    SortedList sortedList = notificationCenterActivity.eventPool;
    // get() throws IndexOutOfBoundsException for a position outside the list.
    EventModel eventModel = (EventModel) sortedList.get(paramInt);
    // The time is relative to the moment of binding, so an event five minutes old reads as five
    // minutes ago, and the text changes only when the row is bound again.
    CharSequence charSequence = DateUtils.getRelativeTimeSpanString(eventModel.getDatetime().getTime(),
        System.currentTimeMillis(), 0L, 0);
    holder.timeView.setText(charSequence);
    // A fresh listener on every bind, so a recycled row never opens the event it showed before.
    holder.itemView.setOnClickListener(new AvatarClickListener(0, this, eventModel));
    String str3;
    String str2;
    // Icon to show: 1 user avatar, 2 circle avatar, 3 zone icon, 4 notice icon
    int iconKind;
    // Each case must set title, subtitle and iconKind; a type with no case throws below.
    switch (eventModel.getType()) {
      case CIRCLE_LEFT:
        str3 = notificationCenterActivity.circle.getTitle(notificationCenterActivity.component);
        // The subtitle formats the name of the associated UserModel into a string resource, under
        // the circle title.
        str2 = notificationCenterActivity.getString(2131886780, ((UserModel)eventModel.getAssociatedModel(notificationCenterActivity.component)).getName());
        iconKind = 2;
        break;
      case CIRCLE_UPDATED:
        str3 = notificationCenterActivity.circle.getTitle(notificationCenterActivity.component);
        // The describer for this type is fetched from its Provider on every bind.
        str2 = ((EventDescriber)((Provider)notificationCenterActivity.settings.get(EventModel.Type.CIRCLE_UPDATED)).get()).describe(eventModel);
        iconKind = 2;
        break;
      case USER_DELETED: {
        UserModel userModel = (UserModel)eventModel.getAssociatedModel(notificationCenterActivity.component);
        str3 = notificationCenterActivity.circle.getTitle(notificationCenterActivity.component);
        str2 = notificationCenterActivity.getString(2131886795, userModel.getName());
        iconKind = 2;
        break;
      }
      case USER_UPDATED:
        // User updates take the user's name as title and show the user avatar instead of the
        // circle avatar.
        str3 = ((UserModel)eventModel.getAssociatedModel(notificationCenterActivity.component)).getName();
        str2 = ((EventDescriber)((Provider)notificationCenterActivity.settings.get(EventModel.Type.USER_UPDATED)).get()).describe(eventModel);
        iconKind = 1;
        break;
      case ZONE_CREATED: {
        ZoneModel zoneModel = (ZoneModel)eventModel.getAssociatedModel(notificationCenterActivity.component);
        str3 = zoneModel.title();
        UserModel publisherModel = eventModel.getPublisherModel(notificationCenterActivity.component);
        // Without a publisher, another string resource is formatted in as the name, so the message
        // keeps the same shape.
        str2 = publisherModel != null
            ? notificationCenterActivity.getString(2131886801, publisherModel.getName(), zoneModel.title())
            : notificationCenterActivity.getString(2131886801, notificationCenterActivity.getString(2131886766), zoneModel.title());
        iconKind = 3;
        break;
      }
      case ZONE_DELETED: {
        ZoneModel zoneModel = (ZoneModel)eventModel.getAssociatedModel(notificationCenterActivity.component);
        // Deleted zones use the circle title and circle avatar, while created and updated zones
        // show the zone title and zone icon.
        str3 = notificationCenterActivity.circle.getTitle(notificationCenterActivity.component);
        UserModel publisherModel = eventModel.getPublisherModel(notificationCenterActivity.component);
        str2 = publisherModel != null
            ? notificationCenterActivity.getString(2131886802, publisherModel.getName(), zoneModel.title())
            : notificationCenterActivity.getString(2131886802, notificationCenterActivity.getString(2131886766), zoneModel.title());
        iconKind = 2;
        break;
      }
      case ZONE_UPDATED: {
        ZoneModel zoneModel = (ZoneModel)eventModel.getAssociatedModel(notificationCenterActivity.component);
        str3 = zoneModel.title();
        UserModel publisherModel = eventModel.getPublisherModel(notificationCenterActivity.component);
        str2 = publisherModel != null
            ? notificationCenterActivity.getString(2131886803, publisherModel.getName(), zoneModel.title())
            : notificationCenterActivity.getString(2131886803, notificationCenterActivity.getString(2131886766), zoneModel.title());
        iconKind = 3;
        break;
      }
      case NOTICE:
        // Notices have a fixed title from resources and show the notice message as the subtitle.
        str3 = notificationCenterActivity.getString(2131886195);
        str2 = ((NoticeModel)eventModel.getAssociatedModel(notificationCenterActivity.component)).getMessage();
        iconKind = 4;
        break;
      default:
        throw new IllegalArgumentException("unexpected event type " + eventModel.getType());
    } 
    holder.titleView.setText(str3);
    holder.subtitleView.setText(str2);
    // Branch mapping: ordinal 0 is the user avatar, 1 the circle avatar, 2 the zone icon and 3 the
    // fixed notice image. Any other value returns and leaves both views as they were.
    // iconKind counts from 1, the ordinal from 0.
    int ordinal = iconKind - 1;
    RoundFillImageView zoneIconView = holder.zoneIconView;
    RoundImageView avatarView = holder.avatarView;
    // Every branch sets both visibilities, since a recycled holder may still show the other view.
    if (ordinal != 0) {
      if (ordinal != 1) {
        if (ordinal != 2) {
          if (ordinal != 3)
            return; 
          avatarView.setVisibility(View.VISIBLE);
          zoneIconView.setVisibility(View.GONE);
          avatarView.setImageResource(2131689472);
          return;
        } 
        avatarView.setVisibility(View.GONE);
        zoneIconView.setVisibility(View.VISIBLE);
        ZoneModel zoneModel = (ZoneModel)eventModel.getAssociatedModel(notificationCenterActivity.component);
        // The zone is resolved again here; its colour string fills the round view and its category
        // picks the icon resource through the session.
        zoneIconView.setFillColorString(zoneModel.color());
        MapOptionsHandler placeMarkerFactory = notificationCenterActivity.session;
        String category = zoneModel.category();
        zoneIconView.setImageResource(((MapOptionsHandler)placeMarkerFactory).iconResourceFor(category));
        return;
      } 
      avatarView.setVisibility(View.VISIBLE);
      zoneIconView.setVisibility(View.GONE);
      // The circle avatar is loaded by the presenter for the activity's current circle.
      notificationCenterActivity.presenter.loadCircle(notificationCenterActivity.circle).m(avatarView);
      return;
    } 
    avatarView.setVisibility(View.VISIBLE);
    zoneIconView.setVisibility(View.GONE);
    // The user avatar comes from the presenter for the event's associated user.
    UserModel userModel = (UserModel)eventModel.getAssociatedModel(notificationCenterActivity.component);
    notificationCenterActivity.presenter.loadUser(userModel).m(avatarView);
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
    // One row layout serves every view type, inflated without attaching to the parent as
    // RecyclerView requires.
    View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(2131558596, paramViewGroup, false);
    return new NotificationViewHolder(view);
  }
}
