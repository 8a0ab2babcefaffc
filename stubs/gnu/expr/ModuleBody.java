// Stand-in for Kawa's gnu.expr.ModuleBody: the body whose selectors a ModuleMethod dispatches to.
// The defaults know no selector, so they reject the call.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

public abstract class ModuleBody {
   static final int NO_MATCH = -1;

   public Object apply0(ModuleMethod method) throws Throwable {
      throw unknown(method);
   }

   public Object apply1(ModuleMethod method, Object arg1) {
      throw unknown(method);
   }

   public Object apply2(ModuleMethod method, Object arg1, Object arg2) {
      throw unknown(method);
   }

   public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4) {
      throw unknown(method);
   }

   public int match0(ModuleMethod proc, CallContext ctx) {
      return NO_MATCH;
   }

   public int match1(ModuleMethod proc, Object arg1, CallContext ctx) {
      return NO_MATCH;
   }

   public int match2(ModuleMethod proc, Object arg1, Object arg2, CallContext ctx) {
      return NO_MATCH;
   }

   public int match4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4, CallContext ctx) {
      return NO_MATCH;
   }

   /**
    * Puts the saved consumer back, then rethrows the error of the run, if any, unchanged.
    */
   public static void runCleanup(CallContext ctx, Throwable error, Consumer saved) {
      ctx.consumer = saved;
      if (error != null) {
         throw ModuleBody.<RuntimeException>rethrow(error);
      }
   }

   private static IllegalStateException unknown(ModuleMethod method) {
      return new IllegalStateException("no selector " + method.selector + " in " + method);
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
