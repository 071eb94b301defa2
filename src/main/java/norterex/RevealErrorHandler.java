/*
 * FileRevealer that reports a failed reveal as a warning dialog titled like the reveal action,
 * naming the file and the exception's localized message, on the dialog owner it was built with.
 */
package norterex;

import java.io.File;
import java.io.IOException;

class RevealErrorHandler extends FileRevealer {
    final DialogOwner session;
    final RevealInFinderAction owner;

    RevealErrorHandler(RevealInFinderAction revealInFinderAction, Attributes settings, DialogOwner screen) {
        super(settings);
        this.owner = revealInFinderAction;
        this.session = screen;
    }

    @Override
    protected void onRevealFailed(IOException ex, File file) {
        DialogFacade.showWarning(
                RevealInFinderText.getTitle(),
                "Revealing '" + file.getName() + "' in the Finder failed.",
                "Details: " + ex.getLocalizedMessage(),
                false,
                session
        );
    }
}
