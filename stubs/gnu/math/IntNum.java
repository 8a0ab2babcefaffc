// Stand-in for Kawa's gnu.math.IntNum: an exact integer, here up to two 32-bit words.
package gnu.math;

public class IntNum extends Number {
   private final long value;

   private IntNum(long value) {
      this.value = value;
   }

   public static IntNum make(int value) {
      return new IntNum(value);
   }

   /**
    * The words come low first, each an unsigned 32-bit part: {-108766, 0} is 0xFFFE5722.
    */
   public static IntNum make(int[] words) {
      // Reads just two words into a long; Kawa takes any count, unbounded.
      return new IntNum(words[0] & 0xFFFFFFFFL | (long)words[1] << 32);
   }

   @Override
   public int intValue() {
      return (int)this.value;
   }

   @Override
   public long longValue() {
      return this.value;
   }

   @Override
   public float floatValue() {
      return this.value;
   }

   @Override
   public double doubleValue() {
      return this.value;
   }

   @Override
   public String toString() {
      return Long.toString(this.value);
   }
}
