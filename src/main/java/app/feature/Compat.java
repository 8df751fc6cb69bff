/*
 * Static one-line helpers that build flag and builder objects for PackageManager, text layout and
 * editor bounds APIs, and read typed extras from intents. Callers get these objects through one
 * class instead of calling the framework overloads directly. Each method only forwards its
 * arguments and holds no state.
 */
package app.feature;

import entry.EntryPoint;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.text.LineBreakConfig;
import android.os.Messenger;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;

import java.io.Serializable;

public abstract class Compat {
    public static PackageManager.ApplicationInfoFlags appInfoFlags() {
        // GET_META_DATA makes the returned application info include its meta-data bundle.
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        // Zero requests package info with no optional sections.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static PackageManager.ComponentInfoFlags componentInfoFlags() {
        return PackageManager.ComponentInfoFlags.of(0L);
    }

    public static ProviderInfo resolveAppMarketProvider(PackageManager pm, PackageManager.ComponentInfoFlags flags) {
        // Resolves a fixed content-provider authority and returns null when no provider matches
        // it.
        return pm.resolveContentProvider("com.huawei.appmarket.commondata", flags);
    }

    public static LineBreakConfig.Builder lineBreakBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout.Metrics measureBoring(CharSequence text, TextPaint paint, TextDirectionHeuristic dirHeuristic) {
        // Returns null when the text cannot be drawn as a single simple line, and otherwise its
        // metrics; the true argument turns on fallback line spacing.
        return BoringLayout.isBoring(text, paint, dirHeuristic, true, null);
    }

    public static BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int width,
                                                  Layout.Alignment alignment, float spacingMult, float spacingAdd,
                                                  BoringLayout.Metrics metrics, boolean includePad,
                                                  boolean fallbackLineSpacing, TextUtils.TruncateAt ellipsize,
                                                  int ellipsizedWidth) {
        // fallbackLineSpacing is passed last to the constructor, after ellipsize and
        // ellipsizedWidth, unlike in this method's own parameter order.
        return new BoringLayout(text, paint, width, alignment, spacingMult, spacingAdd, metrics,
                includePad, ellipsize, ellipsizedWidth, fallbackLineSpacing);
    }

    public static EditorBoundsInfo.Builder editorBoundsBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static Serializable getFeatureExtra(Intent intent) {
        // The typed lookup returns null when the feature extra is absent.
        return intent.getSerializableExtra("feature", EntryPoint.class);
    }

    public static Object getClientMessenger(Intent intent) {
        // Reads the ClientCallbackMessenger extra as a Messenger, returning null when it is
        // absent.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static void applyLineBreak(StaticLayout.Builder builder, LineBreakConfig config) {
        builder.setLineBreakConfig(config);
    }
}
