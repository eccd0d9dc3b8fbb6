/*
 * Wraps a one-argument function so that two wrappers compare equal and hash alike exactly when
 * their delegates do, exposing the delegate through the adapter interface.
 */
package unnamed

import kotlin.jvm.internal.FunctionAdapter

class Function1Adapter(@JvmField val delegate: Function1<*, *>) : FunctionAdapter {
   override fun getFunctionDelegate(): Function<*> {
      return delegate;
   }

   override operator fun equals(other: Any?): Boolean {
      val result: Boolean;
      if (other is Function1Adapter && other is FunctionAdapter) {
         result = delegate == other.getFunctionDelegate();
      } else {
         result = false;
      }

      return result;
   }

   override fun hashCode(): Int {
      return delegate.hashCode();
   }
}
