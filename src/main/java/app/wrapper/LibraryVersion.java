/*
 * Immutable pair of a library name and a version string, with value equality, a matching hash and
 * a readable text form. The constructor rejects a null version but accepts a null name.
 */
package app.wrapper;

import app.text.StringUtils;

public final class LibraryVersion {

    public final String libraryName;

    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return StringUtils.appendAndBuild(sb, this.version, "}");
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion another = (LibraryVersion) o;
            if (this.libraryName.equals(another.libraryName)) {
                if (this.version.equals(another.version)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two field hashes with the multiplier 1000003, so objects that equals treats
        // as equal, having the same name and version, hash alike.
        return ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode();
    }
}
