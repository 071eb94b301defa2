/*
 * Ordered list of wizard pages, with the current page, a set of hidden pages and each page's built
 * component. Pages are added first, in order, and the first one added becomes current.
 * createComponents then builds every component, and getComponent works only after that. Previous
 * and next lookups walk the list and skip hidden pages, while setCurrentPage and setEnabled notify
 * the listeners.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

final class PageList {

    private final List pages = new ArrayList();
    /**
     * Holds pages turned off by setEnabled(page, false); isEnabled is their complement, and
     * navigation skips them.
     */
    private final Set hiddenPages = new HashSet();
    private final Map components = new HashMap();
    private final ListenerList listeners = new ListenerList();

    /**
     * Stays null until the first addPage, so getCurrentPage throws IllegalStateException on an
     * empty list.
     */
    private WizardPage currentPage;

    public PageList() {
    }

    public List getPages() {
        return Collections.unmodifiableList(pages);
    }

    public WizardPage getFirstPage() {
        // Returns the first page even if it is hidden; throws IndexOutOfBoundsException when no
        // page has been added.
        return (WizardPage) pages.get(0);
    }

    public WizardPage getCurrentPage() {
        WizardPage page = currentPage;
        if (page == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return page;
    }

    public void setCurrentPage(WizardPage page) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        currentPage = page;
        // Making a page current unhides it, so a hidden page that is shown directly counts as
        // enabled again.
        hiddenPages.remove(page);
        
        listeners.fire(this);
    }

    public void createComponents(Container container) {
        if (container == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // The checks require an empty component map and at least one page, so this runs once,
        // after all pages are added; a page added later has no component, and getComponent throws
        // for it.
        Assertions.check(this.components.isEmpty());
        Assertions.check(pages.size() > 0);

        for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
            WizardPage page = (WizardPage) iterator.next();
            JComponent content = page.createComponent(container);
            this.components.put(page, content);
        }
    }

    public void addPage(WizardPage page) {
        if (page == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        Assertions.check(!pages.contains(page));
        pages.add(page);

        // The first page added becomes current.
        if (currentPage == null)
            currentPage = page;
    }

    public WizardPage getPreviousPage(WizardPage page) {
        if (page == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // Walks back past hidden pages. Example: with A, B, C and B hidden, getPreviousPage(C)
        // lands on B, loops, and returns A. From A the index is 0, and a page not in the list
        // gives -1; both return null.
        do {
            int index = pages.indexOf(page);
            if (index < 1)
                return null;

            page = (WizardPage) pages.get(index - 1);
        } while (!isEnabled(page));

        return page;
    }

    public WizardPage getNextPage(WizardPage page) {
        if (page == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        do {
            // Example: with A, B, C and B hidden, getNextPage(A) skips B and returns C; from C the
            // index reaches the list size and the result is null.
            int index = pages.indexOf(page) + 1;
            if (index == pages.size())
                return null;

            page = (WizardPage) pages.get(index);
        } while (!isEnabled(page));

        return page;
    }

    public boolean isEnabled(WizardPage page) {
        // Asking about a page outside the list fails the check.
        Assertions.check(pages.contains(page));
        return !hiddenPages.contains(page);
    }

    public void setEnabled(WizardPage page, boolean enabled) {
        
        Assertions.check(pages.contains(page));

        if (enabled) {
            hiddenPages.remove(page);
        } else {
            hiddenPages.add(page);
        }

        // Listeners are notified even when the flag does not change.
        listeners.fire(this);
    }

    public void addListener(ValueCallback listener) {
        listeners.add(listener);
    }

    public JComponent getComponent(WizardPage page) {
        if (page == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // Throws IllegalStateException when createComponents has built no component for this page.
        JComponent component = (JComponent) components.get(page);
        if (component != null)
            return component;
        else
            throw new IllegalStateException("@NotNull method must not return null");
    }
}
