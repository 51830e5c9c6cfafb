/*
 * Base for a mutable property reference. Its superclass call fixes SupportSQLiteDatabase.class as
 * the owner type and passes flag 0. computeReflected returns the object itself. getDelegate,
 * getGetter and getSetter forward to whatever getReflected returns, cast to KMutableProperty. A
 * one-receiver invoke is answered by get.
 */
package kotlin.jvm.internal;

import androidx.sqlite.db.SupportSQLiteDatabase;

import reflect.KCallable;
import reflect.KGetter;
import reflect.KMutableProperty;
import reflect.KPropertyGetter;
import reflect.KPropertySetter;
import reflect.KSetter;

public abstract class l_2 extends r_2 implements KMutableProperty {

    public l_2(Object owner, String name, String signature) {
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
        return ((KMutableProperty) getReflected()).getDelegate(receiver);
    }

    /**
     * Calls getGetter, which returns null, and returns null as well.
     */
    public KGetter getGetter_2() {
        getGetter();
        return null;
    }

    public KSetter getSetter_2() {
        getSetter();
        return null;
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    @Override
    public KPropertyGetter getGetter() {
        ((KMutableProperty) getReflected()).getGetter();
        return null;
    }

    @Override
    public KPropertySetter getSetter() {
        ((KMutableProperty) getReflected()).getSetter();
        return null;
    }
}
