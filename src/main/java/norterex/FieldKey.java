package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A variable of an external tool's command line, e.g. the left file of a compare: the tool's
 * parameters refer to it as ${name}, and the value is put into the parameter map under the name
 * when the tool is started.
 */
public final class FieldKey {

	@NotNull
	private final String name;
	@NotNull
	private final String label;

	public FieldKey(@NotNull String name, @NotNull String label) {
		this.name = name;
		this.label = label;
	}

	@NotNull
	public String getName() {
		return name;
	}

	/** The description shown next to the variable in the tool settings. */
	@NotNull
	public String getLabel() {
		return label;
	}

	/** The reference to the variable within a command line: ${name}. */
	@NotNull
	public String getValue() {
		return "${" + name + "}";
	}

	/** Puts the variable's value into the parameter map. */
	public void put(String value, @NotNull Map params) {
		params.put(name, value);
	}

	/** The action that inserts the reference to the variable into the focused text field. */
	@NotNull
	public InsertTextAction createAction() {
		return new InsertTextAction(label, getValue());
	}

	@Override
	public String toString() {
		return getValue();
	}
}
