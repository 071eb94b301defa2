/*
 * ChangeWalker listener that also receives collected entries through onResult.
 */
package norterex;

public interface ResultListener extends ChangeWalker.Listener
{
    void onResult(final CollectedEntry result);
}
