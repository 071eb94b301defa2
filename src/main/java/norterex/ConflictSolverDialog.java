/*
 * Window for resolving three-way merge conflicts. Setup must run in order: createContent builds
 * the merge panel, its ConflictController and the ConflictBlockSelector; rebuild then creates and
 * registers the actions that need those objects; createMenuBar and createPanel read the actions.
 * setContents fills the labels and loads a merge into the panel. The static mergeFiles reads the
 * three input files into the merge documents and optionally loads the merged file. As the
 * CloseHandler, canClose checks for unsaved changes and unresolved conflicts before allowing a
 * close, and hide releases the panel and actions and saves the layout.
 */
package norterex;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

public class ConflictSolverDialog extends MenuWindow implements CloseHandler {
    /**
     * Wraps the dialog owner in setModel and is chained into every action registration.
     */
    private final ActionMap2 actionMap = new ActionMap2();
    private final ConflictSolverContext context;
    private final Attributes settings;
    private final WindowSettings selectionModel;
    private final ConflictAcceptor closeConfirmer;
    private final String title;
    private final ContentSupplier contentSupplier;
    private MergePanel mergeView;
    private ConflictController controller;
    private JLabel titleLabel;
    private JLabel leftLabel;
    private JLabel rightLabel;
    private ConflictBlockSelector selectionHandler;
    private ConflictSolverActions actions;

    /**
     * Clears the root of each of the three documents, then links two diff ports to one diff edge
     * in both directions. The base file fills the left document, the left file fills the middle
     * document and the right file fills the right document, each read with its matching
     * ReaderFactory. The merged file is read only when the merge has a target. The returned reader
     * is the one for the right file.
     */
    @NotNull
    public static DocumentReader mergeFiles(@NotNull ConflictInputs inputs, @NotNull ThreeWayMerge merge) throws IOException {
        merge.getLeftDocument().getRoot().clear();
        merge.getLeftView().getRoot();
        merge.getMiddleDocument().getRoot().clear();
        merge.getMiddleView().getRoot();
        merge.getRightDocument().getRoot().clear();
        merge.getRightView().getRoot();

        // The two ports feed the edge, and the edge is connected back to both ports.
        DiffPort side1 = new DiffPort(merge.getLeftView(), ItemState.DEFAULT);
        DiffPort side2 = new DiffPort(merge.getMiddleView(), ItemState.DEFAULT);
        DiffEdge result = new DiffEdge(merge.getRightView(), ItemState.DEFAULT);
        side1.connect(result);
        side2.connect(result);
        result.connect(side1, side2);
        FileWrapper base = new FileWrapper(inputs.getBaseFile());
        DocumentReader baseStore = DocumentReader.read(base, inputs.getBaseReader());
        addLines(side1, baseStore.getLines(), merge.getLeftDocument());
        FileWrapper left = new FileWrapper(inputs.getLeftFile());
        DocumentReader leftStore = DocumentReader.read(left, inputs.getLeftReader());
        addLines(side2, leftStore.getLines(), merge.getMiddleDocument());
        FileWrapper right = new FileWrapper(inputs.getRightFile());
        DocumentReader rightStore = DocumentReader.read(right, inputs.getRightReader());
        addLines(result, rightStore.getLines(), merge.getRightDocument());
        MergeTarget merger = merge.getMerger();
        if (merger != null) {
            loadMergeFile(inputs, merger);
        }
        return rightStore;
    }

    /**
     * updateTitle(false) sets the plain title and clears the modified mark before any content
     * exists.
     */
    public ConflictSolverDialog(String title, @NotNull ConflictSolverContext context, DialogOwner owner, @NotNull Attributes settings, @NotNull ViewFactory viewFactory) {
        super(owner, viewFactory);
        this.title = title;
        this.context = context;
        this.settings = settings;
        this.selectionModel = context.getSelectionModel();
        this.contentSupplier = CompareSettings.wrap(context.getDocumentSet());
        this.closeConfirmer = context.getConfirmer();
        updateTitle(false);
    }

    /**
     * createMergeView runs here and assigns mergeView, controller and selectionHandler, which
     * rebuild, setContents, canClose and hide all use later.
     */
    @NotNull
    @Override
    protected JComponent createContent(Container parent) {
        JComponent panel = ComponentFactory3.addPanel(parent);
        JComponent mergeArea = createMergeView(panel);
        JComponent statusBar = createStatusPanel(panel);
        GridBuilder builder = new GridBuilder(panel);
        builder.addStretchColumn();
        builder.addStretchRow();
        builder.addDefaultRowPadding();
        builder.addRow();
        builder.placeComponent(mergeArea, 0, 0);
        builder.placeComponent(statusBar, 2, 0);
        return panel;
    }

    /**
     * Needs mergeView and controller from createContent. The register call here is undone by
     * actions.release in hide.
     */
    @Override
    protected void rebuild() {
        actions = new ConflictSolverActions(mergeView, getModel(), actionMap, contentSupplier, this, controller, getWindow(), context.getActions(), context.getMenuSettings(), context.getPreferences());
        actions.register();
    }

    @NotNull
    @Override
    protected JMenuBar createMenuBar() {
        return actions.createMenuBar(getWindow());
    }

