/*
 * Adds a suppressed exception to a throwable by calling Throwable.addSuppressed through the method
 * found by ThrowableMethods. It supplies a FallbackSuppressStrategy as its strategy object.
 */
package app.util.throwable;

import helpers.CoroutineHelpers;

import java.lang.reflect.Method;

import strategy.FallbackSuppressStrategy;
import strategy.SuppressStrategy;

public class ReflectiveSuppressStrategy {

   public void addSuppressed(Throwable cause, Throwable exception) {
      try {
         CoroutineHelpers.checkNotNullParameter(cause, "cause");
         CoroutineHelpers.checkNotNullParameter(exception, "exception");
         Method method = ThrowableMethods.addSuppressedMethod;
         // When no such method was found, the call does nothing and the exception is dropped.
         if (method != null) {
            method.invoke(cause, exception);
         }
      } catch (Throwable thrown) {
         // Failures from the null checks or from invoke are rethrown as they are, without
         // wrapping.
         throw rethrowUnchecked(thrown);
      }
   }

   public SuppressStrategy newStrategy() {
      return new FallbackSuppressStrategy();
   }

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
