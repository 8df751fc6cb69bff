/*
 * Holds a space-separated text of name/version pairs that is fixed at construction. On request it
 * extends that text with the versions currently held in a TaggedWrapper store.
 */
package app.wrapper;

import java.util.Collections;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList {
    public final String versionsText;
    public final TaggedWrapper store;


    public LibraryVersionList(Set<LibraryVersion> libraryVersions, TaggedWrapper store) {
        versionsText = formatVersions(libraryVersions);
        this.store = store;
    }

    /**
     * Entries appear in the set's iteration order, and a space is added only while more entries
     * follow, so there is no trailing space. An empty set gives an empty string, and two entries
     * give text such as core/1.0 net/2.3.
     */
    public static String formatVersions(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraryVersions.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getVersionsText() {
        TaggedWrapper store = this.store;
        Set<LibraryVersion> storeValues;
        // Only the emptiness check reads store.versions under its lock; the appended text is built
        // afterwards from store.getVersions().
        synchronized (store.versions) {
            storeValues = Collections.unmodifiableSet(store.versions);
        }
        // With no store entries, the text from the constructor is returned unchanged.
        if (storeValues.isEmpty()) {
            return versionsText;
        }
        return versionsText + ' ' + formatVersions(store.getVersions());
    }
}
