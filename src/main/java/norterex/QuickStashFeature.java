/*
 * Wires up the quick-stash tray menu. install builds the feature and registers a RefreshRunnable
 * with the context's ref tools, and the QuickStashList built here receives this object as its
 * callback. Each accept casts its argument and schedules a MenuUpdater on the event thread with
 * the model's current stash list.
 */
package norterex;

import java.util.List;

public final class QuickStashFeature
    implements ValueCallback
{
    //
    // Feature Enable Flag
    //

    static final boolean enabled;


    static {
        // Read once when the class initializes and false by default, so the menu items appear only
        // when the setting is true.
        enabled = Settings2.getBoolean( "norterex.quickStash.enabled", false );
    }

    final QuickStashAction quickStashAction;
    final CommitAction2 stashAction;

    final TrayMenu menuHost;
    final TrayMenuBuilder ui;

    final QuickStashList model;


    public static void install( RepositoryContext3 context, TrayMenu menuHost, TrayMenuBuilder ui )
    {
        QuickStashFeature feature = new QuickStashFeature( context, menuHost, ui );
        context.getRefTools().addListener( new RefreshRunnable( feature ) );
    }


    private QuickStashFeature( RepositoryContext3 context, TrayMenu menuHost, TrayMenuBuilder ui )
    {
        this.menuHost = menuHost;
        this.ui = ui;

        // The list gets this object, whose accept is the ValueCallback entry point for menu
        // updates.
        this.model = new QuickStashList( context, this );

        quickStashAction = new QuickStashAction( model, context );
        stashAction = new CommitAction2( model, context );
    }


    public void accept( Object model )
    {
        onModelChanged( (QuickStashList) model );
    }


    public void onModelChanged( QuickStashList model )
    {
        scheduleMenuUpdate();
    }


    private void scheduleMenuUpdate()
    {
        final List stashes = model.getStashes();
        EdtRunner.invokeLater( new MenuUpdater( this, stashes ) );
    }

}
