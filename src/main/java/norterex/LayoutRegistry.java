package norterex;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The docking layouts (perspectives) the program offers, by name: "main" and "review", each a
 * resource of the program.
 */
public final class LayoutRegistry {

	private static final LayoutRegistry DEFAULT = new LayoutRegistry();

	/** The layouts of the program, registered at the start. */
	@NotNull
	public static LayoutRegistry getDefault() {
		return DEFAULT;
	}

	private final Map<String, String> resources = new LinkedHashMap<String, String>();

	public void register(@NotNull String name, @NotNull String resource) {
		resources.put(name, resource);
	}

	@Nullable
	public URL getResource(@NotNull String name) {
		final String resource = resources.get(name);
		return resource != null ? LayoutRegistry.class.getResource(resource) : null;
	}

	public boolean contains(@NotNull String name) {
		return resources.containsKey(name);
	}

	@NotNull
	public Iterable<String> getNames() {
		return resources.keySet();
	}
}
