// Stand-in for Kawa's gnu.lists.PairWithPosition: a pair that keeps its place in the source.
package gnu.lists;

public class PairWithPosition extends Pair {
   final String fileName;
   /**
    * Nothing here reads this back, unlike Kawa, which can report the position.
    */
   final int line;

   private PairWithPosition(Object car, Object cdr, String fileName, int line) {
      super(car, cdr);
      this.fileName = fileName;
      this.line = line;
   }

   public static PairWithPosition make(Object car, Object cdr, String fileName, int line) {
      return new PairWithPosition(car, cdr, fileName, line);
   }
}
