/*
 * Turns a list of event models into one Android notification. Subclasses supply the channel,
 * request code, notification type, model types and content text, while this base assembles the
 * title, expanded style, content and delete intents, and then posts. The constructor enables sound
 * and vibration only before API 26, and only when more than three seconds have passed since the
 * time saved in the data store; notifyUser updates that time after an alerting post. Callers set
 * events and then run loadCircleTitles and collectPublishers before applyBuilderFields and
 * buildAndNotify, because those read circleTitles, publishers and publisherUser.
 */
package app.notification2;

import styles.NotificationInfo;

import compat.NotificationPoster;
import compat.ExpandedTextStyle;
import compat.CompatNotificationBuilder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.firebase.storage.d_2;

import notifications.NotificationFactory;

import graphics.InitialsAvatarSource;

import images.AvatarLoader;

import livelocation.DispatchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;
import net.zalmevex.android.service.SetEventsReadService;

/**
 * Builds the notifications from settings and data model.
 */
public abstract class EventNotificationBuilder {
	public final Context context;
	public final DataStore dataStore;
	public final CompatNotificationBuilder builder;
	public final String tag;
	/**
	 * Whether this post should make sound and vibration; notifyUser also uses it to decide whether
	 * to save the new alert time.
	 */
	public boolean shouldAlert;

	/**
	 * Events to show, assigned by the caller; most methods need it set.
	 */
	public List events;
	/**
	 * Circle id to title, filled by loadCircleTitles with only the circles the data store has.
	 */
	public HashMap circleTitles;
	/**
	 * Publisher ids, kept at the same positions as their user models in publisherModels by
	 * collectPublishers.
	 */
	public ArrayList publishers;
	public ArrayList publisherModels;
	/**
	 * Set only when exactly one publisher was resolved; it selects the avatar path in
	 * buildAndNotify.
	 */
	public UserModel publisherUser;
	/**
	 * Circle id to a list of events, passed in and read only by isAlreadyNotified.
	 */
	public final Map circleEvents;

	public abstract String getContentText();

	public EventNotificationBuilder(Context context, DataStore dataStore, String tag, Map lastEvents) {

		this.context = context;
		this.dataStore = dataStore;
		this.tag = tag;
		this.circleEvents = lastEvents;

		builder = NotificationFactory.createBuilder(context);
		// XXX: We need to set a default title.  Normally it will be
		// overriden before any notification is displayed.
		builder.contentTitle = CompatNotificationBuilder.limitLength(context.getString(2131886928));
		// getChannelId and setIcon are called during construction, before subclass fields are
		// assigned, so overrides must not depend on them.
		builder.channelId = getChannelId();

		setIcon();

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		boolean shouldVibrate = sharedPreferences.getBoolean("pref_key_notification_vibrate", true);

		String lastNotificationTimeSetting = dataStore.loadSetting("last_notification_time");
		// A missing or unparsable saved time counts as 0, so on older releases the first
		// notification qualifies to alert.
		long lastNotificationTime = 0L;
		try {
			if (lastNotificationTimeSetting != null) {
				lastNotificationTime = Long.parseLong(lastNotificationTimeSetting);
			}
		} catch (NumberFormatException e) {}

		// The provided instance is not used here.
		FamilonetApplication.from(context).appComponent.deviceInfoProvider.get();
		shouldAlert = false;
		// From API 26 sound and vibration belong to the notification channel, so the builder
		// leaves them off.
		if (Build.VERSION.SDK_INT < 26) {
			// Example: a last alert 2000 ms ago gives false, and one 3001 ms ago gives true.
			shouldAlert = (System.currentTimeMillis() - lastNotificationTime) > TimeUnit.SECONDS.toMillis(3);
		}

		if (shouldAlert) {
			String soundUriSetting = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("pref_key_notification_sound_uri", null);
			Uri soundUri = null;
			// No saved preference means the system default notification sound; an empty string
			// means silent, so no sound is set.
			if (soundUriSetting == null) {
				soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			} else if (!"".equals(soundUriSetting)) {
				soundUri = Uri.parse(soundUriSetting);
			}
			if (soundUri != null) {
				builder.setSound(soundUri);
			}

			if (shouldVibrate) {
				// Vibrates at once for 300 ms, pauses 300 ms, then vibrates 300 ms.
				builder.notification.vibrate = new long[]{0L, 300L, 300L, 300L};
			}
		}
	}

