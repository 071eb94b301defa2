/*
 * Decides whether an update check should run and, if so, builds an UpdateRequest from the stored
 * product data and passes it to the caller's handler. start wires the checker to a repeating Swing
 * timer through UpdateCheckTimerListener for automatic checks. UpdateCheckAction calls check
 * directly for forced ones.
 */
package norterex;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;

import javax.swing.Timer;

public final class UpdateChecker
{
    private final UpdateCheckSettings settings;
    private final Date releaseDate;
    private final String name;
    private final String path;
    private final URL referrer;
    private final VersionInfo subject;
    private final boolean contextPath;

    public static void start( UpdateChecker request, DialogOwner owner )
    {
        ActionListener repository = new UpdateCheckTimerListener( request, owner );

        // check at startup, and every 24 hours after that
        Timer timer = new Timer( 24 * 60 * 60 * 1000, repository );
        timer.setRepeats( true );
        // Coalescing merges queued timer events into one if the event thread falls behind.
        timer.setCoalesce( true );
        timer.start();

        // The Timer's first tick comes only after a full interval, so the startup check is
        // triggered by hand, on the caller's thread.
        repository.actionPerformed( null );
    }

    // contextPath is false if the update check has been disabled in the system properties
    public UpdateChecker( URL referrer, VersionInfo subject, boolean contextPath, Date releaseDate, String name, UpdateCheckSettings settings, String path )
    {
        // releaseDate and name are not checked and may be null; they are passed on unchanged to
        // UpdateRequest.
        if( referrer == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if( subject == null )
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        if( settings == null )
            throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
        if( path == null )
            throw new IllegalArgumentException( "Argument 6 for @NotNull parameter must not be null" );
        this.referrer = referrer;
        this.subject = subject;
        this.contextPath = contextPath;
        this.path = path;
        this.releaseDate = releaseDate;
        this.name = name;
        this.settings = settings;
    }


    // A forced check tells the user when the check is disabled in the system properties;
    // an automatic check also honours the update settings unless the version info forces it.
    public void check( boolean forceCheck, DialogOwner owner, CheckResultHandler handler )
    {
        if( !forceCheck )
        {
            if( !contextPath )
                return;
            // A forced version info skips both settings tests below.
            if( !subject.isForced() )
            {
                if( !settings.isCheckEnabled() )
                {
                    UpdateRequest.LOG.info( "Update Check disabled." );
                    return;
                }

                // Refusals on the automatic path are only logged; nothing is shown to the user.
                if( !UpdateTiming.isDue( settings.getLastCheckTime(), settings.getCheckInterval() ) )
                {
                    UpdateRequest.LOG.info( "Last Update Check too early." );
                    return;
                }
            }
        }
        else
        {
            if( !contextPath )
            {
                DialogFacade.showMessage2( "Update Check", "Update Check has been disabled in the system properties.", null, false, owner );
                return;
            }
        }

        // A forced check reaches this point whenever checks are allowed in the system properties.
        // An automatic check reaches it only after passing every test above.
        handler.handle( new UpdateRequest( this.referrer, this.subject, this.releaseDate, this.name, forceCheck, owner, this.settings, this.path ) );
    }
}
