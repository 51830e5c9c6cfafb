package filebrowser;

/**
 * Marks the owner of an EditorGraph. The graph reaches its editor through this reference.
 */
public interface WaveformListener {
}