	public String getTitleText() {
		// One event with a resolved publisher shows that user's name; otherwise a single known
		// circle shows its title, else the generic app name.
		if (events.size() == 1 && publisherModels.size() > 0) {
			return ((UserModel) publisherModels.get(0)).getName();
		} else if (circleTitles.size() == 1) {
			return (String) circleTitles.values().iterator().next();
		} else {
			return context.getString(R.string.app_name_show);
		}
	}

	public PendingIntent createContentIntent() {
		int requestCode = getRequestCode();
		Intent intent = new Intent(context, GroupActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("active_page", getActivePage())
				.putExtra("start_from_notification", true)
				.putExtra("model_types", getModelTypes());
		HashSet models = new HashSet(events);
		int[] ids = new int[events.size()];
		Iterator it = models.iterator();
		int i = 0;
		while (it.hasNext()) {
			EventModel model = (EventModel) it.next();
			// Each entry is the id of the event's type, not of the event itself.
			ids[i++] = EventModel.Type.nullableId(model.getType());
		}
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code, so the
		// extras always match this build.
		return PendingIntent.getActivity(context, requestCode,
				intent
				.putExtra("model_ids", ids)
				.putExtra("users", (String[]) publishers.toArray(new String[publishers.size()]))
				.putExtra("circle", getCircles()),
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public PendingIntent createDeleteIntent() {
		// Dismissing the notification starts SetEventsReadService, passing the name of this
		// builder's notification type.
		return PendingIntent.getService(context, getRequestCode(),
				new Intent(context, SetEventsReadService.class)
				.putExtra("extra_notification_type", getNotificationType().name()),
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public NotificationInfo createStyle() {

		// A single event gets its formatted line as expanded text. Several events get one line
		// each through getEventText, so a subclass can change or drop a line by returning null.
		if (events.size() == 1) {
			ExpandedTextStyle style = new ExpandedTextStyle(0);
			EventModel model = (EventModel) events.get(0);
			String line = new EventTextFormatter(context).format(model);
			style.content = CompatNotificationBuilder.limitLength(line);
			return style;
		} else {
			ExpandedTextStyle style = new ExpandedTextStyle(1);
			for (EventModel model : (List<EventModel>) events) {
				String line = getEventText(model);
				if (line == null) {
					continue;
				}
				((ArrayList) style.content).add(CompatNotificationBuilder.limitLength(line));
			}
			// The summary names the circle count only when the events span more than one known
			// circle.
			if (circleTitles != null && circleTitles.size() > 1) {
				style.summaryText = CompatNotificationBuilder.limitLength(context.getString(
						R.string.notification_event_summary_circles, events.size(), circleTitles.size()));
				style.summaryTextSet = true;
			} else {
				style.summaryText = CompatNotificationBuilder.limitLength(context.getString(
						R.string.notification_event_summary, events.size()));
				style.summaryTextSet = true;
			}
			return style;
		}
	}

	public String getEventText(EventModel model) {
		return new EventTextFormatter(context).format(model);
	}

	public void setIcon() {
		builder.notification.icon = R.drawable.ic_stat_notification;
	}

	public abstract String getChannelId();

	public abstract int getRequestCode();

	public int getActivePage() {
		return 1;
	}

	public abstract NotificationDataHelper.NotificationType getNotificationType();

	public abstract NotificationChannelInfo getChannel();

	public abstract String[] getModelTypes();

	public final String[] getCircles() {
		if (circleTitles != null && !circleTitles.isEmpty()) {
			return (String[]) circleTitles.keySet().toArray(new String[circleTitles.size()]);
		} else if (!events.isEmpty()) {
			return new String[] { ((EventModel) events.get(0)).getCircle() };
		} else {
			return null;
		}
	}

	public final void loadCircleTitles() {
		if (events == null) {
			return;
		}

		circleTitles = new HashMap();
		for (EventModel model : (List<EventModel>) events) {
			// Each circle is looked up once; a circle missing from the store is not recorded, so
			// it is looked up again on its next event.
			if (circleTitles.containsKey(model.getCircle())) {
				continue;
			}
			CircleModel circle = dataStore.getModel(model.getCircle(), CircleModel.class);
			if (circle != null) {
				circleTitles.put(circle.getId(), circle.getTitle(dataStore));
			}
		}
	}

	public final void collectPublishers() {
		publishers = new ArrayList();
		publisherModels = new ArrayList();

		if (events == null) {
			return;
		}
		for (EventModel model : (List<EventModel>) events) {
			if (publishers.contains(model.getPublisher())) {
				continue;
			}
			UserModel userModel = model.getPublisherModel(dataStore);
			// A publisher whose user model cannot be loaded is skipped without being recorded, so
			// it never enters either list.
			if (userModel == null) {
				continue;
			}
			publishers.add(model.getPublisher());
			publisherModels.add(userModel);
		}
		if (publisherModels.size() == 1) {
			publisherUser = (UserModel) publisherModels.get(0);
		}
	}

	/**
	 * Returns true if some event is listed in circleEvents under its circle.
	 */
	public final boolean isAlreadyNotified() {
		if (events == null || circleEvents == null) {
			return false;
		}
		for (EventModel eventModel : (List<EventModel>) events) {
			if (circleEvents.containsKey(eventModel.getCircle())
					&& ((List) circleEvents.get(eventModel.getCircle())).contains(eventModel)) {
				return true;
			}
		}
		return false;
	}

	public final void notifyUser() {
		if (!isAlreadyNotified()) {
			// When no event was listed before, sound and vibration are removed and only lights
			// remain. Clearing shouldAlert here also leaves the saved alert time unchanged.
			shouldAlert = false;
			builder.notification.defaults = Notification.DEFAULT_LIGHTS;
			builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			builder.notification.vibrate = null;
			builder.setSound(null);
		}
		Notification notification;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 the subclass's channel builds the notification.
			notification = getChannel().buildNotification(context, builder);
		} else {
			notification = builder.build();
		}
		NotificationPoster compatManager = new NotificationPoster(context);
		compatManager.notify(getRequestCode(), notification);

		if (shouldAlert) {
			// Only an alerting post restarts the three-second window checked in the constructor.
			String lastNotificationTimeSetting = String.valueOf(System.currentTimeMillis());
			dataStore.saveSetting("last_notification_time", lastNotificationTimeSetting);
		}
	}

	public final void buildAndNotify() {
		builder.contentIntent = createContentIntent();
		PendingIntent deleteIntent = createDeleteIntent();
		if (deleteIntent != null) {
			builder.notification.deleteIntent = deleteIntent;
		}

		// With a single publisher, notifyUser is not called here; instead an image request is
		// started for that user's avatar, or for generated initials when the user has none.
		if (publisherUser != null) {
			FamilonetApplication application = FamilonetApplication.from(context);
			application.appComponent.initialize();

			final UserModel user = publisherUser;
			String avatar = user.getAvatar();

			d_2 imageRequest;
			if (avatar != null) {
				AvatarLoader avatarLoader = new AvatarLoader(application, avatar);
				imageRequest = new d_2(avatarLoader, 1);
			} else {
				InitialsAvatarSource initialsSource = new InitialsAvatarSource(21, application, user.getName(), false);
				imageRequest = new d_2(initialsSource, 1);
			}

			imageRequest.e(new DispatchAdapter(this, 11));
		} else {
			notifyUser();
		}
	}

	public final void applyBuilderFields() {
		// Runs after loadCircleTitles and collectPublishers, because the title reads circleTitles
		// and publisherModels.
		builder.contentTitle = CompatNotificationBuilder.limitLength(getTitleText());
		builder.contentText = CompatNotificationBuilder.limitLength(getContentText());
		// Shows the event count as the notification's number.
		builder.number = events.size();
		NotificationInfo style = createStyle();
		if (style != null) {
			builder.setStyle(style);
		}
	}
}
