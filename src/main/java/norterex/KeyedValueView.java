package norterex;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A status field that several writers set under their own key: of the texts set, the one with
 * the lowest key is shown, and the default text when none is set. A null text removes the key's
 * entry.
 */
public final class KeyedValueView extends JLabel {

	private final Map<Comparable, String> texts = new TreeMap<Comparable, String>();
	@Nullable
	private final String defaultText;

	public KeyedValueView(@Nullable String defaultText) {
		super(defaultText);
		this.defaultText = defaultText;
	}

	public void put(@NotNull Comparable key, @Nullable String text) {
		if (text == null) {
			texts.remove(key);
		} else {
			texts.put(key, text);
		}
		Iterator<String> iterator = texts.values().iterator();
		setText(iterator.hasNext() ? iterator.next() : defaultText);
	}

	public void setValue(@NotNull Comparable key, @Nullable String text) {
		put(key, text);
	}

	public void setText(@NotNull Comparable key, @Nullable String text) {
		put(key, text);
	}
}
