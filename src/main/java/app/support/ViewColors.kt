package app.support

/** The app's colours as views read them (CommonUtils.getColorScheme): primary.color is an ARGB int. */
class ViewColors(@JvmField val primary: ViewColor)

class ViewColor(@JvmField val color: Int)
