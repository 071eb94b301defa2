/*
 * Base of one wizard step. The constructor registers the page with its WizardPanel, so pages are
 * listed in construction order and the first becomes current. WizardPanel calls onStart when the
 * dialog opens, clearErrors and onEnter when the page is entered, onLeave before another page is
 * entered, and onResult after the dialog closes. requestNext handles the Next action and
 * requestBack handles the Finish-labeled one.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

public abstract class WizardPage {

    private final WizardPanel host;
    private final String pageName;

    public abstract String getTitle();

    public abstract JComponent createComponent(Container container);

    protected WizardPage(String name, WizardPanel host) {
        if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (host == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

        this.host = host;
        pageName = name;
        
        // PageList.addPage only stores the reference, so the subclass, which is not yet fully
        // constructed, is not used here.
        host.registerPage(this);
    }

    protected final WizardPanel getHost() {
        return host;
    }

    public final String getPageName() {
        return pageName;
    }

    public JComponent getFocusComponent() {
        // Null lets WizardPanel.focusPage fall back to the first focusable component in the page.
        return null;
    }

    public void clearErrors() {
        // Clears the error text and sets the button bar's visible flag back to true.
        host.updateTitle((String) null, true);
        host.setHeaderTitle((String) null);
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void requestNext() {
        // By default moves to the next enabled page.
        host.goNext();
    }

    public void requestBack() {
        // By default closes the wizard through goBack.
        host.goBack();
    }

    public void onStart() {
    }

    public void onResult() {
    }
}
