/*
 * Decides whether a resolved file is accepted, asking whether to stage it for commit when its flag
 * argument is false.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

final class StagePromptHandler implements ConflictAcceptor
{
	private final RepoEntry2 repository;
	private final CommandPanelHost dialogHost;

	public StagePromptHandler( @NotNull RepoEntry2 repository, @NotNull CommandPanelHost dialogHost )
	{
		this.repository = repository;
		this.dialogHost = dialogHost;
	}

	public boolean accept( boolean prefLine, @NotNull DialogOwner uiState )
	{
		// A true flag accepts at once, with no dialog.
		if( prefLine )
		{
			return true;
		}

		int answer = DialogFacade.askChoice( "Stage for Commit", "Do you want to stage the file for commit now?",
				"Staging is necessary to resolve the file's conflict status.",
				"Stage", "Don't Stage", false, uiState );
		// result codes of DialogFacade.askChoice
		if( answer == 1 )
		{
			return false;
		}

		if( answer == 8 )
		{
			dialogHost.runCommand(
					new StageFilesAction( Collections.singletonList( repository ) ),
					new PrefixFilter( "Stage" ) );
		}

		return true;
	}
}
