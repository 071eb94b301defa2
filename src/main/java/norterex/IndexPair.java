/*
 * Mutable pair of indices that LcsDiffer updates in place through set for its current and matched
 * positions.
 */
package norterex;

final class IndexPair
{
  int indexA;
  int indexB;

  final int getA()
  {
    return this.indexA;
  }

  final int getB() {
    return this.indexB;
  }

  final void set(int a, int b) {
    this.indexA = a;
    this.indexB = b;
  }
}
