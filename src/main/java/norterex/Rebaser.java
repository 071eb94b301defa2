/*
 * Drives git rebase: starting, continuing, skipping and aborting, plus renaming a ref through
 * RefRenamer with a RefContext built from an SVN context. The start, continue and skip calls open
 * a LineEndingCorrector before the command and apply it afterwards with default options; abort
 * does not. The preserve-merges flag is read once, from a system property, when the class loads.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class Rebaser extends GitCommand implements RepositoryUpdater
{

	/**
	 * Set with -Dnorterex.core.rebase.preserve-merges=true; Boolean.getBoolean gives false when
	 * the property is absent or has any other value.
	 */
	private static final boolean preserveMerges = Boolean.getBoolean( "norterex.core.rebase.preserve-merges" );
	private final CommandParams context;

	public Rebaser( CommandParams context ) {
		super( context.getRunner(), context.getDirectory(), context.getPathResolver() );
		if( context == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		this.context = context;
	}

	/**
	 * Without name the arguments are rebase <label1>; with name they are rebase --onto <label1>
	 * <name>. A non-null label is appended as the branch to rebase, so label1 X, name Y and label
	 * Z give rebase --onto X Y Z.
	 */
	public void updateEntry(
		CommitRef label,
		CommitId2 name,
		CommitRef label1,
		CommandOutput consumer2
	) throws DetailedException {
		if( label1 == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		if( consumer2 == null ) throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		List l;
		l = new ArrayList();

		if ( preserveMerges ) {
			l.add( "--preserve-merges" );
		}

		if ( name == null ) {
			l.add( label1.getCommitId() );
		} else {
			l.add( "--onto" );
			l.add( label1.getCommitId() );
			l.add( name.getName() );
		}

		if ( label != null ) {
			l.add( label.getCommitId() );
		}

		// The corrector is obtained before the rebase and applied only after execute returns.
		LineEndingCorrector lineEndingCorrector = LineEndingCorrector.openIfNeeded( context );
		execute( "rebase", l, consumer2 );
		lineEndingCorrector.correctLineEndings( consumer2, CommitOptions.DEFAULT );

	}

	/**
	 * Renames name to name2 using the strings from RefName2.toRefString; a CommitException is
	 * rethrown as DetailedException.
	 */
	public void updatePair(
		RefName2 name,
		RefName2 name2,
		CommandOutput io
	) throws DetailedException {
		if( name == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( name2 == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		if( io == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		RefContext svnRefContext;
		RefRenamer refRenamer;
		svnRefContext = new RefContext(
			SvnOperations.createSvnContext( context, io )
		);
		refRenamer = new RefRenamer( context.getRepository(), svnRefContext );

		try {
			refRenamer.rename(
				RefName2.toRefString( name ), RefName2.toRefString( name2 )
			);
		} catch ( CommitException e ) {
			throw new DetailedException( e );
		}
	}

	public void updateAll(
		CommandOutput s
	) throws DetailedException {
		if( s == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		List l;
		l = new ArrayList();
		l.add( "--continue" );
		LineEndingCorrector lineEndingCorrector = LineEndingCorrector.openIfNeeded( context );
		execute( "rebase", l, s );
		lineEndingCorrector.correctLineEndings( s, CommitOptions.DEFAULT );

	}

	public void updateSelected(
		CommandOutput t
	) throws DetailedException {
		if( t == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		List l;
		l = new ArrayList();
		l.add( "--skip" );
		LineEndingCorrector lineEndingCorrector = LineEndingCorrector.openIfNeeded( context );
		execute( "rebase", l, t );
		lineEndingCorrector.correctLineEndings( t, CommitOptions.DEFAULT );
	}

	/**
	 * The only rebase step here that runs without line-ending correction.
	 */
	public void updateRemote(
		CommandOutput u
	) {
		if( u == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		List l;
		l = new ArrayList();
		l.add( "--abort" );
		execute( "rebase", l, u );
	}

}
