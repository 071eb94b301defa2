/*
 * Compares blob ids from EolConverter2.hashFile with the ids the git command line prints for the
 * same files, in a repository made fresh for the test. Each autocrlf mode is checked against the
 * git call that hashes the same way, and a last case passes an id that is already committed. The
 * git helper runs git in the working tree and returns its trimmed standard output, failing the
 * test on a nonzero exit.
 */
package norterex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EolConverterTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void blobIdsAgreeWithGitForEachAutoCrlfMode() throws Exception {
		final File work = temp.newFolder("repo");
		final Repository repository = Git.init().setDirectory(work).call().getRepository();
		final EolConverter2 converter = new EolConverter2(repository, true);
		final File crlf = write(work, "crlf.txt", "a\r\nb\r\n".getBytes(StandardCharsets.US_ASCII));
		final File binary = write(work, "data.bin", new byte[] {'a', '\r', '\n', 0, 'b'});

		// With core.autocrlf=true git turns CRLF into LF before hashing, so mode TRUE must give
		// the id of the normalized content.
		assertEquals(git(work, "-c", "core.autocrlf=true", "hash-object", "crlf.txt"), converter.hashFile(crlf, null, AutoCrlfMode.TRUE, null).name());
		// --no-filters hashes the raw bytes, which mode FALSE must match.
		assertEquals(git(work, "hash-object", "--no-filters", "crlf.txt"), converter.hashFile(crlf, null, AutoCrlfMode.FALSE, null).name());
		// The zero byte makes git treat the file as binary and keep its CRLF, and hashFile must
		// agree with that.
		assertEquals(git(work, "-c", "core.autocrlf=true", "hash-object", "data.bin"), converter.hashFile(binary, null, AutoCrlfMode.TRUE, null).name());

		// a file committed with CRLF keeps them, so it does not show as modified
		final ObjectInserter inserter = repository.newObjectInserter();
		final ObjectId committed = inserter.insert(Constants.OBJ_BLOB, Files.readAllBytes(crlf.toPath()));
		inserter.flush();
		inserter.release();
		// Given the id of the raw CRLF blob as the committed one, mode AUTO must hash to that id
		// rather than to the normalized content.
		assertEquals(committed, converter.hashFile(crlf, committed, AutoCrlfMode.AUTO, null));
		repository.close();
	}

	private static File write(File dir, String name, byte[] content) throws Exception {
		final File file = new File(dir, name);
		Files.write(file.toPath(), content);
		return file;
	}

	private static String git(File dir, String... args) throws Exception {
		final String[] command = new String[args.length + 1];
		command[0] = "git";
		System.arraycopy(args, 0, command, 1, args.length);
		final Process process = new ProcessBuilder(command).directory(dir).start();
		// All of standard output is read before waitFor, so the process cannot stall on a full
		// pipe while the test waits.
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		assertEquals(0, process.waitFor());
		return output;
	}
}
