// Stand-in for Kawa's kawa.lib.lists: pairs and the car/cdr procedures.
package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

public class lists {
   public static final Procedure car = new Part(0, false);
   public static final Procedure cdr = new Part(0, true);
   public static final Procedure cadr = new Part(1, false);
   public static final Procedure caddr = new Part(2, false);
   public static final Procedure cadddr = new Part(3, false);

   public static Pair cons(Object car, Object cdr) {
      return Pair.make(car, cdr);
   }

   public static LList reverse(LList list) {
      LList reversed = LList.Empty;
      for (Object node = list; node != LList.Empty; node = ((Pair)node).getCdr()) {
         reversed = cons(((Pair)node).getCar(), reversed);
      }

      return reversed;
   }

   /**
    * Skips that many cdrs, then takes the car, or the cdr.
    */
   private static class Part extends Procedure {
      private final int skip;
      private final boolean rest;

      Part(int skip, boolean rest) {
         this.skip = skip;
         this.rest = rest;
      }

      /**
       * Only the first argument is read here and any extra ones are ignored, unlike Kawa, whose
       * car and cdr procedures reject a wrong argument count.
       */
      @Override
      public Object applyN(Object[] args) {
         Pair pair = (Pair)args[0];
         for (int i = 0; i < this.skip; i++) {
            pair = (Pair)pair.getCdr();
         }

         return this.rest ? pair.getCdr() : pair.getCar();
      }
   }
}
