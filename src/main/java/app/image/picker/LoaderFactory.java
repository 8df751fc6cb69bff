package app.image.picker;

import android.content.Context;

/**
 * Makes the loaders that turn a picked image URI into the app's image.
 */
public interface LoaderFactory {
  ImageUriLoader createLoader(Context context, boolean shouldNotify);
}
