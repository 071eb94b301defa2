package norterex;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File and stream helpers.
 */
public final class FileUtils2
{
	/** The encoding of texts read without one of their own; the platform's until set. */
	private static volatile Charset defaultCharset = Charset.defaultCharset();

	private FileUtils2()
	{
	}

	public static void setDefaultCharset(@NotNull final Charset charset)
	{
		defaultCharset = charset;
	}

	public static void close(@Nullable final Reader reader)
	{
		closeQuietly(reader);
	}

	/** Closes without throwing; null is ignored. */
	public static void closeQuietly(@Nullable final Closeable closeable)
	{
		if (closeable == null)
			return;
		try {
			closeable.close();
		}
		catch (IOException ignored) {
		}
	}

	public static void closeQuietly(@Nullable final Socket socket)
	{
		if (socket == null)
			return;
		try {
			socket.close();
		}
		catch (IOException ignored) {
		}
	}

	/** Copies the whole input to the output; neither is closed. */
	public static void copyStream(@NotNull final InputStream input, @NotNull final OutputStream output) throws IOException
	{
		final byte[] buffer = new byte[8192];
		for (int count; (count = input.read(buffer)) >= 0; )
			output.write(buffer, 0, count);
	}

	/** Reads the input to its end as text of the default encoding. */
	@NotNull
	public static String readFully(@NotNull final InputStream input) throws IOException
	{
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		copyStream(input, buffer);
		return buffer.toString(defaultCharset.name());
	}

	/** True if both streams hold the same bytes. */
	public static boolean contentEquals(@NotNull final InputStream input1, @NotNull final InputStream input2) throws IOException
	{
		final InputStream buffered1 = new java.io.BufferedInputStream(input1);
		final InputStream buffered2 = new java.io.BufferedInputStream(input2);
		for (;;) {
			final int b1 = buffered1.read();
			final int b2 = buffered2.read();
			if (b1 != b2)
				return false;
			if (b1 < 0)
				return true;
		}
	}

	/** Copies a resource to a file; a failure to read or write escapes unchecked. */
	@SneakyThrows(IOException.class)
	public static void copy(@NotNull final URL source, @NotNull final File target)
	{
		final InputStream input = source.openStream();
		try {
			writeStream(input, target);
		}
		finally {
			input.close();
		}
	}

	/** Copies a file, replacing the target. */
	public static void copy(@NotNull final File source, @NotNull final File target) throws IOException
	{
		createDirectories(target.getAbsoluteFile().getParentFile());
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copyTo(@NotNull final File source, @NotNull final File target) throws IOException
	{
		copy(source, target);
	}

	/**
	 * Copies a text resource to a file, converting it from the source to the target encoding. A
	 * failure to read or write escapes unchecked.
	 */
	@SneakyThrows(IOException.class)
	public static void copyResource(@NotNull final URL source, @NotNull final File target, @NotNull final String sourceEncoding, @NotNull final String targetEncoding, @Nullable final CopyOptions options)
	{
		createDirectories(target.getAbsoluteFile().getParentFile());
		final Reader reader = new InputStreamReader(source.openStream(), sourceEncoding);
		try {
			final Writer writer = new OutputStreamWriter(new FileOutputStream(target), targetEncoding);
			try {
				final char[] buffer = new char[8192];
				for (int count; (count = reader.read(buffer)) >= 0; )
					writer.write(buffer, 0, count);
			}
			finally {
				writer.close();
			}
		}
		finally {
			reader.close();
		}
	}

	/** Writes the text in UTF-8, replacing the file. */
	public static void writeFile(@NotNull final File file, @NotNull final String text) throws IOException
	{
		final Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(text);
		}
		finally {
			writer.close();
		}
	}

	private static void writeStream(final InputStream input, final File target) throws IOException
	{
		createDirectories(target.getAbsoluteFile().getParentFile());
		final OutputStream output = new FileOutputStream(target);
		try {
			copyStream(input, output);
		}
		finally {
			output.close();
		}
	}

	/** Creates the directory with its missing parents. */
	public static void createDirectories(@Nullable final File directory) throws IOException
	{
		if (directory != null)
			Files.createDirectories(directory.toPath());
	}

	/** Deletes a file or an empty directory; a file that does not exist is no failure. */
	public static void delete(@NotNull final File file) throws IOException
	{
		Files.deleteIfExists(file.toPath());
	}

	/** The last name of a path, e.g. "b" of "/a/b/"; a root keeps its whole path. */
	@NotNull
	public static String getBaseName(@NotNull final String path)
	{
		String trimmed = path;
		while (trimmed.length() > 1 && (trimmed.endsWith("/") || trimmed.endsWith(File.separator)))
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		final int index = Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf(File.separatorChar));
		final String name = trimmed.substring(index + 1);
		return name.length() > 0 ? name : path;
	}

	/** A path typed by the user with "~" expanded to the home directory and separators unified. */
	@NotNull
	public static String normalize(@NotNull final String path)
	{
		String result = path.trim();
		if (result.equals("~") || result.startsWith("~/") || result.startsWith("~" + File.separator))
			result = System.getProperty("user.home") + result.substring(1);
		return result.replace('/', File.separatorChar);
	}

	public static boolean isDirectory(@NotNull final File file)
	{
		return file.isDirectory();
	}

	public static boolean isHidden(@NotNull final File file)
	{
		return file.isHidden();
	}

	public static boolean isLink(@NotNull final File file)
	{
		return Files.isSymbolicLink(file.toPath());
	}

	/** True for a directory without any entries. */
	public static boolean isEmptyDirectory(@NotNull final File file)
	{
		final String[] names = file.list();
		return names != null && names.length == 0;
	}

	/** True if both denote the same file; a failure to tell is logged and counts as different. */
	public static boolean isSameFile(@NotNull final File file1, @NotNull final File file2, @NotNull final Logger2 log)
	{
		try {
			return file1.exists() && file2.exists() && Files.isSameFile(file1.toPath(), file2.toPath());
		}
		catch (IOException e) {
			log.debug(e.getMessage(), e);
			return false;
		}
	}

	/** The entries of a directory in name order; none for no directory. */
	@NotNull
	public static List<File> listFiles(@Nullable final File directory)
	{
		final File[] files = directory != null ? directory.listFiles() : null;
		if (files == null)
			return Collections.emptyList();
		final List<File> list = new ArrayList<File>(Arrays.asList(files));
		Collections.sort(list);
		return list;
	}

	/** The files below a directory; with recursive, those of all subdirectories as well. */
	@NotNull
	public static List<File> listFiles(@Nullable final File directory, final boolean recursive)
	{
		final List<File> result = new ArrayList<File>();
		for (final File file : listFiles(directory)) {
			if (recursive && file.isDirectory() && !Files.isSymbolicLink(file.toPath()))
				result.addAll(listFiles(file, true));
			else
				result.add(file);
		}
		return result;
	}

	@NotNull
	public static List<File> listChildren(@Nullable final File directory)
	{
		return listFiles(directory);
	}

	@NotNull
	public static List<File> listEntries(@Nullable final File directory)
	{
		return listFiles(directory);
	}
}
