/*
 * Forwards a throwable to the uncaught-exception pre-handler that Thread exposes on API levels 26
 * and 27. It reaches that pre-handler through a static method found by reflection. The field
 * _preHandler caches the lookup, so later calls reuse the Method instead of searching again.
 */
package app.crash;

import android.os.Build;

import app.context.AbstractContextElement;
import app.context.ScopedContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import s3.PreHandlerProvider;

import transport.TrackInfo;

public final class UncaughtPreHandler extends AbstractContextElement implements PreHandlerProvider
{
	private volatile Object _preHandler;

	public UncaughtPreHandler()
	{
		super(TrackInfo.DEFAULT);
		// Holding this instance means the lookup has not run yet. After the first call the field
		// holds the Method, or null when the lookup failed, and a null makes every later call a
		// no-op.
		_preHandler = this;
	}

	// On API 26-27 the throwable is passed to the platform's uncaught exception pre-handler, looked up once by reflection.
	public void handleUncaught(ScopedContext sc, Throwable exc)
		throws IllegalAccessException, InvocationTargetException
	{
		boolean cond = 26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28;
		if(cond){
			Object obj=_preHandler;
			Method meth;
			if(obj!=this)
				meth=(Method)obj;
			else{
				try{
					meth=Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
					// A method that is not both public and static is discarded, because
					// invoke(null) needs a static target.
					if(!Modifier.isPublic(meth.getModifiers())||!Modifier.isStatic(meth.getModifiers()))
						cond=false;
					else
						cond=true;
					if(!cond) meth=null;
				}
				catch(Throwable exc0){
					meth=null;
				}
				_preHandler=meth;
			}

			if(meth!=null)
				obj=meth.invoke(null);
			else
				obj=null;
			Thread.UncaughtExceptionHandler ueh;
			// A null or non-handler result is ignored, so no exception escapes from this check.
			if(!(obj instanceof Thread.UncaughtExceptionHandler))
				ueh=null;
			else{
				ueh=(Thread.UncaughtExceptionHandler)obj;
			}

			if(ueh!=null) ueh.uncaughtException(Thread.currentThread(),exc);
		}
	}
}
