/*
 * Dialog that lets the user pick or type the URL or path for a submodule, starting from a list of
 * candidate URLs. buildContent2 places an editable combo field in a one-row grid and registers the
 * dialog itself as that field's validator, so an entry whose text is null is rejected before
 * getEnteredUrl is read.
 */
package norterex;

import java.awt.Container;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SubmoduleUrlDialog extends ActionDialog implements Validator2
{
    private final List urls;
    private EditableComboField urlField;


    public SubmoduleUrlDialog(List urls, @NotNull DialogOwner owner)
    {
        super(SubmoduleStrings.getRegisterNestedTitle(), SubmoduleStrings.getRegisterUrlPrompt(), owner);
        this.urls = urls;
        // The window title is replaced after the superclass constructor runs, so it differs from
        // the title string passed to super.
        setTitle(SubmoduleStrings.getRegisterTitle());
    }


    @Override
    @NotNull
    protected JComponent buildContent2(@NotNull Container parent)
    {
        JComponent overallPanel = ComponentFactory3.addPanel(parent);

        urlField = new EditableComboField(SubmoduleStrings.getUrlLabel(), overallPanel);
        urlField.setItems(urls, true);

        getValidationSupport().register(urlField, this);

        // urlField grid bag
        GridBuilder gb = new GridBuilder(overallPanel);
        gb.addFixedColumn();
        gb.addDefaultColumnSpacing();
        gb.addStretchColumn();
        gb.addRow();
        gb.placeNode(urlField, 0, 0);
        return overallPanel;
    }


    public void validate(@NotNull FormField field) throws ValidationException
    {
        validateInput(field);
    }


    public void validateInput(@NotNull FormField field) throws ValidationException
    {
        // Only the URL field is checked. A null from getTextOrNull counts as no entry.
        if (field == urlField) {
            String url = urlField.getTextOrNull();

            if (url == null) {
                throw new ValidationException("Please enter a valid URL/path for the submodule.");
            }
        }
    }


    @NotNull
    public String getEnteredUrl()
    {
        // Depends on validation having already rejected a null entry. The assertion catches a call
        // made before that has happened.
        return Assertions.notNull(urlField.getTextOrNull());
    }
}
