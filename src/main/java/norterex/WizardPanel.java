/*
 * Dialog that steps through registered WizardPages. Pages register into a PageList as they are
 * constructed in initContent. buildContent then builds their components inside one content panel
 * and lays that panel out with the header, the step indicator and the button bar. Page changes go
 * through enterPage, which notifies the old and new page, swaps the content and header text, moves
 * the current page and recomputes the buttons. Next reaches requestNext and then goNext, Previous
 * reaches showPreviousPage, and the Finish-labeled action reaches requestBack, whose default
 * goBack closes the dialog.
 */
package norterex;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

public abstract class WizardPanel extends BaseDialog {

    private final PageList pages;
    private final InstructionPanel header;
    private final ButtonBar buttons;
    private ContentPanel contentScroll;

    protected abstract void initContent();

    protected WizardPanel(DialogOwner data) {
        this(null, data);
    }

    protected WizardPanel(Icon icon, DialogOwner data) {
        super(data);

        if (data == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

        pages = new PageList();
        header = new InstructionPanel(null, "", icon);

        // The actions fill ButtonBar's back, next, finish and cancel slots in that order, so
        // ButtonBar's flags map onto them.
        Action3 previous = new PreviousPageAction(this);
        previous.setLabel(DialogStrings.getPreviousLabel());

        Action3 next = new NextPageAction(this);
        next.setLabel(DialogStrings.getNextArrowLabel());

        // The action named back carries the Finish label and fills ButtonBar's finish slot; its
        // perform calls onBack.
        Action3 back = new BackPageAction(this);
        back.setLabel(DialogStrings.getFinish());

        DialogResultCommand cancel = new DialogResultCommand(this, DialogStrings.getCancel(), 1);

        buttons = new ButtonBar(previous, next, back, cancel);
    }

    public void buildContent(Container container) {
        if (container == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // Subclass pages are created here and register themselves, so they exist before
        // createComponents, which requires at least one page.
        initContent();

        JComponent content = ComponentFactory3.addPanel(container);

        contentScroll = new ContentPanel(content);
        PageList pages = this.pages;
        // Every page's component is built now, inside contentScroll, so getPageComponent works
        // from here on.
        pages.createComponents(contentScroll);

        // This must run before any page is entered, because a button flag change makes ButtonBar's
        // updateDefaultButton read the button it keeps here.
        JComponent buttonPanel = buttons.createButtonPanel(content);
        JComponent headerPanel = createHeaderPanel(content);

        JComponent panel = header.createPanel(content);

        GridBuilder grid = new GridBuilder(content);
        grid.addFixedColumn();
        grid.addDefaultColumnPadding();
        grid.addStretchColumn();
        grid.addFixedColumnAt(LayoutDefaults.get().getInsets().right);
        grid.addFixedRowAt(LayoutDefaults.get().getInsets().top);
        grid.addConditionalRow();
        grid.addFixedRowAt(6);
        grid.addStretchRow();
        grid.addFixedRowAt(LayoutDefaults.get().getGap());
        grid.addRow();
        grid.addFixedRowAt(LayoutDefaults.get().getInsets().bottom);

        grid.placeComponentSpan(headerPanel, 0, 0, 4, 1);
        grid.placeComponentSpan(panel, 0, 1, 2, 3);
        grid.placeComponent(contentScroll, 3, 2);
        grid.placeComponent(buttonPanel, 5, 2);
    }

    /** The dialog window, or the owner's window while the dialog is not open. */
    public java.awt.Window getWindow() {
        return getDisplayer().getWindow();
    }

    /**
     * The owner of dialogs the pages open: they show on top of the wizard.
     */
    protected DialogOwner getPageContainer() {
        return getDisplayer();
    }

    public void cancel() {
        // Has the same effect as pressing Cancel.
        buttons.getCancelAction().perform();
    }

    protected void onOpened() {
        super.onOpened();
        
        // Starts the first page, even if it is hidden, and then each enabled page after it.
        for (WizardPage page = pages.getFirstPage(); page != null; page = pages.getNextPage(page)) {
            page.onStart();
        }

        WizardPage currentPage = pages.getCurrentPage();
        ButtonBar buttons = this.buttons;

        // The default button also serves as the focus fallback when the current page has nothing
        // focusable.
        JButton defaultButton = buttons.getDefaultButton();

        focusPage(currentPage, defaultButton);
    }

    protected void resetResult() {
        // Every reset re-enters the first page, calling onLeave on the page that was current.
        enterPage(pages.getFirstPage());
        super.resetResult();
    }

    protected void close(int flags) {
        super.close(flags);

        // Same walk as onOpened, run after the dialog has closed.
        for (WizardPage page = pages.getFirstPage(); page != null; page = pages.getNextPage(page)) {
            page.onResult();
        }
    }

    public final ButtonBar getFocusReturnComponent() {
        ButtonBar buttons = this.buttons;
        if (buttons == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return buttons;
    }

    public final WizardPage getCurrentPage() {
        WizardPage page = pages.getCurrentPage();
        if (page == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return page;
    }

    public final WizardPage getNextPage() {
        return pages.getNextPage(pages.getCurrentPage());
    }

    public final WizardPage getPreviousPage() {
        return pages.getPreviousPage(pages.getCurrentPage());
    }

    public void setHeaderTitle(String title) {
        header.setWarningText(title);
    }

    public final boolean isPageEnabled(WizardPage page) {
        return pages.isEnabled(page);
    }

    public void setPageEnabled(WizardPage page, boolean z) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        pages.setEnabled(page, z);
        // Recomputes the buttons because the current page's neighbors may have changed. Example:
        // on the second of three pages, hiding the third makes getNextPage return null, so
        // finishEnabled turns false, which turns Next off and Finish on.
        updateButtons(pages.getCurrentPage());
    }

    public final void showPage(WizardPage page) {
        enterPage(page);
        focusPage(page, buttons.getDefaultButton());
    }

    public final void setHeader(JComponent component, String title, String text) {
        if (component == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        contentScroll.setContent(component);
        header.setHeading(title);
        header.setText(text);
    }

    public final void goBack() {
        close(2);
    }

    public final void goNext() {
        ThreadAssertions.assertUiThread();
        // A null next page, as on the last page, makes enterPage throw IllegalArgumentException;
        // ButtonBar keeps the Next action disabled in that case.
        showPage(getNextPage());
    }

    public final void showCurrentPage() {
        showPage(pages.getCurrentPage());
    }

    public JComponent getPageComponent(WizardPage page) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        JComponent component = pages.getComponent(page);
        if (component != null)
            return component;
        else
            throw new IllegalStateException("@NotNull method must not return null");
    }

    protected void enterPage(WizardPage page) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // Leaving comes first, so a ValidatedWizardPage being left stops its events before the new
        // page turns its own on in clearErrors. When page is already current, as from
        // showCurrentPage, the same page is left and then entered again.
        pages.getCurrentPage().onLeave();
        page.clearErrors();

        JComponent pageComponent = getPageComponent(page);
        String title = page.getPageName();
        String headerTitle = page.getTitle();

        // The header shows the page name as its heading and getTitle as its text.
        setHeader(pageComponent, title, headerTitle);
        // The current page is set before onEnter, so onEnter and updateButtons see it as current;
        // this also unhides the page and notifies the page list's listeners.
        pages.setCurrentPage(page);
        page.onEnter();

        updateButtons(page);
    }

    final void registerPage(WizardPage page) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        pages.addPage(page);
    }

    void updateTitle(String warningText, boolean enabled) {
        // enabled feeds ButtonBar's visible flag, so false turns off Next and Finish until a later
        // call, or clearErrors, passes true.
        header.setErrorText(warningText);
        buttons.setVisible(enabled);
    }

    final JComponent getComponent(Wrapper componentId) {
        if (componentId == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        JComponent component = (JComponent) componentId.wrap(contentScroll);
        if (component != null)
            return component;
        else
            throw new IllegalStateException("@NotNull method must not return null");
    }

    public void showPreviousPage() {
        WizardPage previousPage = getPreviousPage();
        // On the first enabled page the previous page is null and enterPage throws; ButtonBar
        // keeps Previous disabled in that case.
        showPage(previousPage);
    }

    private void updateButtons(WizardPage page) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        PageList pages = this.pages;
        WizardPage previousPage = pages.getPreviousPage(page);

        ButtonBar buttons = this.buttons;
        // ButtonBar turns the Previous action on only while nextEnabled is true, so it is on
        // exactly when an enabled page comes before page.
        buttons.setNextEnabled(previousPage != null);

        PageList pages1 = pages;
        // The next page is looked up from the current page, which enterPage has already set to
        // page. finishEnabled true turns Next on and false turns Finish on. Example: on the middle
        // of three enabled pages, Previous and Next are on and Finish is off.
        WizardPage nextPage = pages1.getNextPage(pages1.getCurrentPage());

        buttons.setFinishEnabled(nextPage != null);
    }

    private void onNext() {
        WizardPage page = getCurrentPage();
        // A page may override requestNext to check its input or to change where the wizard goes.
        page.requestNext();
    }

    final void onBack() {
        WizardPage page = getCurrentPage();
        page.requestBack();
    }

    /**
     * Static bridge that lets NextPageAction reach the private onNext.
     */
    static void access$000(WizardPanel h) {
        h.onNext();
    }

    private void focusPage(WizardPage page, JButton fallback) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // A null fallback leaves the default button untouched.
        if (fallback != null) {
            setDefaultButton2(fallback);
        }

        // Focus goes to the page's own choice, else to the first focusable component DialogLayout
        // finds in the page, else to the fallback button; if all of these are null, focus does not
        // move.
        JComponent component = page.getFocusComponent();
        if (component == null) {
            component = getPageComponent(page);
            component = DialogLayout.findFocusable(component);
        }

        if (component == null)
            component = fallback;

        if (component != null) {
            component.requestFocusInWindow();
        }
    }

    private JComponent createHeaderPanel(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);
        panel.setOpaque(true);
        // The background key depends on Platform.isMac: "Tree.background" on the Mac and "window"
        // elsewhere.
        panel.setBackground(UIManager.getColor(Platform.isMac() ? "Tree.background" : "window"));
        panel.setBorder(new FlatBorder(UIManager.getColor("control"), false, false, true, true));

        GridBuilder grid = new GridBuilder(panel);
        grid.addFixedColumnAt(LayoutDefaults.get().getInsets().left);
        grid.addFixedColumn();
        grid.addDefaultColumnPadding();
        grid.addFixedRowAt(LayoutDefaults.get().getInsets().top);
        grid.addRow();
        grid.addDefaultRowPadding();
        // StepIndicatorPanel receives the wizard's own PageList.
        grid.placeComponent(new StepIndicatorPanel(pages, panel), 1, 1);
        
        return panel;
    }
}
