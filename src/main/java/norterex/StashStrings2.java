/*
 * Fixed English texts for the save, apply and drop stash dialogs, messages and buttons. Each title
 * method returns its base text passed through DialogStrings.withEllipsis, so changing a base text
 * also changes its title.
 */
package norterex;

/**
 * Messages used with stash commands.
 */
public final class StashStrings2
{
    public static String saveStashTitle()
    {
        // For example, "Save Stash" from saveStashText becomes its ellipsis form here.
        return DialogStrings.withEllipsis( saveStashText() );
    }


    public static String saveStashDescription()
    {
        return "Stash current working tree changes.";
    }


    public static String applyStashTitle()
    {
        return DialogStrings.withEllipsis( applyStashText() );
    }


    public static String applyStashDescription()
    {
        return "Apply a stash to your working tree.";
    }


    public static String dropStashTitle()
    {
        return DialogStrings.withEllipsis( dropStashText() );
    }


    public static String dropStashDescription()
    {
        return "Drop one or more stashes from repository.";
    }


    public static String saveStashText()
    {
        return "Save Stash";
    }


    public static String saveButtonText()
    {
        return "Save";
    }


    public static String applyStashText()
    {
        // Used as a dialog title, as the label passed to checkRepository and as the title of the
        // empty-list message.
        return "Apply Stash";
    }


    public static String applyButtonText()
    {
        return "Apply";
    }


    public static String noStashToApplyMessage()
    {
        return "There is no stash to apply.";
    }


    public static String noStashToApplyDetail()
    {
        return "You first need to save a stash to be able to apply it later.";
    }


    public static String dropStashText()
    {
        // Serves as the drop dialog's window title, the checkRepository label and the title of the
        // confirmation question.
        return "Drop Stash";
    }


    public static String dropButtonText()
    {
        return "Drop";
    }


    public static String noStashToDropMessage()
    {
        return "There is no stash to drop.";
    }


    public static String noStashToDropDetail()
    {
        return "You first need to save a stash to be able to apply (and drop) it later.";
    }


    public static String dropSelectionDescription()
    {
        // Doubles as the drop dialog's instruction and as its hint when no row is selected.
        return "Select the stash(es) which should be dropped. The stashed changes will be lost.";
    }


    public static String dropDialogTitle()
    {
        return "Drop previously saved stashes";
    }


    public static String confirmDropQuestion()
    {
        return "Are you sure to drop the selected stashes?";
    }


    public static String confirmDropDetail()
    {
        return "You will not be able to restore the changes.";
    }


    public static String dropConfirmButton()
    {
        // Same text as dropButtonText but kept separate; it labels the confirm button of the drop
        // question, not the dialog's OK action.
        return "Drop";
    }

}
