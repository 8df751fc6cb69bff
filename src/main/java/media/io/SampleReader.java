/*
 * Content fragment contract with four int-returning operations that share one argument shape (a
 * settings wrapper, a layout source and an int), plus a seek that takes a scope, a source and a
 * long.
 */
package media.io;

public interface SampleReader extends ContentFragment {

    int readData(SettingsWrapper settingsWrapper, layout.LayoutSource fragment, int param);

    int skipData(SettingsWrapper settingsWrapper, layout.LayoutSource fragment, int param);

    layout.LayoutResult seek(layout.LayoutScope fragment, layout.LayoutSource renderingFragment, long seekTimeMicros);

    int peekData(SettingsWrapper settingsWrapper, layout.LayoutSource fragment, int param);

    int discardData(SettingsWrapper settingsWrapper, layout.LayoutSource fragment, int param);

}
