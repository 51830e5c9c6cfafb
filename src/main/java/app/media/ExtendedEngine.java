/*
 * Abstract subclass of BaseEngine that declares no members of its own.
 */
package app.media;

public abstract class ExtendedEngine extends BaseEngine {
}
