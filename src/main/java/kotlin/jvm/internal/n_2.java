/*
 * Wraps a Java Class and reports it through a(). Two wrappers are equal when their classes compare
 * equal through CoroutineHelpers.areEqual. hashCode uses the class's own hash, so wrappers of one
 * class hash alike. toString adds a note that Kotlin reflection is not available.
 */
package kotlin.jvm.internal;

import common.CoroutineHelpers;

public final class n_2 implements d_2 {

    public final Class l;

    public n_2(Class jClass) {
        CoroutineHelpers.checkNotNull(jClass, "jClass");
        this.l = jClass;
    }

    @Override
    public final Class a() {
        return this.l;
    }

    @Override
    public final boolean equals(Object other) {
        // Objects that are not n_2, including null, are never equal.
        if (other instanceof n_2) {
            Class thisClazz = this.l;
            Class otherClazz = ((n_2) other).l;
            if (CoroutineHelpers.areEqual(thisClazz, otherClazz)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.l.hashCode();
    }

    @Override
    public final String toString() {
        return this.l.toString() + " (Kotlin reflection is not available)";
    }
}
