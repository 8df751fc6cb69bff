package net.zalmevex.android.model;

import io.requery.meta.EntityModel;
import io.requery.meta.g_2;

public class Models {
    /**
     * Registers these four entity types under the model name "default".
     */
    public static final EntityModel DEFAULT = new g_2("default").a(SettingsModelType.$TYPE).a(ImageModelType.$TYPE).a(ZoneModelType.$TYPE).a(FeatureFlagsType.$TYPE).a();

    private Models() {
    }
}
