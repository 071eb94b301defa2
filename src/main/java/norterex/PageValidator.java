/*
 * ActionSet bound to one ValidatedWizardPage. It reports results to the wizard only while that
 * page is enabled, and it validates only items the page's canAdvance accepts.
 */
package norterex;

class PageValidator extends ActionSet {

    final WizardPanel owner;
    final ValidatedWizardPage page;

    PageValidator(ValidatedWizardPage page, WizardPanel owner) {
        super();
        this.page = page;
        this.owner = owner;
    }

    protected void onComplete(String message, boolean enabled) {
        if (page.getHost().isPageEnabled(page))
            owner.updateTitle(message, enabled);
    }

    protected void validateItems(FormField item) throws ValidationException {
        // The page's onCommit runs only if the base validation returns without throwing.
        super.validateItems(item);
        page.onCommit();
    }

    protected boolean isApplicable(FormField item) {
        return super.isApplicable(item) && page.canAdvance(item);
    }
}
