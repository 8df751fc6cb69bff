package app.zalmevex.map;

import android.os.Bundle;
import android.view.View;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import presentation.fragment.ActivityView;
import presenters.BasePresenter;

/**
 * A map fragment with a presenter: the presenter is attached to the fragment once its view exists
 * and let go when the view goes; callers wait for the map through whenMapReady.
 */
public abstract class MvpFragment<V extends ActivityView, P extends BasePresenter> extends SupportMapFragment {
    /** The attached presenter, under the name the map callbacks read. */
    public P presenter2;

    public abstract P getPresenter();

    public final P getMvpPresenter() {
        return getPresenter();
    }

    /** Runs the callback once the map is ready. */
    public final void whenMapReady(OnMapReadyCallback callback) {
        getMapAsync(callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter2 = getPresenter();
        presenter2.attachView((ActivityView) this);
    }

    @Override
    public void onDestroyView() {
        if (presenter2 != null) {
            presenter2.detachView(false);
            presenter2 = null;
        }
        super.onDestroyView();
    }
}
