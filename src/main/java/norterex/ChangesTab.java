package norterex;

import java.awt.Container;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

/**
 * The changes tab of a {@link ChangesViewBase}.
 */
class ChangesTab
  extends DockableFrameContent
{
  /**
   * The owner.
   */
  final ChangesViewBase owner;

  /**
   * Creates a new instance of this class.
   *
   * @param pPreview
   *   the preview
   * @param pLayoutId
   *   the layout
   * @param pSkin
   *   the title
   */
  ChangesTab(
    final ChangesViewBase pPreview,
    final String pLayoutId,
    final String pSkin )
  {
    super( pLayoutId, pSkin );
    owner = pPreview;
  }

  /** The frame's selection: the previewed item. */
  @NotNull
  @Override
  public Set getTags()
  {
    return getSelectedItems();
  }

  @NotNull
  public Set getSelectedItems()
  {
    // The selection is read from the owner's preview view on each call.
    final Set res = owner.getPreviewView().getSelectedItems();
    if( res == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    } else {
      return res;
    }
  }

  @Override
  public JComponent createComponent( final Container pContainer )
  {
    if( pContainer == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // Creating the component also stores the toolbar in the owner. configure() later wraps that
      // toolbar in a toolbar manager.
      owner.toolBar = ComponentFactory3.addToolBar( "preview", pContainer );
      final JToolBar res = owner.toolBar;
      if( res == null ) {
        throw new IllegalStateException( "@NotNull method must not return null" );
      } else {
        return res;
      }
    }
  }
}
