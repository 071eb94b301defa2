/*
 * Clear-cache action that asks the user to confirm and clears the page's credential store only on
 * confirmation; cancelling leaves the store untouched.
 */
package norterex;

class ClearAuthenticationAction extends Action3 {
    final AuthenticationPage page;

    ClearAuthenticationAction(AuthenticationPage page) {
        this.page = page;
    }

    @Override
    public void execute() {
        String title = "Clear Authentication Cache";
        String question = "Are you sure to clear the authentication cache?";
        String info = "You will have to re-enter all authentication details.";

        if (!DialogFacade.confirm(title, question, info, "Clear",
                false, page.owner)) {
            return;
        }

        page.settingsContext.clear();
    }
}
