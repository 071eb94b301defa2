/*
 * Holds the keep-working-tree flag that RemoveFilesDialog reads as its checkbox default and writes
 * back on close.
 */
package norterex;

public interface RemovalOptions
{
  //**********************************************************************************************
  // Subroutines
  //**********************************************************************************************

  public boolean isKeepWorkingTree();

  public void setKeepWorkingTree(boolean value);
}
