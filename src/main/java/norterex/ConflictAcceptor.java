/*
 * Single-method callback returning a yes or no answer, given an acceptVariants flag and a dialog
 * owner.
 */
package norterex;

public interface ConflictAcceptor
{
   public boolean accept(boolean acceptVariants, DialogOwner context);
}
