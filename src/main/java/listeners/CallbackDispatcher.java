package listeners;

import app.circles.UserInteractor;
import app.support.CommonUtils;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import android.content.Context;
import app.di.DataQueryCallable;
import app.di.EventRepository;
import app.location2.MemberLocationItem;
import app.zalmevex.map.GroupListFragment;
import errors.ErrorConsumer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import net.zalmevex.android.model.data.Member;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.backend.api.dto.SettingsModel;
import placesettings.MemberItem;
import placesettings.PlaceSettingsPresenter;
import zones.ZoneRepositoryImpl;

/**
 * The place settings screen's loading steps, by kind: 4 gives the circle (argument: its id), 13
 * turns the circle into one row per member with the member's enter and leave alert for the place
 * (argument: the place id) and shows them; 18 shows the group list's count card for the active
 * circle's notification events (target: the group list, argument: the circle id).
 */
public final class CallbackDispatcher implements SingleOnSubscribe<Object>, Function<Object, Object>, Consumer<Object> {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        DataStore dataStore = ((ZoneRepositoryImpl) target).dataStore;
        CircleModel circle = argument != null ? dataStore.getModel((String) argument, CircleModel.class) : null;
        if (circle == null) {
            emitter.onError(new IllegalStateException("No circle " + argument));
            return;
        }
        emitter.onSuccess(circle);
    }

    @Override
    public Object apply(Object value) {
        CircleModel circle = (CircleModel) value;
        PlaceSettingsPresenter presenter = (PlaceSettingsPresenter) target;
        String zoneId = (String) argument;
        String userId = presenter.dataStore.getCurrentUser().getId();
        UserInteractor interactor = (UserInteractor) CommonUtils.getDependencies(presenter.app).userInteractor();
        SettingsModel settings = interactor.loadSettings();
        List<String> inList = memberIds(settings == null ? null : settings.getIn(), zoneId);
        List<String> outList = memberIds(settings == null ? null : settings.getOut(), zoneId);
        ArrayList<MemberItem> items = new ArrayList<>();
        for (UserModel user : presenter.dataStore.getUsers(circle.getId())) {
            MemberItem item = new MemberItem(user);
            boolean listedIn = inList.contains(user.getId());
            // The enter list names the members whose alerts are off, except the user's own entry,
            // which is listed when on; the leave list names those whose alerts are on.
            item.inAllowed = user.getId().equals(userId) ? listedIn : !listedIn;
            item.outAllowed = outList.contains(user.getId());
            items.add(item);
        }
        if (presenter.isViewAttached()) {
            PlaceSettingsActivity activity = (PlaceSettingsActivity) presenter.getView();
            activity.adapter.items.clear();
            activity.adapter.items.addAll(items);
            activity.adapter.buildItems();
        }
        return items;
    }

    /**
     * Kind 18: the circle's notification events give the count card its number of unread ones;
     * then the circle's members (DataQueryCallable kind 0, on the repository's scheduler) become
     * the list's member rows. A fragment that is no longer added ignores the events.
     */
    @Override
    public void accept(Object value) {
        GroupListFragment fragment = (GroupListFragment) target;
        if (!fragment.isAdded()) {
            return;
        }
        int unread = 0;
        for (Object event : (List<?>) value) {
            if (!((EventModel) event).isRead()) {
                unread++;
            }
        }
        final int unreadCount = unread;
        EventRepository repository = (EventRepository) fragment.groupRepository;
        UserModel currentUser = repository.dataStore.getCurrentUser();
        Context context = fragment.requireContext();
        fragment.disposables2.add(Single.fromCallable(new DataQueryCallable(repository, currentUser, argument, 0))
                .subscribeOn(repository.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(members -> {
                    if (fragment.adapter == null) {
                        return;
                    }
                    fragment.adapter.items.clear();
                    for (Object member : (List<?>) members) {
                        Member row = (Member) member;
                        fragment.adapter.items.add(new MemberLocationItem(context, row.userModel(), row.locationModel(), currentUser));
                    }
                    fragment.adapter.requestCount = unreadCount;
                    fragment.adapter.refreshItems();
                }, new ErrorConsumer(14)));
    }

    private static List<String> memberIds(Map<String, List<String>> byZone, String zoneId) {
        if (byZone == null || byZone.get(zoneId) == null) {
            return Collections.emptyList();
        }
        return byZone.get(zoneId);
    }
}
