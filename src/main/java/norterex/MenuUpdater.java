/*
 * Rebuilds the tray popup menu from a snapshot of the stash list; QuickStashFeature queues it with
 * EdtRunner.invokeLater.
 */
package norterex;

import java.util.List;

class MenuUpdater
    implements Runnable
{
    final List stashes;
    final QuickStashFeature feature;


    MenuUpdater( QuickStashFeature feature, List stashes )
    {
        this.feature = feature;
        this.stashes = stashes;
    }


    public void run()
    {
        // A fresh menu is built on each run; with the feature flag off it stays empty but is still
        // installed.
        ActionMenu popupModel = feature.ui.createMenu();

        //noinspection ConstantConditions
        if ( QuickStashFeature.enabled ) {
            if ( stashes.size() > 0 ) {
                popupModel.add( feature.quickStashAction );
            }
            // The second item needs at least one entry that passes filterQuickStashes, and its
            // title is rebuilt each time it is added.
            if ( QuickStashList.filterQuickStashes( stashes ).size() > 0 ) {
                popupModel.add( feature.stashAction );
                feature.stashAction.buildTitle();
            }
        }

        feature.menuHost.setPopupMenu( feature.ui.buildMenu( popupModel ).getPopupMenu() );
    }

}
