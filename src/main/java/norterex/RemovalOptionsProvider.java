/*
 * Supplies the RemovalOptions whose keep-working-tree flag a removal dialog reads and updates.
 */
package norterex;

public interface RemovalOptionsProvider
{
  //**********************************************************************************************
  // Subroutines
  //**********************************************************************************************

  public RemovalOptions getRemovalOptions();
}
