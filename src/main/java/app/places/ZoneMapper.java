/*
 * Turns the reverse-geocoded AddressResult into a Single that saves a zone. Mode 0 builds a new
 * zone in the store's active group; any other mode rebuilds the presenter's current zone. Both
 * take the trimmed title, the position, and the presenter's category, radius and colour as they
 * stand when apply_2 runs. They save on the io scheduler and pass the saved value to
 * ZoneModelConsumer.
 */
package app.places;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import app.support.CommonUtils;
import geo.AddressResult;
import app.account2.AppDependencies;
import app.account2.ZoneSaveTask;
import app.account2.ZoneModelConsumer;

import java.util.Collections;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import net.zalmevex.android.model.ZoneModel;

public final class ZoneMapper implements Va.d_2 {
	public final CreatePlacePresenter owner;
	public final int mode;
	public final String title;
	public final LatLng position;

	public ZoneMapper(final CreatePlacePresenter owner, final String title, final LatLng position, final int mode) {
		this.mode = mode;
		this.owner = owner;
		this.title = title;
		this.position = position;
	}

	@Override
	public Object apply_2(Object obj) {
		AddressResult address = (AddressResult) obj;
		switch(mode){
			case 0:
			{
				final CreatePlacePresenter presenter = owner;
				final String title = this.title;
				final LatLng position = this.position;
				final ZoneModel.Builder builder = ZoneModel.builder().circles(Collections.singletonList(presenter.store.getActiveGroupId()));
				final Object f = address.value;
				// A new zone without a geocoded address gets a null address.
				final String addressString = f != null?CommonUtils.formatAddress((Address) f):null;
				// A null title throws on trim().
				ZoneModel zone = builder.address(addressString).title(title.trim()).latitude(position.latitude).longitude(position.longitude).category(presenter.category).radius(presenter.radius).color(presenter.color).build();
				final AppDependencies d = presenter.zones;

				// fromCallable defers the save until subscription and subscribeOn moves it to an
				// io thread; the flags 1 and 0 here differ from the edit branch's 2 and 1.
				Single single = Single.fromCallable(new ZoneSaveTask(d,zone,1)).subscribeOn(Schedulers.io());
				return single.doOnSuccess(new ZoneModelConsumer(d,0));
			}
			default:
			{
				final CreatePlacePresenter presenter = owner;
				final String title = this.title;
				final LatLng position = this.position;
				// presenter.zone must be non-null here; saveZone picks mode 1 only then.
				final ZoneModel.Builder builder = presenter.zone.toBuilder();
				final Object f = address.value;
				// Without a geocoded address the edited zone keeps its stored one.
				final String addressString = f != null? CommonUtils.formatAddress((Address) f):presenter.zone.address();
				final ZoneModel zone = builder.address(addressString).title(title.trim()).latitude(position.latitude).longitude(position.longitude).category(presenter.category).radius(presenter.radius).color(presenter.color).build();
				final AppDependencies d = presenter.zones;
				Single single = Single.fromCallable(new ZoneSaveTask(d,zone,2)).subscribeOn(Schedulers.io());
				return single.doOnSuccess(new ZoneModelConsumer(d,1));
			}
		}
	}
}
