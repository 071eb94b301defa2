package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog with a heading, a description and OK and Cancel, whose fields are checked by the
 * validators registered for them: every change of a field checks all fields again, the first
 * refusal is shown below the heading and OK stays disabled until all fields pass.
 */
public abstract class ActionDialog extends InstructionDialog {

  // validators by field, in the order the fields were registered
  private final Map validators = new LinkedHashMap();

  private final ValidatorRegistry registrar = new ValidatorRegistry() {
    public void register(FormField field, Validator2 validator) {
      List list = (List) validators.get(field);
      if (list == null) {
        list = new ArrayList();
        validators.put(field, list);
        field.addListener(new FieldListener() {
          public void fieldChanged(FormField changed) {
            applyActions();
          }
        });
        // A text field reports each edit, so the dialog is validated as the user types.
        if (field instanceof TextEditorBase) {
          ((TextEditorBase) field).addDocumentListener2();
        }
      }
      list.add(validator);
    }
  };

  protected ActionDialog(String title, String heading, @NotNull DialogOwner owner) {
    super(title, heading, owner);
  }

  protected ActionDialog(String title, String heading, Icon headingIcon, @NotNull DialogOwner owner) {
    super(title, heading, headingIcon, owner);
  }

  /**
   * Where the fields of the content register their validators.
   */
  @NotNull
  public ValidatorRegistry getRegistrar() {
    return registrar;
  }

  @NotNull
  public ValidatorRegistry getValidationSupport() {
    return registrar;
  }

  /**
   * Checks what no single field can; called after all fields passed.
   */
  protected void onValidate() throws ValidationException {
  }

  /**
   * Checks all fields and shows the first refusal.
   *
   * @return whether all input is accepted
   */
  public boolean applyActions() {
    try {
      for (Iterator it = validators.entrySet().iterator(); it.hasNext();) {
        final Map.Entry entry = (Map.Entry) it.next();
        final FormField field = (FormField) entry.getKey();
        if (!field.isEnabled()) {
          continue;
        }
        for (Iterator each = ((List) entry.getValue()).iterator(); each.hasNext();) {
          ((Validator2) each.next()).validate(field);
        }
      }
      onValidate();
    } catch (ValidationException e) {
      setMessage(e.getMessage(), false);
      return false;
    }
    setMessage(null, true);
    return true;
  }

  /**
   * Shows a validation result: the refusal, or none when valid is true.
   */
  protected void onComplete(String message, boolean valid) {
    setMessage(message, valid);
  }

  @Override
  protected void onOpened() {
    super.onOpened();
    applyActions();
  }

  /**
   * OK closes the dialog only if all input is accepted.
   */
  @Override
  protected void dismiss() {
    if (!applyActions()) {
      return;
    }
    super.dismiss();
  }

  /**
   * The OK action.
   */
  @NotNull
  public Action3 getOkButton() {
    return getOkAction();
  }

  @NotNull
  public Action3 getFocusReturnComponent() {
    return getOkAction();
  }

  @NotNull
  public ActionDialog getButtons() {
    return this;
  }

  public void setOkLabel(String label) {
    getOkAction().setName(label);
  }

  /**
   * The owner of the dialogs this dialog opens, such as file choosers.
   */
  @NotNull
  public DialogOwner getPathResolver() {
    return getDisplayer();
  }
}
