/*
 * Holds the refs and the commit recorded for one rebase run and saves them through the settings
 * framework. createDescriptor registers the type with its factory under fixed names, so stored
 * entries can be recreated. writeSettings and readSettings use the same four keys: they write
 * names as strings and parse them back.
 */
package norterex;

public final class RebaseConfiguration implements Settings3 {
	private CommitId2 startingCommit;
	private RefName2 startingRef;
	private RefName2 finishRef;
	private boolean rebaseOnlyCommit;


	public static SettingsDescriptor createDescriptor() {
		SettingsRegistry registry = new SettingsRegistry();
		registry.setRootName( "RebaseConfigurations" );
		registry.registerType( "RebaseConfiguration", RebaseConfiguration.class, new RebaseConfigurationFactory() );
		return registry;
	}


	public CommitId2 getStartingCommit() {
		return startingCommit;
	}


	public void setStartingCommit( CommitId2 startingCommit ) {
		this.startingCommit = startingCommit;
	}


	public RefName2 getStartingRef() {
		return startingRef;
	}


	public void setStartingRef( RefName2 startingRef ) {
		this.startingRef = startingRef;
	}


	public RefName2 getFinishRef() {
		return finishRef;
	}


	public void setFinishRef( RefName2 finishRef ) {
		this.finishRef = finishRef;
	}


	@Override
	public void writeSettings( SettingsWriter writer ) {
		if ( writer == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		// Null fields are written as null strings, and readSettings turns a null string back into
		// a null field.
		writer.writeString( "startingCommit", startingCommit != null ? startingCommit.getName() : null );
		writer.writeString( "startingRef", startingRef != null ? startingRef.getName() : null );
		writer.writeString( "finishRef", finishRef != null ? finishRef.getName() : null );
		writer.writeBoolean( "rebaseOnlyCommit", rebaseOnlyCommit );
	}


	@Override
	public void readSettings( SettingsReader reader ) throws PropertyException {
		if ( reader == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		// The current value serves as the default when the key is absent, so a freshly created
		// object reads back null.
		String startingCommit_ = reader.readString( "startingCommit", startingCommit != null ? startingCommit.getName() : null );
		// A commit string that cannot be parsed is dropped to null instead of failing the whole
		// read.
		try {
			startingCommit = startingCommit_ != null ? new CommitId2( startingCommit_ ) : null;
		} catch ( Exception e ) {
			startingCommit = null;
		}
		String s1 = reader.readString( "startingRef", startingRef != null ? startingRef.getName() : null );
		String s2 = reader.readString( "finishRef", finishRef != null ? finishRef.getName() : null );
		// Unlike the commit, the ref names are parsed without a surrounding catch.
		startingRef = s1 != null ? RefName2.parse( s1 ) : null;
		finishRef = s2 != null ? RefName2.parse( s2 ) : null;
		rebaseOnlyCommit = reader.readBoolean( "rebaseOnlyCommit", rebaseOnlyCommit );
	}
}
