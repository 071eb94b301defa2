/*
 * Compare window for two texts where at most one side is flagged as modified: the side whose
 * context has a view model, when the texts differ. Each comparison publishes the result, then
 * passes that side's editor, options and side view to the optional text controller, or nulls when
 * no side is flagged. Without text diff there is no controller, so the window counts as loaded at
 * all times and has no save handler.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class TextCompareWindow extends AbstractCompareWindow
{
	private final EncodingStore encodingStore;
	private final boolean useTextDiff;

	/**
	 * Used only by the first comparison and then cleared, so later comparisons use the current
	 * model.
	 */
	private DialogOwner initialState;
	private TextCompareController textController;

	public TextCompareWindow(
			ViewFactory viewFactory,
			String title,
			EditorContext leftSide,
			EditorContext rightSide,
			DialogOwner uiState,
			boolean useTextDiff,
			@NotNull BuiltinComparators comparatorRegistry,
			GlobalTextSettings compareSuite,
			@NotNull CompareActionFactory actionFactory,
			@NotNull KeyStrokeMap actionContext,
			ListenerRegistry windowRegistry,
			Attributes settings,
			@NotNull EncodingStore encodingStore
	)
	{
		super( leftSide, rightSide, title, "", uiState, comparatorRegistry,
				compareSuite, actionFactory, actionContext,
				windowRegistry, settings, viewFactory
		);
		this.initialState = uiState;
		this.useTextDiff = useTextDiff;
		this.encodingStore = encodingStore;
	}

	@Override
	protected Action3 createController()
	{
		// Assigned during rebuild; compare and isLoaded check it for null before use.
		return textController = useTextDiff ? new TextCompareController( this, getModel() ) : null;
	}

	@Override
	protected boolean isLoaded()
	{
		return textController == null || textController.isReady();
	}

	@Override
	protected void compare( EditorContext left, EditorContext right )
	{
		ComparisonResult result = ComparisonResult.create( left.getEncoding(), right.getEncoding(),
				left.getContentSource(), right.getContentSource(), getComparators(),
				initialState != null ? initialState : getModel() );
		initialState = null;
		rememberEncodings( encodingStore, left, right );

		// Example: left has a view model, right has none, and the texts differ, so left is
		// modified and the controller gets the left editor; with identical texts both flags are
		// false and it gets three nulls.
		boolean leftModified = left.getViewModel() != null && !result.isIdentical();
		boolean rightModified = right.getViewModel() != null && !result.isIdentical();

		// Both sides having view models while the texts differ fails this check.
		Assertions.check( !leftModified || !rightModified );

		final DiffPanel view = getView();
		updateDiff( leftModified, rightModified, result, view );

		EditorView viewer;
		DiffOptions options;
		MergeOptions2 fileView;
		if( leftModified )
		{
			viewer = view.getLeftEditor().getView();
			options = left.getViewModel();
			fileView = createSideView( result.getLeftView(), left );
		}
		else if( rightModified )
		{
			viewer = view.getRightEditor().getView();
			options = right.getViewModel();
			fileView = createSideView( result.getRightView(), right );
		}
		else
		{
			viewer = null;
			options = null;
			fileView = null;
		}

		if( textController != null )
		{
			textController.apply( viewer, options, fileView );
		}
	}

	/**
	 * SideOptions wraps the content when there is some; otherwise the side's encoding serves as
	 * the options, which FileCompareWindow also relies on.
	 */
	public static MergeOptions2 createSideView( SideContent content, @NotNull EditorContext side )
	{
		return content != null ? new SideOptions( content ) : side.getEncoding();
	}
}
