/*
 * Immutable value pairing a library name with its version string, compared and hashed over both
 * fields.
 */
package app.core;

public final class LibraryVersion {

    public final String libraryName;

    public final String version;

    /**
     * Both arguments must be non-null; a null throws NullPointerException naming the field, so
     * equals and hashCode can dereference them without checks.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            return libraryName.equals(other.libraryName) && version.equals(other.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Evaluates as ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode(),
        // because ^ binds looser than *; the product wraps on int overflow.
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("LibraryVersion{libraryName=").append(libraryName)
                .append(", version=").append(version).append("}").toString();
    }

}
