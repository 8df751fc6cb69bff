/*
 * Provides a menu section listing the dialog and help launcher actions in one array, plus a fixed
 * name resource and icon.
 */
package app.menu;

import app.common.AppUtils;

import actions.MenuAction;
import menu.MenuEntry;
import menu.MenuSection;
import tools.DialogUtils;
import tools.HelpLauncher;

public final class ToolSection implements MenuSection
{
    /**
     * Built once at class load, so every getItems call returns this same array.
     */
    public static final MenuAction[] items = AppUtils.concatArrays(
        DialogUtils.getMenuActions(),
        new MenuAction[][] { HelpLauncher.getMenuActions() }
    );

    @Override
    public MenuEntry[] getItems()
    {
        return items;
    }

    @Override
    public int getNameRes()
    {
        return 2131886404;
    }

    @Override
    public int getIcon()
    {
        return 2131231051;
    }
}
