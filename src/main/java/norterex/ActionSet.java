package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Validates the fields of a form: each registered field is checked by its validators whenever a
 * field changes, and the first error (or none) is reported through onComplete.
 */
public abstract class ActionSet implements ValidatorRegistry, FieldListener {

	private final Map<FormField, List<Validator2>> validators = new LinkedHashMap<FormField, List<Validator2>>();
	private boolean dispatchEvents = true;
	private String externalError;

	/** Reports the result: the error message (null when the form is valid) and whether it is valid. */
	protected abstract void onComplete(@Nullable String message, boolean valid);

	public void register(FormField field, Validator2 validator) {
		List<Validator2> list = validators.get(field);
		if (list == null) {
			list = new ArrayList<Validator2>();
			validators.put(field, list);
			field.addListener(this);
			// A text field reports each edit, so the form is validated as the user types.
			if (field instanceof TextEditorBase) {
				((TextEditorBase)field).addDocumentListener2();
			}
		}
		list.add(validator);
	}

	public void fieldChanged(FormField field) {
		validate(field);
	}

	/** Fields that are disabled are not validated. */
	protected boolean isApplicable(FormField item) {
		return item.isEnabled();
	}

	/**
	 * Runs the validators of every applicable field; the first that fails throws. item is the
	 * field that changed, or null.
	 */
	protected void validateItems(@Nullable FormField item) throws ValidationException {
		for (Iterator it = validators.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry)it.next();
			final FormField field = (FormField)entry.getKey();
			if (!isApplicable(field)) {
				continue;
			}
			for (Iterator v = ((List)entry.getValue()).iterator(); v.hasNext();) {
				((Validator2)v.next()).validate(field);
			}
		}
	}

	/** Validates the whole form again. */
	public void refreshValidatedItems() {
		validate(null);
	}

	public void apply() {
		validate(null);
	}

	private boolean validate(FormField changed) {
		String message = externalError;
		boolean valid = message == null;
		if (valid) {
			try {
				validateItems(changed);
			} catch (ValidationException e) {
				valid = false;
				message = e.getMessage();
			}
		}
		if (dispatchEvents) {
			onComplete(message, valid);
		}
		return valid;
	}

	/** While off, results are not reported. */
	public void setDispatchEvents(boolean dispatchEvents) {
		this.dispatchEvents = dispatchEvents;
	}

	@NotNull
	public ValidatorRegistry getRegistrar() {
		return this;
	}

	/** Shows the message as the form's error (null clears it); true when the form is valid then. */
	public boolean tryApply(@Nullable String message) {
		externalError = message;
		return validate(null);
	}
}
