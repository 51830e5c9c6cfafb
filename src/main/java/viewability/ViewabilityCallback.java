package viewability;

/**
 * Обратный вызов, связанный с отслеживанием видимости View
 */
public abstract class ViewabilityCallback {
    public abstract void run();

    /**
     * Does nothing by default. Subclasses override it only if cancelling needs work.
     */
    public void cancel() {
    }
}
