/*
 * Gives access to the stash-apply options and to a session typed as DateFormatProvider.
 */
package norterex;

public interface ApplyOptionsHolder
{
  //**********************************************************************************************
  // Subroutines
  //**********************************************************************************************

  public DateFormatProvider getSession();

  public ApplyOptions getApplyOptions();
}
