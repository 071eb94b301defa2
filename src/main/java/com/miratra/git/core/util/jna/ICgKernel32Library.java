package com.miratra.git.core.util.jna;

import com.sun.jna.Library;

/**
 * The Windows Kernel32 library, loaded to tell whether native calls are available.
 */
public interface ICgKernel32Library extends Library {
}
