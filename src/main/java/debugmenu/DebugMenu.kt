package debugmenu

/** The debug menu of the debug screen (AppComponent.debugMenuHandlerProvider). */
interface DebugMenu
