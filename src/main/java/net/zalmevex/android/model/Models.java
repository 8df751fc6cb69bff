/*
 * Builds the single requery entity model named "default" by registering the $TYPE of four holders:
 * settings, image, zone and feature flags.
 */
package net.zalmevex.android.model;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class Models {
    public static final EntityModel DEFAULT = new EntityModelBuilder("default").addType(SettingsModelType.$TYPE).addType(ImageModelType.$TYPE).addType(ZoneModelType.$TYPE).addType(FeatureFlagsType.$TYPE).build();

    private Models() {
    }
}
