package app.di2;

import app.account2.ApiProvider;
import app.crop.CropStore;
import app.di3.ScopedProvider;
import app.image.picker.DefaultImageLoaderFactory;
import app.injection.DefaultDurationConstants;
import app.injection2.AppComponent;

/**
 * The picture streams of the photo screens (GroupActivity, the profile, the group details and the
 * check-in): FactoryProvider variant 0 with the crop store, the picked pictures' loader factory,
 * the uploader (the graph's AvatarUploader) and the scheduler constants.
 */
public final class PickerModule {
    private PickerModule() {
    }

    public static FactoryProvider observableFactory(AppComponent component) {
        return new FactoryProvider(
                () -> new CropStore(),
                () -> new DefaultImageLoaderFactory(),
                (ScopedProvider<ApiProvider>) () -> component.imageInteractorProvider.get(),
                (javax.inject.Provider<DefaultDurationConstants>) () -> new DefaultDurationConstants());
    }
}
