// Stand-in for Kawa's kawa.standard.Scheme: the language and its apply procedures.
package kawa.standard;

import gnu.expr.Language;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scheme extends Language {
   private static final Scheme instance = new Scheme();

   /**
    * (apply proc arg ... list): the last argument is a list whose elements follow the others.
    */
   public static final Procedure apply = new Procedure() {
      @Override
      public Object applyN(Object[] args) throws Throwable {
         List<Object> spread = new ArrayList<>(Arrays.asList(args).subList(1, args.length - 1));
         for (Object node = args[args.length - 1]; node != LList.Empty; node = ((Pair)node).getCdr()) {
            spread.add(((Pair)node).getCar());
         }

         return ((Procedure)args[0]).applyN(spread.toArray());
      }
   };

   public static final Procedure applyToArgs = new Procedure() {
      @Override
      public Object applyN(Object[] args) throws Throwable {
         // Only procedures are applied here; Kawa's apply-to-args also applies other things, such
         // as arrays and classes.
         return ((Procedure)args[0]).applyN(Arrays.copyOfRange(args, 1, args.length));
      }
   };

   public static Scheme getInstance() {
      return instance;
   }
}
