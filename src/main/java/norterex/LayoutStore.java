package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The perspectives of a window ("main", "review"): the arrangement saved for each and the one
 * used last. Their defaults are the layout resources of the LayoutRegistry.
 */
public final class LayoutStore implements Settings3 {

	private static final Logger2 log = LoggerFactory.getLogger("norterex.layout");

	/** The stored types. */
	@NotNull
	public static SettingsDescriptor createDescriptor() {
		final SettingsRegistry registry = new SettingsRegistry();
		registry.register("LayoutStore", LayoutStore.class, new SettingsFactory() {
			public Settings3 create() {
				return new LayoutStore();
			}
		});
		registry.register("DockingLayout", DockingLayout.class, new SettingsFactory() {
			public Settings3 create() {
				return new DockingLayout();
			}
		});
		return registry;
	}

	private final List layouts = new ArrayList();
	private String lastLayoutName;

	/** The stored arrangement of the perspective, created empty on first use. */
	@NotNull
	public DockingLayout getLayout(@NotNull String name) {
		for (Iterator it = layouts.iterator(); it.hasNext();) {
			final DockingLayout layout = (DockingLayout)it.next();
			if (name.equals(layout.getName())) {
				return layout;
			}
		}
		final DockingLayout layout = new DockingLayout(name);
		layouts.add(layout);
		return layout;
	}

	@Nullable
	public String getLayoutName(@Nullable DockingLayout layout) {
		return layout != null ? layout.getName() : null;
	}

	/** Remembers the perspective as the one to show next time. */
	public void selectLayout(@NotNull String name) {
		lastLayoutName = name;
	}

	@Nullable
	public String getLastLayoutName() {
		return lastLayoutName;
	}

	/** The default arrangement of the perspective from its resource; null when there is none. */
	@Nullable
	public byte[] loadDefaultLayout(@Nullable String name) {
		if (name == null) {
			return null;
		}
		final URL resource = LayoutRegistry.getDefault().getResource(name);
		if (resource == null) {
			return null;
		}
		try {
			final InputStream in = resource.openStream();
			try {
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				final byte[] buffer = new byte[4096];
				for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			log.error("could not read layout " + resource, e);
			return null;
		}
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		writer.writeString("last", lastLayoutName);
		writer.writeList("layouts", layouts);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		lastLayoutName = reader.readString("last", lastLayoutName);
		reader.readList("layouts", layouts);
	}
}
