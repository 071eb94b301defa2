package norterex;

import java.util.Collections;

import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;

/**
 * Base for views that show a preview of the selected changes.
 */
public abstract class ChangesViewBase
  extends ComparePreviewBase
  implements Callback2, ValueCallback
{
  /**
   * The store.
   */
  private final EncodingStore encodingStore;
  /**
   * The preview.
   */
  private DockableFrameContent changesTab;
  /**
   * The toolbar.
   */
  JToolBar toolBar;
  /**
   * The content source.
   */
  private RepoSource contentFactory;
  /**
   * The encoding resolver.
   */
  private EncodingResolver encodingResolver;

  /**
   * Sets the selection to the given object.
   *
   * @param pControl
   *   the layout
   * @param pObject
   *   the selection
   */
  public static void selectItem(
    final DataTable pControl,
    final Object pObject )
  {
    final int index = TableSelection.getAllItems( pControl ).indexOf( pObject );
    final ListSelectionModel selModel = pControl.getSelectionModel();
    // For a row that is already selected, adding the interval keeps the rest of the selection.
    // Otherwise the selection is replaced by this row alone.
    if( selModel.isSelectedIndex( index ) ) {
      selModel.addSelectionInterval( index, index );
    } else {
      selModel.setSelectionInterval( index, index );
    }
    TableSelection.setSelection( pControl, Collections.singleton( pObject ) );
  }

  /**
   * Creates a new instance of this class.
   *
   * @param pLeftTreeSource
   *   the left source
   * @param pRightTreeSource
   *   the right source
   * @param pStore
   *   the encoding store
   */
  protected ChangesViewBase(
    final BuiltinComparators pLeftTreeSource,
    final GlobalTextSettings pRightTreeSource,
    final EncodingStore pStore )
  {
    super( pLeftTreeSource, pRightTreeSource );
    if( pLeftTreeSource == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pRightTreeSource == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else if( pStore == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    } else {
      encodingStore = pStore;
      // Registers itself for changes; onChange then refreshes the preview view.
      addListener( this );
    }
  }

  @Override
	public final void onChange()
  {
    getPreviewView().refresh();
  }

  @Override
	public final void refreshContent()
  {
    // changesTab is assigned only in createChangesTab, so that method must run before this and
    // before accept().
    DialogLayout.relayout( changesTab.getPanel() );
  }

  @Override
	protected final PreviewProvider createPreview( @NotNull final Object pSelection )
  {
    if( pSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      final PreviewSource handler = createSource( pSelection );
      // contentFactory and encodingResolver come from setup(), which must have run before a
      // preview is created.
      final PreviewProvider preview = new PreviewLoader( handler, contentFactory, encodingResolver, encodingStore );
      if( preview == null ) {
        throw new IllegalStateException( "@NotNull method must not return null" );
      } else {
        return preview;
      }
    }
  }

  @Override
	public final void accept( final Object pObj )
  {
    // Without a selection the tab title is 'Changes'.
    final String title = pObj != null ? getLabel( pObj ) : "Changes";
    changesTab.setTitle( title );
  }

  /**
   * Creates the changes tab.
   *
   * @return the tab
   */
  @NotNull
  public final DockableFrameContent createChangesTab()
  {
    // The tab uses layout id 'changes' and title 'Changes'. The preview view is attached to its
    // panel.
    changesTab = new ChangesTab( this, "changes", "Changes" );
    getPreviewView().attach( changesTab.getPanel() );
    return changesTab;
  }

  /**
   * Binds the toolbar actions and shows them in the changes tab.
   *
   * @param pToolbar
   *   the toolbar
   * @param pContext
   *   the context
   */
  public void configure(
    final ToolbarConfig pToolbar,
    final Window2 pContext )
  {
    if( pToolbar == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pContext == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else {
      // toolBar is assigned when the tab creates its component, so that must happen before
      // configure is called.
      final ToolBarManager manager = ToolBarManager.create( toolBar, ToolBarStyle.PLAIN );
      pToolbar.bindTo( manager, pContext );
      changesTab.configureTitleBar( manager );
    }
  }

  /**
   * Creates a preview.
   *
   * @param pOverview
   *   the layout
   * @return the output
   */
  @NotNull
  protected abstract PreviewSource createSource( @NotNull Object pOverview );

  /**
   * Returns the title for the tab.
   *
   * @param pOverview
   *   the layout
   * @return the title
   */
  protected abstract String getLabel( @NotNull Object pOverview );

  /**
   * Installs the source factory.
   *
   * @param pContentFactory
   *   the content source
   * @param pEncodingResolver
   *   the encoding resolver
   */
  public final void setup(
    final RepoSource pContentFactory,
    final EncodingResolver pEncodingResolver )
  {
    if( pContentFactory == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else if( pEncodingResolver == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    } else {
      // Both fields are expected to be unset here, so setup is meant to run once, before any
      // preview is created.
      Assertions.check( contentFactory == null );
      Assertions.check( encodingResolver == null );
      contentFactory = pContentFactory;
      encodingResolver = pEncodingResolver;
    }
  }
}
