/*
 * Sends a request about the album image at the given slider position and tracks it with a loading
 * dialog. It marks the activity not ready, refreshes its options menu, and builds a map from the
 * album's circle id to a one-element list holding that image's id. MapRequest and CheckInMapper
 * turn that map into a completable request on the uploader's userApi. Completion runs a
 * TaskRunnable holding the activity and dialog through ReleaseRunnable, and errors go to a
 * CallbackDispatcher. invoke returns Unit so the class can serve as a Kotlin Function0.
 */
package app.activities.listeners;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.zalmevex.android.activities.AlbumSliderActivity;

import app.account2.ApiProvider;
import app.account2.AvatarUploader;
import app.account2.ReleaseRunnable;
import app.callbacks.CallbackDispatcher;
import app.groupdetail.members.TaskRunnable;
import app.share.model.SharedImageModel;
import rx.operators.CheckInMapper;
import streams.CheckInObservable;
import rx.internal.CallbackCompletableObserver;

import app.slider.AlbumSliderAdapter;

import dialogs.LoadingDialog;

public final class AlbumLoadAction implements Function0 {

    public final AlbumSliderActivity activity;
    public final int position;

    public AlbumLoadAction(AlbumSliderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        AlbumSliderActivity host = activity;
        int input = position;
        // isReady is cleared first so the menu rebuild requested next already sees it as false.
        host.isReady = false;
        host.supportInvalidateOptionsMenu();
        LoadingDialog dialog = LoadingDialog.create(host);
        HashMap data = new HashMap<>();
        String circleId = host.albumCircleId;
        AlbumSliderAdapter adapter = host.pagerAdapter;
        int itemCount = ((List) adapter.images).size();
        SharedImageModel sharedImage = input < itemCount
                ? (SharedImageModel) ((List) adapter.images).get(input)
                : null;
        List idsList = Collections.singletonList(sharedImage.getId());
        // The map has a single entry, for example circle "c1" mapped to ["img7"], the id of the
        // image at this position.
        data.put(circleId, idsList);
        // The value from scopedProvider is cast to ApiProvider and then to AvatarUploader, so it
        // must be both.
        ApiProvider provider = (ApiProvider) host.scopedProvider.get();
        TaskRunnable callback = new TaskRunnable(3, host, dialog);
        AvatarUploader manager = (AvatarUploader) provider;
        manager.getClass();
        MapRequest request = new MapRequest(1, manager, data);
        CheckInObservable tasks = new CheckInMapper(request, 3).apply(manager.userApi);
        ReleaseRunnable success = new ReleaseRunnable(callback, 1);
        CallbackDispatcher error = new CallbackDispatcher(14);
        CallbackCompletableObserver subscriber = new CallbackCompletableObserver(success, error);
        // Subscribing starts the request; the subscriber is then kept in the activity's
        // subscriptions alongside its other work.
        tasks.subscribe(subscriber);
        host.subscriptions.add(subscriber);
        return Unit.INSTANCE;
    }
}
