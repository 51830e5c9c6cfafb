package app.render;

/**
 * Told when the surface of a RatioListener is created, resized and destroyed.
 */
public interface SurfaceCallback {
    void onSurfaceCreated(SurfaceHandle handle);

    void onSurfaceChanged(SurfaceHandle handle, int width, int height);

    void onSurfaceDestroyed(SurfaceHandle handle);
}
