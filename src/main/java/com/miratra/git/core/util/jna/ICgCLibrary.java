package com.miratra.git.core.util.jna;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

/**
 * The C library functions used for file types, permissions and symbolic links. A stat buffer is
 * passed as native memory and read at the platform's offsets.
 */
public interface ICgCLibrary extends Library {

	/** lstat of macOS, BSD and Solaris. */
	int lstat(String path, Pointer statBuffer);

	/** lstat of glibc, with the version of the stat structure first. */
	int __lxstat64(int version, String path, Pointer statBuffer);

	int readlink(String path, Pointer buffer, int size);

	int chmod(String path, int mode);

	int symlink(String target, String linkPath);

	int getuid();

	int getgid();
}
