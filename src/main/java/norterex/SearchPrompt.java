/*
 * Reports search outcomes for the replace dialog through a message dialog or a confirm dialog
 * shown over that panel.
 */
package norterex;

class SearchPrompt
    implements SearchCallback
{
	final ReplacePanel panel;

    SearchPrompt(ReplacePanel panel)
    {
        this .panel = panel;
    }

    public void onNotFound() {
        DialogFacade.showMessage2(
        		UiStrings.findTextTitle(), UiStrings.noMoreOccurrencesMessage(),
        		null, false, panel.getDisplayer());
        // Dropping the searcher makes the next Replace press search again instead of replacing the
        // selection.
        panel.searcher = null;
    }

    public boolean confirmWrap(boolean reverse) {
        // The user's answer decides whether the search wraps to the match found from the other
        // end.
        return DialogFacade.confirm(
        		UiStrings.findTextTitle(),
                UiStrings.continueFromBoundaryMessage(reverse),
                UiStrings.noOccurrencesInRangeMessage(reverse),
                    UiStrings.findFromBeginOrEndLabel(reverse), false,
                        panel.getDisplayer());
    }
}
