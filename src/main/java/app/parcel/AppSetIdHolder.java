/*
 * Declares a ComposerSetter built from "app_set_id" and 1L, plus a one-element array of it.
 */
package app.parcel;

import app.features.ComposerSetter;

public abstract class AppSetIdHolder {

    public static final ComposerSetter appSetId = new ComposerSetter("app_set_id", 1L);
    public static final ComposerSetter[] appSetIdArray = {appSetId};

}
