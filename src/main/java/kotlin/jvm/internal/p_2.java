/*
 * Read-only counterpart of l_2. The constructor fixes SupportSQLiteDatabase.class and flag 0, and
 * computeReflected returns the object itself. getDelegate and getGetter forward to getReflected
 * cast to KProperty.
 */
package kotlin.jvm.internal;

import androidx.sqlite.db.SupportSQLiteDatabase;

import reflect.KCallable;
import reflect.KGetter;
import reflect.KProperty;
import reflect.KPropertyGetter;

public abstract class p_2 extends r_2 implements KProperty {

    public p_2(Object owner, String name, String signature) {
        super(owner, SupportSQLiteDatabase.class, name, signature, 0);
    }

    @Override
    public KCallable computeReflected() {
        // getClass throws NullPointerException if u_2.a is null; otherwise its result is
        // discarded.
        u_2.a.getClass();
        return this;
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((KProperty) getReflected()).getDelegate(receiver);
    }

    public KGetter getGetter_2() {
        getGetter();
        return null;
    }

    @Override
    public Object invoke(Object receiver) {
        // A call with one receiver is answered by get.
        return get(receiver);
    }

    @Override
    public KPropertyGetter getGetter() {
        ((KProperty) getReflected()).getGetter();
        return null;
    }
}
