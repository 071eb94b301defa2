package com.miratra.git.core.util.jna;

import com.sun.jna.Library;

/**
 * The Windows Shell32 library, loaded to tell whether native calls are available.
 */
public interface ICgWin32Library extends Library {
}
