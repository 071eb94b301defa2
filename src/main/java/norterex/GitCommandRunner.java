/*
 * Runs a Git command line such as ["diff-index", ...] through the runner of the target directory's
 * CommandParams. Standard output and error are each teed into a buffer and into ProcessStreams,
 * and the buffered text becomes a GitCommandResult. The context given at construction is reused
 * when the directory matches; any other directory is opened through RepositoryOpener and closed
 * after the run. Commands in READ_ONLY_COMMANDS get CommandOutput.NONE instead of the monitor.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GitCommandRunner extends CommandRunnerBase
{
	/**
	 * Filled once in the static block; lookups use the command word alone, not its arguments.
	 */
	private static final Set READ_ONLY_COMMANDS = new HashSet();
	private final CommandParams repo;
	private final RepositoryOpener repoFactory;
	private final CommandOutput monitor;

	@Override
	public CommandResultBuilder newResultBuilder() {
		CommandResultBuilder builder = CommandResultBuilder.create();
		if( builder == null ) throw new IllegalStateException( "@NotNull method must not return null" );
		return builder;
	}

	@Override
	public GitCommandResult runCommand(
		File gitDir,
		List args
	) throws CommitException {
		String command;
		boolean isReadOnly;
		List rest;
		CommandParams params;
		GitCommandResult pairs2;
		Assertions.check( args.size() >= 1 );
		command = (String) args.get( 0 ); // this is the Git command, not the executable
		isReadOnly = READ_ONLY_COMMANDS.contains( command );
		rest = args.subList( 1, args.size() );
		// Opened before the try, so the finally block releases only a CommandParams that was
		// actually obtained.
		params = openRepo( gitDir );

		try {
			CommandOutput consumer2;

			if ( isReadOnly ) {
				consumer2 = CommandOutput.NONE;
			} else {
				consumer2 = monitor;
			}

			ProcessStreams streams = new ProcessStreams( consumer2 );
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ByteArrayOutputStream b2 = new ByteArrayOutputStream();
			TeeOutputStream f1 = new TeeOutputStream( streams.getOutput(), buffer );
			TeeOutputStream f2 = new TeeOutputStream( streams.getSink(), b2 );

			int code = params.getRunner().execute(
				command,
				params.getDirectory(),
				f1,
				f2,
				streams.getInput(),
				null,
				null,
				(String[]) rest.toArray( new String[ rest.size() ] )
			);

			// new String uses the platform default charset, and both texts are trimmed, so
			// trailing newlines are dropped.
			String response = new String( buffer.toByteArray() ).trim();
			String msg = new String( b2.toByteArray() ).trim();
			pairs2 = new GitCommandResult( code, response, msg );
		} catch ( DetailedException e ) {
			throw CommitException.wrap( e );
		} finally {
			releaseRepo( params );
		}

		if( pairs2 == null ) throw new IllegalStateException( "@NotNull method must not return null" );
		return pairs2;
	}

	private void releaseRepo(
		CommandParams pairs
	) {
		// An identity check: the shared context is never closed here; only one that openRepo
		// opened through the factory is closed.
		if ( pairs == repo ) {
			return;
		}

		pairs.close();
	}

	private CommandParams openRepo( File directory ) {
		if ( directory.equals( repo.getDirectory() ) ) {
			return repo;
		}

		return repoFactory.open( new Directory( directory ) );
	}

	static {
		READ_ONLY_COMMANDS.add( "config" );
		READ_ONLY_COMMANDS.add( "diff-files" );
		READ_ONLY_COMMANDS.add( "diff-index" );
	}

	public GitCommandRunner( CommandParams context, RepositoryOpener factory, CommandOutput monitor ) {
		repo = context;
		repoFactory = factory;
		this.monitor = monitor;
	}

}
