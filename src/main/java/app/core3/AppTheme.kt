package app.core3

/** The app's colours that drawing code falls back on: the default place colour. */
class AppTheme(@JvmField val defaultColor: Int) {
    /** The accent of the place screens' location marker: the default place colour. */
    @JvmField
    val accentColor: Int = defaultColor
}
