/*
 * Largest left (A) and right (B) offsets that LcsDiffer's findMatch tries from the current
 * position, both inclusive.
 */
package norterex;

final class SearchWindow
{
  private int maxA;
  private int maxB;

  final int getA()
  {
    return this.maxA;
  }

  final int getB() {
    return this.maxB;
  }

  final void set(int a, int b) {
    this.maxA = a;
    this.maxB = b;
  }
}
