/*
 * Deep-copies a settings object through an in-memory Record. Record.of asks the descriptor for the
 * object's type name and has the object write itself into a RecordWriter, which keeps plain values
 * as they are and turns nested settings objects, alone or inside lists, into nested Records.
 * Record.create looks up the factory for that type name, makes a new object and has it read from a
 * RecordReader, which turns nested Records back into new objects. commit runs the same path with
 * the original as the reader, and any settings error on either path is raised as an
 * AssertionFailure.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A working copy of a settings object for an editor such as a preferences dialog: get returns the
 * copy the editor changes, commit writes the copy back into the original. The copy is made
 * through the settings' own write and read methods, with the types known to the descriptor.
 */
public final class ContentSupplier {

	@NotNull
	private final Settings3 original;
	@NotNull
	private final SettingsDescriptor descriptor;
	/**
	 * Built once in the constructor; commit does not replace it, so the editor keeps working on
	 * the same object.
	 */
	@NotNull
	private Settings3 copy;

	public ContentSupplier(@NotNull Settings3 original, @NotNull SettingsDescriptor descriptor) {
		if (original == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (descriptor == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.original = original;
		this.descriptor = descriptor;
		// Copied at construction, so later changes made directly to the original do not reach this
		// copy.
		this.copy = copyOf(original);
	}

	/** The working copy. */
	@NotNull
	public Settings3 get() {
		return copy;
	}

	@NotNull
	public Settings3 getSettings() {
		return copy;
	}

	@NotNull
	public Settings3 getOriginal() {
		return original;
	}

	/** Writes the working copy into the original; the copy stays in use. */
	public void commit() {
		try {
			Record record = Record.of(copy, descriptor);
			// The original reads its fields back from the copy's record; a key the copy did not
			// write falls back to whatever default the original's readSettings passes in.
			original.readSettings(new RecordReader(record, descriptor));
		} catch (SettingsException e) {
			// A failing copy or commit is treated as a program error, not as a user-facing
			// failure.
			throw new AssertionFailure(e);
		}
	}

	@NotNull
	private Settings3 copyOf(@NotNull Settings3 object) {
		try {
			return Record.of(object, descriptor).create(descriptor);
		} catch (SettingsException e) {
			throw new AssertionFailure(e);
		}
	}

	/** The written fields of a settings object with its type name. */
	private static final class Record {
		final String type;
		final Map<String, Object> values = new HashMap<String, Object>();

		private Record(String type) {
			this.type = type;
		}

		static Record of(@NotNull Settings3 object, @NotNull SettingsDescriptor descriptor) throws SettingsException {
			String type = descriptor.getName(object);
			// Only types registered with the descriptor can be recorded; without a name the
			// factory lookup in create would be impossible.
			if (type == null) {
				throw new PropertyException("type not registered: " + object.getClass().getName());
			}
			Record record = new Record(type);
			// Nested settings objects are recorded recursively through store.
			object.writeSettings(new RecordWriter(record, descriptor));
			return record;
		}

		Settings3 create(@NotNull SettingsDescriptor descriptor) throws SettingsException {
			SettingsFactory factory = descriptor.getFactory(type);
			if (factory == null) {
				throw new PropertyException("no factory for type " + type);
			}
			// A fresh object from the factory is filled from the record; a field missing from the
			// record takes the default its readSettings passes.
			Settings3 object = factory.create();
			object.readSettings(new RecordReader(this, descriptor));
			return object;
		}
	}

	/** Values are stored as they are; settings objects and lists of them as records. */
	private static Object store(Object value, SettingsDescriptor descriptor) throws PropertyException {
		if (value instanceof Settings3) {
			try {
				return Record.of((Settings3) value, descriptor);
			} catch (PropertyException e) {
				// A PropertyException passes through unchanged, while any other settings error is
				// rewrapped because the writer and reader methods declare only PropertyException.
				throw e;
			} catch (SettingsException e) {
				throw new PropertyException(e.getMessage());
			}
		}
		return value;
	}

	private static Object restore(Object value, SettingsDescriptor descriptor) throws PropertyException {
		if (value instanceof Record) {
			try {
				return ((Record) value).create(descriptor);
			} catch (PropertyException e) {
				throw e;
			} catch (SettingsException e) {
				throw new PropertyException(e.getMessage());
			}
		}
		// Strings and boxed values are not copied: the copy and the original refer to the same
		// instances.
		return value;
	}

	private static final class RecordWriter implements SettingsWriter {
		private final Record record;
		private final SettingsDescriptor descriptor;

		RecordWriter(Record record, SettingsDescriptor descriptor) {
			this.record = record;
			this.descriptor = descriptor;
		}

		public void writeObject(@NotNull String key, Settings3 value) throws PropertyException {
			record.values.put(key, store(value, descriptor));
		}

		public void writeString(@NotNull String key, String value) {
			record.values.put(key, value);
		}

		public void writeBoolean(@NotNull String key, boolean value) {
			record.values.put(key, Boolean.valueOf(value));
		}

		public void writeNullableBoolean(@NotNull String key, Boolean value) {
			record.values.put(key, value);
		}

		public void writeInt(@NotNull String key, int value) {
			record.values.put(key, Integer.valueOf(value));
		}

		public void writeNullableInt(@NotNull String key, Integer value) {
			record.values.put(key, value);
		}

		public void writeLong(@NotNull String key, long value) {
			record.values.put(key, Long.valueOf(value));
		}

		public void writeList(@NotNull String key, List list) throws PropertyException {
			// A null list is stored as an empty list, so reading it back clears the target list
			// instead of keeping its old items.
			List<Object> stored = new ArrayList<Object>();
			if (list != null) {
				for (Object item : list) {
					stored.add(store(item, descriptor));
				}
			}
			record.values.put(key, stored);
		}

		public VariableSet getVariables() {
			return descriptor.getVariables();
		}
	}

	private static final class RecordReader implements SettingsReader {
		private final Record record;
		private final SettingsDescriptor descriptor;

		RecordReader(Record record, SettingsDescriptor descriptor) {
			this.record = record;
			this.descriptor = descriptor;
		}

		public Settings3 readObject(@NotNull String key, Settings3 defaultValue) throws PropertyException {
			// containsKey separates a stored null, which is returned as null, from a missing key,
			// which gives the default.
			if (!record.values.containsKey(key)) {
				return defaultValue;
			}
			return (Settings3) restore(record.values.get(key), descriptor);
		}

		public String readString(@NotNull String key, String defaultValue) {
			return record.values.containsKey(key) ? (String) record.values.get(key) : defaultValue;
		}

		public boolean readBoolean(@NotNull String key, boolean defaultValue) {
			Object value = record.values.get(key);
			// Primitive reads use instanceof, so a stored null or a value of another type gives
			// the default; an Integer stored under a key read with readLong yields the default.
			return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
		}

		public Boolean readNullableBoolean(@NotNull String key, Boolean defaultValue) {
			return record.values.containsKey(key) ? (Boolean) record.values.get(key) : defaultValue;
		}

		public int readInt(@NotNull String key, int defaultValue) {
			Object value = record.values.get(key);
			return value instanceof Integer ? ((Integer) value).intValue() : defaultValue;
		}

		public Integer readNullableInt(@NotNull String key, Integer defaultValue) {
			return record.values.containsKey(key) ? (Integer) record.values.get(key) : defaultValue;
		}

		public long readLong(@NotNull String key, long defaultValue) {
			Object value = record.values.get(key);
			return value instanceof Long ? ((Long) value).longValue() : defaultValue;
		}

		public void readList(@NotNull String key, @NotNull List list) throws PropertyException {
			Object value = record.values.get(key);
			// With no list stored under the key, the caller's list keeps its current items.
			if (value instanceof List) {
				list.clear();
				for (Object item : (List) value) {
					list.add(restore(item, descriptor));
				}
			}
		}

		public VariableSet getVariables() {
			return descriptor.getVariables();
		}
	}
}
