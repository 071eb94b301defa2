/*
 * Owns the three editing panes of a three-way merge view, each with a toolbar, plus two connection
 * panels joining the first and second panes to the third, and arranges them in a parent through
 * the current MergeLayout. setMerge puts the left, middle and right documents into the panes and
 * replaces the comparison loader; notifyChanged refreshes the editors, resizes and asks the
 * loader's worker to run again. Registered ChoiceActions are told of every layout change, and
 * rangeFor maps a diff node to the line range it covers in a given pane.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Window;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public final class MergePanel
  implements ChangeObserver, ComponentProvider
{

    /**
     * ChoiceActions kept in step with the layout; being a HashSet, registering the same action
     * twice keeps one entry.
     */
    private final Set choiceActions;

    private final JComponent firstHeader;

    private final JComponent secondHeader;

    private final JComponent thirdHeader;

    private final LayoutPanel container;

    private final SearchPane firstPane;
    /**
     * The component the layout rebuilds and revalidates; it is also handed to the panes, toolbars
     * and connection panels.
     */
    private final JComponent parent;
    private final SearchToolbar firstToolbar;

    private final SearchPane secondPane;
    private final SearchToolbar secondToolbar;

    private final SearchPane thirdPane;
    private final SearchToolbar thirdToolbar;

    private final ConnectionPanel firstConnections;

    private final ConnectionPanel secondConnections;

    private final SearchView searchView;

    private final PaneSizer sizer;

    private final CompareSettings compareSettings;

    private final HistoryLog history;

    private final UpdateGuard guard;

    private final Attributes attributes;

    private ThreeWayMerge merge;

    /**
     * Null until the first setLayout; getLayout throws IllegalStateException before then.
     */
    private MergeLayout layout;

    /**
     * Null until the first setMerge; notifyChanged and cancelPreview skip it while null.
     */
    private ComparePreviewLoader loader;

    public MergePanel(JComponent paramJComponent1, JComponent paramJComponent2, JComponent paramJComponent3, CompareSettings paramCompareSettings, FontSettings paramFontSettings, MergeColorSettings paramMergeColorSettings, PreferencesStore paramPreferences, HistoryLog paramHistoryLog, Attributes paramAttributes, JComponent paramJComponent4)
    {
        this.choiceActions = new HashSet();

        this.container = new LayoutPanel();
        // These checks run before any pane is built, so a null here throws before any component is
        // created.
        if (paramCompareSettings == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (paramMergeColorSettings == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (paramHistoryLog == null)
        {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        if (paramAttributes == null)
        {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        if (paramJComponent4 == null)
        {
            throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
        }
        this.firstHeader = paramJComponent1;
        this.secondHeader = paramJComponent2;
        this.thirdHeader = paramJComponent3;
        this.attributes = paramAttributes;
        this.compareSettings = paramCompareSettings;
        this.history = paramHistoryLog;
        this.parent = paramJComponent4;

        // One EditorStyle is shared by all three panes, so they follow the same text, font and
        // merge color settings.
        EditorStyle localEditorStyle = new EditorStyle(paramCompareSettings.getCompareSettings().getTextSettings(), paramFontSettings, paramMergeColorSettings);

        // The first pane is the primary one with the true side colors; the second uses the false
        // side colors and the third the merge colors.
        this.firstPane = SearchPane.createPrimary(PaneColors.forSide(paramMergeColorSettings, true), localEditorStyle, paramPreferences, paramJComponent4);

        this.firstToolbar = new SearchToolbar(this.firstPane, paramJComponent4);
        this.secondPane = SearchPane.createSecondary(PaneColors.forSide(paramMergeColorSettings, false), localEditorStyle, paramPreferences, paramJComponent4);

        this.secondToolbar = new SearchToolbar(this.secondPane, paramJComponent4);
        this.thirdPane = SearchPane.createSecondary(PaneColors.forMerge(paramMergeColorSettings), localEditorStyle, paramPreferences, paramJComponent4);

        this.thirdToolbar = new SearchToolbar(this.thirdPane, paramJComponent4);
        this.searchView = new SearchView(this.firstPane, this.secondPane, this.thirdPane);
        // The first connection panel joins the first pane to the third with true, the second joins
        // the second pane to the third with false.
        this.firstConnections = new ConnectionPanel(this.firstPane, this.thirdPane, true, paramHistoryLog, paramJComponent4);

        this.secondConnections = new ConnectionPanel(this.secondPane, this.thirdPane, false, paramHistoryLog, paramJComponent4);

        // The guard is built before the editors are initialised; setMerge brackets document
        // changes with its begin and end.
        this.guard = new UpdateGuard(this);
        this.firstPane.getEditor().init();
        this.secondPane.getEditor().init();
        this.thirdPane.getEditor().init();

        // Each scroll pane prefers 250 by 200, and the sizer gets the same 250.
        DialogLayout.setPreferredSize(this.firstPane.getScrollPane(), new Dimension(250, 200));

        DialogLayout.setPreferredSize(this.secondPane.getScrollPane(), new Dimension(250, 200));

        DialogLayout.setPreferredSize(this.thirdPane.getScrollPane(), new Dimension(250, 200));

        this.sizer = new PaneSizer(this, 250);
    }

    /**
     * The editors are refreshed before the sizer recomputes sizes; the latest comparison is applied
     * again, so that the highlights follow the current settings (e.g. compare left with base).
     */
    public void notifyChanged()
    {
        this.firstPane.getEditor().refresh();
        this.secondPane.getEditor().refresh();
        this.thirdPane.getEditor().refresh();
        // The sizer runs only after all three editors are refreshed.
        this.sizer.update();
        if (this.loader != null)
        {
            this.loader.worker.requestNow();
        }
    }

    public SearchView getSearchView()
    {
        return this.searchView;
    }

    /** The source of the change navigation: the view over the three panes. */
    public SearchView getNavigationSource()
    {
        return this.searchView;
    }

    /** The editor that has the focus; the merge result (third pane) when none has. */
    public EditorContainer getActiveEditor()
    {
        if (getFirstEditor().isFocusOwner())
        {
            return getFirstEditor();
        }
        if (getSecondEditor().isFocusOwner())
        {
            return getSecondEditor();
        }
        return getThirdEditor();
    }

    public SearchPane getLeftPane()
    {
        return this.firstPane;
    }

    /**
     * getRightPane and getRightPanel both return the third pane, which shows the right document
     * after setMerge.
     */
    public SearchPane getRightPane()
    {
        return this.thirdPane;
    }

    public SearchPane getRightPanel()
    {
        return this.thirdPane;
    }

    public void refresh()
    {
        notifyChanged();
    }

    /** Stops a running preview and refreshes the editors. */
    public void reload()
    {
        cancelPreview();
        notifyChanged();
    }

    /** Stops a running preview when the window closes. */
    public void release()
    {
        cancelPreview();
    }

    /**
     * setup and load both just call setMerge.
     */
    public void setup(ThreeWayMerge paramThreeWayMerge, MergeActions paramMergeActions, Runnable paramRunnable)
    {
        setMerge(paramThreeWayMerge, paramMergeActions, paramRunnable);
    }

    public void load(ThreeWayMerge paramThreeWayMerge, MergeActions paramMergeActions, Runnable paramRunnable)
    {
        setMerge(paramThreeWayMerge, paramMergeActions, paramRunnable);
    }

    public LineRange rangeForHint(SearchPane paramSearchPane, Hint paramHint)
    {
        // The hint is cast to DiffNode, so any other hint type throws ClassCastException.
        return rangeFor(paramSearchPane, (DiffNode)paramHint);
    }

    public SearchPane getFirstPane()
    {
        return this.firstPane;
    }

    public EditorContainer getFirstEditor()
    {
        return this.firstPane.getEditor();
    }

    public SearchPane getSecondPane()
    {
        return this.secondPane;
    }

    public EditorContainer getSecondEditor()
    {
        return this.secondPane.getEditor();
    }

    public SearchPane getThirdPane()
    {
        return this.thirdPane;
    }

    public EditorContainer getThirdEditor()
    {
        return this.thirdPane.getEditor();
    }

    public HistoryLog getHistory()
    {
        return this.history;
    }

    public MergeLayout getLayout()
    {
        MergeLayout localMergeLayout = this.layout;
        if (localMergeLayout == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return localMergeLayout;
    }

    public void setLayout(MergeLayout paramMergeLayout)
    {
        if (paramMergeLayout == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Setting the current layout again returns at once, without rebuilding the grid or
        // notifying actions.
        if (this.layout == paramMergeLayout)
        {
            return;
        }
        this.layout = paramMergeLayout;
        // The layout rebuilds the parent's grid. The parent is then revalidated and its window
        // repainted.
        paramMergeLayout.apply(this, this.parent);
        this.parent.revalidate();

        Window localWindow = DialogLayout.windowOf(this.parent);

        // Null while the parent is not yet inside a window.
        if (localWindow != null)
        {
            localWindow.repaint();
        }
        // Every registered action is told of the new layout after the parent has been rebuilt.
        Iterator localIterator = this.choiceActions.iterator();
        while (localIterator.hasNext())
        {
            ChoiceAction localChoiceAction = (ChoiceAction)localIterator.next();

            localChoiceAction.setChoice(paramMergeLayout);
        }
    }

    public JScrollPane getFirstScroll()
    {
        return this.firstPane.getScrollPane();
    }

    public JComponent getFirstHeader()
    {
        return this.firstHeader;
    }

    public JComponent getSecondHeader()
    {
        return this.secondHeader;
    }

    public JComponent getThirdHeader()
    {
        return this.thirdHeader;
    }

    public JComponent getFirstToolbar()
    {
        return this.firstToolbar;
    }

    public JComponent getSecondToolbar()
    {
        return this.secondToolbar;
    }

    public JComponent getThirdToolbar()
    {
        return this.thirdToolbar;
    }

    public JComponent getFirstConnections()
    {
        return this.firstConnections;
    }

    public JComponent getSecondConnections()
    {
        return this.secondConnections;
    }

    public JComponent getSecondScroll()
    {
        return this.secondPane.getScrollPane();
    }

    public JComponent getThirdScroll()
    {
        return this.thirdPane.getScrollPane();
    }

    public void setMerge(ThreeWayMerge paramThreeWayMerge, MergeActions paramMergeActions, Runnable paramRunnable)
    {
        if (paramThreeWayMerge == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (paramMergeActions == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        EdtRunner.checkThread();
        // The guard's begin and end enclose the document swap; end runs in finally even when
        // setDocument throws.
        this.guard.begin();
        try
        {
            // The second pane gets the middle document and the third pane the right one.
            this.firstPane.setDocument(paramThreeWayMerge.getLeftDocument());
            this.secondPane.setDocument(paramThreeWayMerge.getMiddleDocument());
            this.thirdPane.setDocument(paramThreeWayMerge.getRightDocument());
        }
        finally
        {
            this.guard.end();
        }
        this.merge = paramThreeWayMerge;
        // The previous loader is canceled before the field points to the new one; after that it
        // can no longer be reached by cancelPreview.
        cancelPreview();
        // The callback is wrapped in ResetAndRunTask, which resets the search view on each run and
        // runs paramRunnable at most once; a null paramRunnable is accepted there.
        this.loader = new ComparePreviewLoader(paramThreeWayMerge, paramMergeActions, this.compareSettings, new ResetAndRunTask(this.searchView, paramRunnable), this.attributes);

        // The sizer is attached to each new loader.
        this.sizer.attach(this.loader);
    }

    public void addChoice(ChoiceAction paramChoiceAction)
    {
        if (paramChoiceAction == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.choiceActions.add(paramChoiceAction);
        // A newly added action receives the current layout at once, which is null if setLayout has
        // not run yet.
        paramChoiceAction.setChoice(this.layout);
    }

    public void cancelPreview()
    {
        if (this.loader != null)
        {
            this.loader.cancel();
        }
    }

    public LineRange rangeFor(SearchPane paramSearchPane, DiffNode paramDiffNode)
    {
        DiffEdge localDiffEdge;
        // A node that is neither a DiffEdge nor a DiffPort throws ClassCastException here.
        if ((paramDiffNode instanceof DiffEdge))
        {
            localDiffEdge = (DiffEdge)paramDiffNode;
        }
        else
        {
            localDiffEdge = ((DiffPort)paramDiffNode).getEdge();
        }
        // A port without an edge yields null rather than a range.
        if (localDiffEdge == null)
        {
            return null;
        }
        SwingDocument localSwingDocument = paramSearchPane.getDocument();
        // The first and second panes use the edge's first and second port, and a missing port
        // gives null; any other pane, the third here, gets the range of the whole edge.
        if ((paramSearchPane == this.firstPane) || (paramSearchPane == this.secondPane))
        {
            DiffPort localDiffPort = paramSearchPane == this.firstPane ? localDiffEdge.getFirstPort() : localDiffEdge.getSecondPort();

            return localDiffPort != null ? DiffSearchHelper.rangeOfPort(localSwingDocument, localDiffPort) : null;
        }

        return DiffSearchHelper.rangeOfEdge(localSwingDocument, localDiffEdge);
    }
}
