/*
 * Wizard panel for starting a rebase: it creates a mode editor and a RebaseDialog graph page, and
 * builds the final command from whichever mode is active. In rebase mode the graph page is
 * disabled, and createAction rebases the head ref onto its upstream. In the other mode the graph
 * page chooses the commits and supplies the task. Moving on from the first page runs a
 * RebaseGraphBuilder through the sheet controller, and its task then advances the wizard.
 */
package norterex;

final class RebaseLogPanel extends WizardPanel {
	private final RepositoryEntry2 repository;
	private final BranchTracking context;
	private final LogContext graphModel;
	private final SheetController taskRunner;
	/**
	 * Package-visible because RebaseGraphBuilder calls prepareRebase on it; it stays null until
	 * initContent runs.
	 */
	RebaseDialog graph;
	private boolean rebaseMode;


	public RebaseLogPanel( RepositoryEntry2 repository, BranchTracking context, LogContext graphModel, DialogOwner owner ) {
		super( owner );
		if ( repository == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if ( graphModel == null )
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		if ( owner == null )
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		this.repository = repository;
		this.context = context;
		this.graphModel = graphModel;
		taskRunner = new SheetController( this, false, graphModel.getRefTools() );
		setTitle( RebaseStrings.getName() );
		getFocusReturnComponent().getFinishAction().setButtonText( "Rebase" );
	}


	/**
	 * The wizard's buttons, whose default action a double click on the graph runs.
	 */
	ButtonBar getActionMap() {
		return getFocusReturnComponent();
	}

	@Override
	protected void initContent() {
		new RebaseModeEditor( this, context );
		graph = new RebaseDialog( repository, graphModel, this, getPageContainer() );
	}


	@Override
	protected void resetResult() {
		taskRunner.createContent();
		super.resetResult();
	}


	@Override
	protected void close( int result ) {
		super.close( result );
		// The graph is refreshed after every close, whatever the result.
		graph.refreshGraph();
	}


	public CommandRunner createAction( RebaseConfigurationProvider configurationProvider ) {
		if ( configurationProvider == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		RebaseConfiguration configuration = configurationProvider.getConfiguration( repository );
		// In either mode, a null from the builder falls through to the IllegalStateException
		// below.
		if ( rebaseMode ) {
			RebaseToAction action = RebaseToAction.create( repository, configuration );
			if ( action != null )
				return action;
		} else {
			CommandRunner runner = graph.createRebaseTask( configuration );
			if ( runner != null )
				return runner;
		}
		throw new IllegalStateException( "@NotNull method must not return null" );
	}


	void setRebaseMode( boolean rebaseMode, boolean singleCommitMode ) {
		this.rebaseMode = rebaseMode;
		// The single-commit flag reaches the graph only when the graph page is in use.
		if ( rebaseMode ) {
			setPageEnabled( graph, false );
		} else {
			setPageEnabled( graph, true );
			graph.setSingleCommitMode( singleCommitMode );
		}
	}


	void onNext() {
		// Valid only outside rebase mode, where the graph page is enabled.
		Assertions.assertTrue( !rebaseMode );
		taskRunner.show( DialogStrings.withEllipsis( "Bulding graph" ), "Log graph is built.", new RebaseGraphBuilder( this, new DialogCommandConfig( this ) ) );
	}
}
