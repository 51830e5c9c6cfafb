/*
 * Hands back the object given at construction on every get call.
 */
package provider;

public final class InstanceProvider implements ComponentSource {

    public final Object value;

    public InstanceProvider(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
