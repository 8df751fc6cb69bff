/*
 * Compose content function that shows an item from a title id and an icon id through
 * AppHelpers.IconTextItem, passing the composer and q0.d_2.X(1) as changed. The second argument is
 * ignored, and Unit is returned.
 */
package app.feature2;

import app.core.util.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int featureTitle;
    public final int featureIcon;

    public ContentLambda(int i, int i2, int i3) {
        this.featureTitle = i;
        this.featureIcon = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = q0.d_2.X(1);
        AppHelpers.IconTextItem(this.featureTitle, this.featureIcon, composer, changed);
        return Unit.INSTANCE;
    }
}
