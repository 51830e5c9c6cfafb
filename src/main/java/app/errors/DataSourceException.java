/*
 * IOException subtype with no members of its own; only its type sets it apart.
 */
package app.errors;

import java.io.IOException;

public final class DataSourceException extends IOException {
}