    @Override
    public JComponent createPanel(Container parent) {
        return actions.createToolBar(parent);
    }

    /**
     * A true value puts a leading '*' in the title, e.g. "Merge" becomes "*Merge", and also marks
     * the window modified.
     */
    public void updateTitle(boolean editable) {
        setTitle(editable ? '*' + title : title);
        setWindowModified(editable);
    }

    /**
     * Checks run in order, and the first that fails keeps the window open. An unchanged model
     * closes at once. Unresolved conflicts need the user's confirmation. The model must be able to
     * save. A modified, unlocked model must also pass closeConfirmer, which is told whether
     * conflicts remain.
     */
    @Override
    public boolean canClose(boolean force) {
        ConflictModel model = actions.getConflictModel();
        if (model.isUnchanged()) {
            return true;
        }
        boolean hasUnresolvedConflicts = controller.hasUnresolvedConflicts();
        if (hasUnresolvedConflicts && !DialogFacade.confirm(ConflictSolverText.unresolvedConflictsTitle(), ConflictSolverText.closeConfirmMessage(), ConflictSolverText.unresolvedConflictsMessage(), DialogStrings.getClose(), false, getModel())) {
            return false;
        }
        if (!model.canSave()) {
            return false;
        }
        if (model.isModified() && !model.isLocked() && !closeConfirmer.accept(hasUnresolvedConflicts, getModel())) {
            return false;
        }
        return true;
    }

    @Override
    protected void setModel(DialogOwner model) {
        // A non-null owner is wrapped by actionMap so the actions see it. Null passes through
        // unchanged.
        super.setModel(model != null ? actionMap.forOwner(model) : null);
    }

    @Override
    protected void attach(Container parent) {
        // The title is reset to its unmodified form each time the window is attached.
        updateTitle(false);
        super.attach(parent);
    }

    @Override
    protected void hide() {
        // The panel and actions are released only after the window is hidden, and the panel's
        // layout is then saved to the window settings for the next dialog.
        super.hide();
        mergeView.release();
        actions.release();
        selectionModel.setLayout(mergeView.getLayout());
    }

    /**
     * Requires createContent and rebuild to have run, since the labels, mergeView and actions come
     * from them. The selection handler is passed to the panel so it can mark conflict blocks in
     * the loaded text.
     */
    public void setContents(@NotNull ThreeWayMerge data, @NotNull String name, @NotNull String text2, @NotNull String text3, DiffOptions diffSettings, @NotNull MergeOptions2 mergeOptions) {
        titleLabel.setText(name);
        leftLabel.setText(text2);
        rightLabel.setText(text3);
        mergeView.load(data, selectionHandler, null);
        // The model's options combine the right panel's settings with the given diff and merge
        // options.
        actions.getConflictModel().setOptions(mergeView.getRightPanel().getSettings(), diffSettings, mergeOptions);
    }

    protected final void refreshView() {
        mergeView.refresh();
    }

    private JComponent createStatusPanel(Container parent) {
        ToolBarBuilder toolBarBuilder = new ToolBarBuilder(parent);
        KeyedValueView property = toolBarBuilder.addIndicator(StatusText.getReadyText());
        JComponent toolbar = toolBarBuilder.build();
        MenuListenerInstaller.install(getWindow(), property, new SpacingConfig(1));
        return toolbar;
    }

    private JComponent createMergeView(Container parent) {
        JComponent panel = ComponentFactory3.addPanel(parent);
        MergeColorSettings settings = context.getViewSettings();
        titleLabel = LabelFactory.createLabel(null, panel);
        leftLabel = LabelFactory.createLabel(null, panel);
        rightLabel = LabelFactory.createLabel(null, panel);
        mergeView = new MergePanel(titleLabel, leftLabel, rightLabel, (CompareSettings) contentSupplier.get(), context.getFontSettings(), settings, context.getUiFactory(), context.getHistory(), this.settings, panel);
        mergeView.setLayout(selectionModel.getLayout());
        controller = new ConflictController(mergeView);
        selectionHandler = new ConflictBlockSelector(context.getMarkers(), controller);
        return panel;
    }

    /**
     * Only one trailing line feed is removed. For example, "a\r\n" becomes "a\r" and "x" stays
     * "x". An empty line is inserted as "".
     */
    private static void addLines(DiffOptions2 form, List rows, SwingDocument document) {
        // Insert each line without its trailing newline
        for (Object row1 : rows) {
            String line = (String) row1;
            int length = line.length();
            if (length >= 1 && line.charAt(length - 1) == '\n') {
                line = line.substring(0, length - 1);
            }
            document.insertElement(line, form);
        }
    }

    /**
     * Fails when the merged file is null. The reader and stream are closed by the try block, even
     * when reading throws.
     */
    private static void loadMergeFile(@NotNull ConflictInputs inputs, @NotNull MergeTarget target) throws IOException {
        File mergeFile = (File) Assertions.requireNonNull(inputs.getMergedFile());
        try (FileInputStream stream = new FileInputStream(mergeFile);
             Reader reader = inputs.getMergedReader().create(stream)) {
            new MergeReader(target).read(reader);
        }
    }
}
