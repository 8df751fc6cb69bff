package drawerconfig

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.mikepenz.materialdrawer.Drawer

/** The navigation drawer's layout (MaterialDrawer): the drawer layout, its slider and the side it opens from. */
class DrawerSetup(val drawer: Drawer) {
    val drawerLayout: DrawerLayout? get() = drawer.drawerLayout
    val sliderLayout: View? get() = drawer.slider
    val gravity: Int get() = (sliderLayout?.layoutParams as? DrawerLayout.LayoutParams)?.gravity ?: GravityCompat.START
}
