package components

import android.content.Context
import app.circle.model.ZoneRepository
import app.di.DeviceInfo
import app.support.CommonUtils
import net.zalmevex.android.FamilonetApplication

/** The app's services a screen looks up by context: its places, its feature configuration and the install data. */
object Components {
    @JvmStatic
    fun zoneStore(context: Context): ZoneRepository = CommonUtils.getDatabase(context)

    @JvmStatic
    fun platformConfig(context: Context): ConfigValue = ConfigValue(CommonUtils.entryPoint(context).featureFlagsStoreLazy)

    @JvmStatic
    fun installInfo(context: Context): DeviceInfo = FamilonetApplication.from(context).component.deviceInfoProvider.get()

    /** A configuration that is read when first asked for. */
    class ConfigValue(private val lazy: Lazy<Any>) {
        fun value(): Any = lazy.value
    }
}
