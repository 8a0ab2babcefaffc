// Stand-in for Kawa's gnu.expr.Language: records the default language.
package gnu.expr;

public class Language {
   private static Language defaults;

   public static void setDefaults(Language language) {
      defaults = language;
   }
}
