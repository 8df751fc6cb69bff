/*
 * Holds a list of menu items and renders them in order inside one restartable Compose group.
 * addContent wraps an item's state, selection flag and click callback in a ComposableContent and
 * appends it.
 */
package menu;

import app.core.ContentList;
import popup.ContentRenderer;
import lambdas.ContentFunction;
import content.ContentState;
import kotlin.jvm.functions.Function0;
import composition.ComposeScopeUpdate;
import androidx.compose.runtime.Composer;
import composables.ComposableContent;

public final class ComposableContainer {
    
    public final ContentList content = new ContentList();

    
    public static void addContent(ComposableContainer container, ContentState state, boolean selected, Function0 onClick) {
        ItemContent block = new ItemContent(state, selected, onClick);
        ComposableContent content = new ComposableContent(262103052, block, true);
        container.content.add(content);
    }

    
    public final void render(ContextMenuColors colors, Composer composer, int flags) {
        composer.startRestartGroup(1320309496);
        // Bit 4 or 2 records whether colors changed, and bit 32 or 16 whether this container
        // changed; with both unchanged and flags 0 the value is 18, which the next check skips
        // when the composer allows it.
        int compositeKeyHashCode = (flags | (composer.changed(colors) ? 4 : 2)) | (composer.changed(this) ? 32 : 16);
        if ((compositeKeyHashCode & 19) == 18 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ContentList fastForEach = this.content;
            int size = fastForEach.size();
            for (int i = 0; i < size; i++) {
                ((ContentFunction) fastForEach.get(i)).invoke(colors, composer, compositeKeyHashCode & 14);
            }
        }
        ComposeScopeUpdate endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Lets Compose rerun render for this container with the same colors and flags.
            endRestartGroup.updateBlock = new ContentRenderer(this, colors, flags, 1);
        }
    }
}
