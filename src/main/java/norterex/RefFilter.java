/*
 * Shows a repository's refs in a table, filtered in two stages: a BranchFilter chosen at creation,
 * then kind flags for local branches, tags and other refs. load hands this object to a background
 * BranchLoadTask, or queues an EmptyListUpdater on the event thread when no callback is set.
 * setAllRefs takes a new list, refilters it and restores the selection by ref name. The table and
 * its model exist only after createComponent, so methods touching them must run after it.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public class RefFilter
{
    /**
     * Labels for the three radio choices and popup entries; the popup prefixes each with Show.
     */
    static final NamedItem tagsAndBranches = new TextItem("Tags and Branches");
    static final NamedItem tagsOnly = new TextItem("Tags Only");
    static final NamedItem branchesOnly = new TextItem("Branches Only");
    private final boolean showTags;
    private final boolean showBranches;
    private final boolean showOthers;
    private final boolean singleSelection;
    private final ItemRegistry modelFactory;
    private final RepoContext context;
    private final BackgroundExecutor executor;
    private final BranchFilter filter;
    private Table refTable;
    /**
     * Set in buildView; updateFilter replaces its items with the refs that pass both filter
     * stages.
     */
    TableModel refModel;
    private BranchPanelModel tableSelection;
    /**
     * The table accepts input only while enabled is true and readOnly is false.
     */
    private boolean enabled = true;
    private boolean readOnly;
    /**
     * True until the first setAllRefs ends; only then may the current ref be selected
     * automatically.
     */
    private boolean firstLoad = true;
    /**
     * Full unfiltered list, a copy of whatever setAllRefs last received.
     */
    List allRefs = new ArrayList();
    /**
     * Despite the name, holds the items of allRefs that the BranchFilter accepts; updateFilter
     * narrows these by kind.
     */
    private List selectedRefs = new ArrayList();
    /**
     * showLocal gates local branches and other refs, showRemote gates tags; both start true.
     */
    private boolean showLocal = true;
    private boolean showRemote = true;
    private PathResolver2 callback;

    /**
     * Columns are added in the order status, tracked branch, configured filter columns, tag, then
     * name, each optional one only when its kind is shown. The result accepts every ref and allows
     * multi-selection.
     */
    public static RefFilter create(boolean showTags, boolean showBranches, boolean showOthers,
                                   @NotNull RepoContext context, @NotNull BranchChooserOptions options) {
        RefKeyMapper keyMapper = new RefKeyMapper();
        LogColumnModel columns = new LogColumnModel(keyMapper);
        columns.addItem(new RefStatusColumn());
        if (showBranches) {
            columns.addItem(new BranchStatusRenderer(BranchActionStrings.getTrackedBranchLabel()));
        }
        columns.addAllColumns(options.getFilterSettings(), true, options.isIncludeRemote());
        if (showTags) {
            columns.addItem(new TagColumn());
        }
        if (showBranches || showOthers) {
            columns.addItem(new BranchNameRenderer());
        }
        return new MappedRefFilter(
            showTags, showBranches, showOthers, false, columns, BranchFilter.ACCEPT_ALL, context, keyMapper);
    }

    /**
     * Only a status column and a column labelled with the given description; branches are always
     * shown. Parameters differ in order from the constructor's and are passed through by role.
     */
    public static RefFilter createForQuery(boolean showOthers, boolean showTags, boolean singleSelection,
                                           @NotNull RepoContext context, BranchFilter filter, String description) {
        ItemRegistry modelFactory = new ItemRegistry();
        modelFactory.addItem(new RefStatusColumn());
        modelFactory.addItem(new BranchStatusRenderer(description));
        return new RefFilter(showTags, true, showOthers, singleSelection, modelFactory, filter, context);
    }

    public static RefFilter create(boolean showOthers, boolean showTags, boolean singleSelection,
                                   @NotNull RepoContext context, BranchFilter filter, String description) {
        return createForQuery(showOthers, showTags, singleSelection, context, filter, description);
    }

    RefFilter(boolean showTags, boolean showBranches, boolean showOthers, boolean singleSelection,
              ItemRegistry modelFactory, BranchFilter filter, @NotNull RepoContext context) {
        this.showTags = showTags;
        this.showBranches = showBranches;
        this.showOthers = showOthers;
        this.singleSelection = singleSelection;
        this.modelFactory = modelFactory;
        this.context = context;
        // One executor per filter; refresh cancels its pending tasks.
        this.executor = new BackgroundExecutor(context.getFileSystem());
        this.filter = filter;
    }

    public boolean isShowTags() {
        return showTags;
    }

    public boolean isShowBranches() {
        return showBranches;
    }

    public boolean isShowOthers() {
        return showOthers;
    }

    public boolean isShowTagsAndBranches() {
        return showTags && showBranches;
    }

    public BranchItem getSelectedItem() {
        return (BranchItem) TableSelection.getSelectedItem(refTable);
    }

    public Ref2 getSelectedRef() {
        BranchItem item = getSelectedItem();
        return item != null ? item.getRef() : null;
    }

    public List getSelectedItems() {
        return TableSelection.getSelectedItems(refTable);
    }

    /**
     * Returns ref names, not items, one per selected row in the order TableSelection gives them.
     */
    public List getSelectedRefs() {
        List items = TableSelection.getSelectedItems(refTable);
        List selectedRefs = new ArrayList();
        Iterator itemIt = items.iterator();
        while (itemIt.hasNext()) {
            BranchItem item = (BranchItem) itemIt.next();
            selectedRefs.add(item.getRef().getRefName());
        }
        return selectedRefs;
    }

    public BranchPanelModel getTableSelection() {
        return tableSelection;
    }

    public void setFilterModel(FilterModel model) {
        refTable.setFilter(model);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Unchanged values return early, so the table's enabled state is reset only on a real
        // change.
        if (this.enabled == enabled) {
            return;
        }

        this.enabled = enabled;
        updateEnabled();
    }

    List getAllRefs() {
        return allRefs;
    }

    /**
     * Replaces the list and keeps the selection stable: names of selected rows are saved, the
     * table is refilled, and rows with those names are selected again. When none survive, it falls
     * back to newly added items or to the old lead row.
     */
    void setAllRefs(List allRefs) {
        this.allRefs = new ArrayList(allRefs);

        List oldSelection = new ArrayList(selectedRefs);
        Set selectedPaths = new HashSet();
        Iterator it = TableSelection.getSelectedItems(refTable).iterator();
        while (it.hasNext()) {
            BranchItem item = (BranchItem) it.next();
            selectedPaths.add(item.getRef().getRefName());
        }

        selectedRefs = new ArrayList();
        it = allRefs.iterator();
        while (it.hasNext()) {
            BranchItem item = (BranchItem) it.next();
            if (filter.accepts(item)) {
                selectedRefs.add(item);
            }
        }
        // Read before updateFilter replaces the rows, so it still refers to the old table.
        int lead = refTable.getSelectionModel().getLeadSelectionIndex();
        updateFilter();

        List currentSelection = new ArrayList();
        Iterator itemIt = TableSelection.getAllItems(refTable).iterator();
        while (itemIt.hasNext()) {
            BranchItem item = (BranchItem) itemIt.next();
            // Only on the first load with nothing selected: the first current item is selected
            // alone and the scan stops.
            if (selectedPaths.isEmpty() && firstLoad && item.isCurrent()) {
                currentSelection.add(item);
                break;
            }
            if (selectedPaths.contains(item.getRef().getRefName())) {
                currentSelection.add(item);
            }
        }

        // With no name match, currentSelection becomes the items added since the old list and
        // oldSelection the items removed. They are kept only if exactly one was added or exactly
        // one removed. Example: old [a, b] and new [a, b, c] give added [c], so c is selected; new
        // [a, b, c, d] gives two added and none removed, so nothing is kept.
        if (currentSelection.isEmpty()) {
            currentSelection = new ArrayList(allRefs);
            currentSelection.removeAll(oldSelection);
            oldSelection.removeAll(allRefs);
            if (currentSelection.size() != 1 && oldSelection.size() != 1) {
                currentSelection.clear();
            }
        }

        if (currentSelection.size() > 0) {
            TableSelection.selectItems(refTable, currentSelection);
        }
        else if (selectedRefs.size() > 0) {
            int row = Math.max(0, Math.min(lead, refTable.getRowCount() - 1));
            refTable.getSelectionModel().setSelectionInterval(row, row);
        }

        if (refTable.isEnabled()) {
            refTable.requestFocusInWindow();
        }

        firstLoad = false;
    }

    public void setReadOnly(boolean readOnly) {
        if (this.readOnly == readOnly) {
            return;
        }

        this.readOnly = readOnly;
        updateEnabled();
    }

    /**
     * The repository whose refs load lists.
     */
    public void setRepository(PathResolver2 repository) {
        setCallback(repository);
    }

    /**
     * While the refs load, the table takes no input.
     */
    public void setLoading(boolean loading) {
        setReadOnly(loading);
    }

    public void setCallback(PathResolver2 callback) {
        this.callback = callback;
    }

    /**
     * An empty list after a finished load also triggers a reload here.
     */
    public void loadIfEmpty() {
        if (allRefs.isEmpty()) {
            load();
        }
    }

    public void load() {
        if (callback == null) {
            EdtRunner.invokeLater(new EmptyListUpdater(this));
            return;
        }

        executor.submit(new BranchLoadTask(callback, context.getSession(), context.getExecutor(), this), TaskPriority.NORMAL);
    }

    /**
     * With options, the radio group sits beside the table in a grid of a fixed, a spacing and a
     * stretching column.
     */
    public JComponent createComponent(boolean showOptions, int width, int height, Container parent) {
        if (showOptions) {
            JComponent outer = ComponentFactory3.addPanel(parent);
            RadioGroupEditor radioGroup = createPopup(outer);
            JComponent view = buildView(width, height, outer);

            GridBuilder builder = new GridBuilder(outer);
            builder.addFixedColumn();
            builder.addDefaultColumnSpacing();
            builder.addStretchColumn();
            builder.addRow();
            builder.addDefaultRowPadding();
            builder.addStretchRow();
            builder.placeNode(radioGroup, 0, 0);
            builder.placeComponentSpan(view, 2, 0, 1, 3);

            return outer;
        }
        else {
            return buildView(width, height, parent);
        }
    }

    /**
     * Callable only when both tags and branches are shown. Entries set the local and remote flags:
     * both for tags and branches, local only for branches, and remote only for tags, since tags
     * are gated by the remote flag.
     */
    public JPopupMenu createPopupMenu() {
        Assertions.isTrue(isShowTagsAndBranches());
        PopupMenuBuilder builder = new PopupMenuBuilder(false);
        builder.add(new ShowRefsAction(this, "Show " + tagsAndBranches.getName(), true, true));
        builder.add(new ShowRefsAction(this, "Show " + branchesOnly.getName(), true, false));
        builder.add(new ShowRefsAction(this, "Show " + tagsOnly.getName(), false, true));
        return builder.build().getPopupMenu();
    }

    /**
     * Despite the name, the action is attached as the table's double-click listener.
     */
    public void addToolbarAction(Action3 action) {
        DoubleClickAdapter.addDoubleClickListener(refTable, action);
    }

    /** The action a double click or Enter on a row runs, as addToolbarAction. */
    public void setDefaultAction(Action3 action) {
        addToolbarAction(action);
    }

    public void addTableAction(Action3 action) {
        refTable.addAction(action);
    }

    public BranchNameValidator createHandler() {
        return new BranchRefCollector(this);
    }

    public void addSelectionListener(ListSelectionListener listener) {
        refTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Runs setAllRefs on the current list, so the BranchFilter and the selection restoring both
     * run again.
     */
    public void reapplyFilter() {
        setAllRefs(allRefs);
    }

    /**
     * Only cancels pending loads on the executor; it does not start a new one.
     */
    public void refresh() {
        executor.cancelAll();
    }

    /**
     * Built on refModel, so the model must exist first; single selection applies only when
     * requested at creation.
     */
    protected Table createTable() {
        Table table = Table.create(refModel);
        table.configure(0, false);
        if (singleSelection) {
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        return table;
    }

    private TableRowMatcher createRenderer(TableModel model) {
        return new BranchNameColumn(this, model);
    }

    /**
     * Order matters: the model precedes the table built on it, and updateFilter runs last to fill
     * the new model from the current filtered list.
     */
    private JComponent buildView(int width, int height, Container parent) {
        refModel = modelFactory.createModel(false);
        refTable = createTable();
        modelFactory.attachTable(refTable);
        installListeners();
        TableSearch.show(refTable, createRenderer(refModel), false);
        tableSelection = new BranchPanelModel(refTable);
        updateFilter();
        return TableScrollPane.createSized(refTable, 3, width, 100, height, parent);
    }

    private void installListeners() {
        TableState state = modelFactory.createView(refTable);
        TableUiSettings uiSettings = context.getRepo();
        uiSettings.saveState(state);
        uiSettings.attachModel(refModel);

        refTable.addAncestorListener(new AncestorRemovalListener(this, uiSettings, state));
    }

    private void updateEnabled() {
        refTable.setEnabled(enabled && !readOnly);
    }

    /**
     * Called by ShowRefsAction; a change only refills the table, without the selection restoring
     * that setAllRefs does.
     */
    final void setShowFlags(boolean showLocal, boolean showRemote) {
        if (this.showLocal == showLocal && this.showRemote == showRemote) {
            return;
        }

        this.showLocal = showLocal;
        this.showRemote = showRemote;
        updateFilter();
    }

    /**
     * Builds the radio group with the three label items and hands it to a BranchSelectionListener
     * with this filter.
     */
    private RadioGroupEditor createPopup(Container parent) {
        RadioGroupEditor radioGroup = RadioGroupEditor.create("Show", parent);

        radioGroup.bindValue(tagsAndBranches);
        radioGroup.bindValue(branchesOnly);
        radioGroup.bindValue(tagsOnly);

        radioGroup.addListener(new BranchSelectionListener(this, radioGroup));
        return radioGroup;
    }

    /**
     * Local branches need showLocal and showBranches, other refs need showLocal and showOthers,
     * and tags need showRemote and showTags. Example: after Branches Only, showRemote is false, so
     * tags drop out while local branches stay.
     */
    private void updateFilter() {
        List filteredRefs = new ArrayList();
        Iterator it = selectedRefs.iterator();
        while (it.hasNext()) {
            BranchItem item = (BranchItem) it.next();
            RefName2 refName = item.getRef().getRefName();
            if (refName.isLocalBranch() && showLocal && showBranches) {
                filteredRefs.add(item);
            }
            if (refName.isOther() && showLocal && showOthers) {
                filteredRefs.add(item);
            }
            if (refName.isTag() && showRemote && showTags) {
                filteredRefs.add(item);
            }
        }
        refModel.setItems(filteredRefs);
    }
}
