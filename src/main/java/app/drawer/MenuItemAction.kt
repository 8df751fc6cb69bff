package app.drawer

import android.view.View
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * A drawer row's action. The drawer closes after it runs.
 */
interface MenuItemAction : Drawer.OnDrawerItemClickListener {
    fun run()

    override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*, *>?): Boolean {
        run()
        return false
    }
}
