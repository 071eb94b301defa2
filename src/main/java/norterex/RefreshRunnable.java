/*
 * Refreshes the feature's QuickStashList; QuickStashFeature.install registers it with the ref
 * tools.
 */
package norterex;

final class RefreshRunnable
    implements Runnable
{
    final QuickStashFeature feature;


    RefreshRunnable( QuickStashFeature feature )
    {
        this.feature = feature;
    }


    public void run()
    {
        feature.model.refresh();
    }

}
