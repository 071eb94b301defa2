/*
 * Button action that opens a fixed URL in the system browser. If that fails, it shows a warning
 * dialog that names the URL so the user can open it by hand. It can run only while a URL is set,
 * and its constructors and setUrl expect the Swing event thread.
 */
package norterex;

public class BrowserLink extends Action3 {
    private final DialogOwner context;
    private final String title;
    private String url;

    private BrowserLink(String name, DialogOwner owner) {
        EdtRunner.assertEdt();
        this.context = owner;
        this.title = name;
        // With no URL yet, canRun is false here; setUrl recomputes the state once the URL is
        // known.
        this.updateEnabledState();
    }

    public BrowserLink(String name, String linkUrl, String linkTitle, DialogOwner owner) {
        this(linkTitle, owner);
        this.setLabel(name);
        this.setUrl(linkUrl);
    }

    @Override
    protected boolean canRun() {
        return super.canRun() && this.url != null;
    }

    @Override
    public void openOnAction() {
        this.openBrowser();
    }

    public void setUrl(String url) {
        EdtRunner.assertEdt();
        this.url = url;
        this.updateEnabledState();
    }

    protected boolean openBrowser() {
        if (BrowserOpener.open(this.url)) {
            return true;
        } else {
            // The message repeats the URL so the user can still reach the page without the browser
            // call.
            String message = "Please open the following URL yourself in the browser: " + this.url;
            DialogFacade.showWarning(this.title, "Could not open your browser.", message, false, this.context);
            return false;
        }
    }
}
