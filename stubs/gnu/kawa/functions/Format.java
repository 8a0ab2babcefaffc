// Stand-in for Kawa's gnu.kawa.functions.Format: Scheme format with the ~A directive.
package gnu.kawa.functions;

public class Format {
   /**
    * args[0] is the format; each ~A in it takes the next argument, written as display does.
    */
   public static String formatToString(int dummy, Object[] args) {
      String format = args[0].toString();
      StringBuilder out = new StringBuilder();
      int next = 1;
      for (int i = 0; i < format.length(); i++) {
         // Other directives, such as ~S or ~%, are copied as plain text here, unlike Kawa's
         // format.
         if (format.regionMatches(true, i, "~A", 0, 2)) {
            out.append(args[next++]);
            i++;
         } else {
            out.append(format.charAt(i));
         }
      }

      return out.toString();
   }
}
