/*
 * Compare window for two files. The title names both sides as [X] - [Y] - File Compare, and each
 * comparison hands the two side views to a file controller that is always created, so readiness is
 * the controller's. A comparison reads both contents with their encodings, records the encodings,
 * updates the controller and then publishes the result through updateDiff.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FileCompareWindow extends AbstractCompareWindow
{
	private final EncodingStore encodingStore;
	private final DiffOptions leftContent;
	private final DiffOptions rightContent;

	/**
	 * Used for the first comparison only and then cleared, so later comparisons use the current
	 * model.
	 */
	private DialogOwner pendingState;
	private FileDiffController diffController;

	public FileCompareWindow(
			ViewFactory viewFactory,
			@NotNull EditorContext leftSide,
			@NotNull EditorContext rightSide,
			DialogOwner uiState,
			@NotNull BuiltinComparators comparatorRegistry,
			GlobalTextSettings compareSuite,
			@NotNull CompareActionFactory actionFactory,
			@NotNull KeyStrokeMap actionContext,
			ListenerRegistry windowRegistry,
			Attributes settings,
			@NotNull EncodingStore encodingStore )
	{
		super( leftSide, rightSide, "[" + leftSide.getEncodingName() + "] - [" + rightSide.getEncodingName() + "] - File Compare",
				"", uiState, comparatorRegistry,
				compareSuite, actionFactory, actionContext,
				windowRegistry, settings, viewFactory
		);
		this.pendingState = uiState;
		this.encodingStore = encodingStore;

		// Either view model may be null; the controller receives them as they are.
		this.leftContent = leftSide.getViewModel();
		this.rightContent = rightSide.getViewModel();
	}

	@Override
	protected Action3 createController()
	{
		// The field is set here, during rebuild; isLoaded dereferences it, so readiness must not
		// be asked before rebuild.
		return diffController = new FileDiffController( leftContent, rightContent, this, getView(), getModel() );
	}

	@Override
	protected boolean isLoaded()
	{
		return diffController.isReady();
	}

	@Override
	protected void compare( EditorContext left, EditorContext right )
	{
		ComparisonResult result = ComparisonResult.create( left.getEncoding(), right.getEncoding(),
				left.getContentSource(), right.getContentSource(), getComparators(),
				pendingState != null ? pendingState : getModel() );
		pendingState = null;
		rememberEncodings( encodingStore, left, right );

		diffController.apply(
				TextCompareWindow.createSideView( result.getLeftView(), left ),
				TextCompareWindow.createSideView( result.getRightView(), right ) );

		// A side is marked modified whenever its context has a view model, whether or not the
		// texts differ.
		updateDiff( left.getViewModel() != null, right.getViewModel() != null, result, getView() );
	}
}
