package com.miratra.git.core.util.jna;

import com.sun.jna.Memory;

import java.io.File;

import norterex.FileKind2;
import norterex.Logger2;
import norterex.LoggerFactory;
import norterex.Platform;

/**
 * Provides access to native file operations.
 */
class NativeFileOps {


    /**
     * One 1 KiB native buffer shared by all operations; every use holds its monitor, so it holds a
     * single stat or readlink result at a time. It is null if allocation failed, and then every
     * operation returns null or false.
     */
    private static final Memory sharedMemory = allocateBuffer();

	private static final Logger2 log = LoggerFactory.getLogger( "norterex.core.fileutil" );
	private static boolean reported = false;

	public static FileKind2 getFileType(File path) {
		if ( path == null || sharedMemory == null ) {
            if ( log.isTraceEnabled() ) {
                log.trace( "  File or shared memory == null" );
            }
			return null;
		}
		String pathString = path.getAbsolutePath();
		// A trailing slash is removed so lstat inspects the entry itself; a path of just "/" is
		// left as it is.
		if ( pathString.endsWith( "/" ) && pathString.length() > 1 ) {
			pathString = pathString.substring( 0, pathString.length() - 1 );
		}
		try {
			ICgCLibrary lib = JnaSupport.getCLibrary();
			if ( lib == null ) {
                if ( log.isTraceEnabled() ) {
                    log.trace("  cLibrary == null");
                }
				return null;
			}
			synchronized ( sharedMemory ) {
				sharedMemory.clear();
				int res;
				// macOS, BSD and Solaris call lstat directly; elsewhere __lxstat64 is used, which
				// takes a leading version argument.
				if ( Platform.isMacOs() || Platform.isBsd() || Platform.isSolaris() ) {
					// Every native call holds the library's monitor, so no two calls through this
					// class run at the same time.
					synchronized ( lib ) {
						res = lib.lstat( pathString, sharedMemory );
					}
				} else {
					synchronized ( lib ) {
						res = lib.__lxstat64( 0, pathString, sharedMemory );
					}
				}
				// If stat fails but Java still sees the path, the type is unknown (null); only a
				// path Java cannot find either is reported as NONE.
				if ( res < 0 ) {
                    if ( log.isTraceEnabled() ) {
                        log.trace( "  rc = " + res );
                    }
					if ( path.exists() || path.isDirectory() || path.isFile() ) {
                       if ( log.isTraceEnabled() ) {
                            log.trace( "  file exists" );
                        }
						return null;
					}
                    if ( log.isTraceEnabled() ) {
                        log.trace("  no type");
                    }
					return FileKind2.NONE;
				}
				int mode;
				if ( Platform.isMacOs() || Platform.isBsd() || Platform.isSolaris() ) {
					// The mode is read as 16 bits on these platforms and as 32 bits elsewhere.
					mode = sharedMemory.getShort( getModeOffset() );
				} else {
					mode = sharedMemory.getInt( getModeOffset() );
				}
                if ( log.isTraceEnabled() ) {
                    log.trace("  mode = " + mode);
                }
				// The file type bits decide the kind: 0xA000 symlink, 0x4000 directory, 0x8000
				// regular file. For example, mode 0x81A4 (0100644) masks to 0x8000, a file.
				int type = mode & 0xF000;
				if ( type == 0xA000 ) {
					return FileKind2.SYMLINK;
				}
				if ( type == 0x4000 ) {
					return FileKind2.DIR;
				}
				if ( type == 0x8000 ) {
					return FileKind2.FILE;
				}
				// Any other type, such as a device, FIFO or socket, is unknown if the path exists.
				if ( path.exists() || path.isDirectory() || path.isFile() ) {
                    if ( log.isTraceEnabled() ) {
                        log.trace("  file exists.");
                    }
					return null;
				}
                if ( log.isTraceEnabled() ) {
                    log.trace("  no type.");
                }
				return FileKind2.NONE;
			}
		} catch ( Throwable t ) {
			logError( t );
			return null;
		}
	}

	public static Boolean canExecute(File path) {
		if ( path == null || sharedMemory == null ) {
			return null;
		}
		String pathString = path.getAbsolutePath();
		if ( pathString.endsWith( "/" ) && pathString.length() > 1 ) {
			pathString = pathString.substring( 0, pathString.length() - 1 );
		}
		try {
			ICgCLibrary lib = JnaSupport.getCLibrary();
			if ( lib == null ) {
				return null;
			}
			synchronized ( sharedMemory ) {
				sharedMemory.clear();
				int res;
				if ( Platform.isMacOs() || Platform.isBsd() || Platform.isSolaris() ) {
					synchronized ( lib ) {
						res = lib.lstat( pathString, sharedMemory );
					}
				} else {
					synchronized ( lib ) {
						res = lib.__lxstat64( 0, pathString, sharedMemory );
					}
				}
				if ( res < 0 ) {
					return null;
				}
				int mode = sharedMemory.getInt( getModeOffset() );
				int uid = sharedMemory.getInt( getUidOffset() );
				int gid = sharedMemory.getInt( getGidOffset() );

				// Only the nine permission bits are kept, and a single class is checked: the owner
				// bit if the uid matches, else the group bit if the gid matches, else the other
				// bit. For example, mode 0754 with a matching gid tests 0010 and gives true.
				mode = mode & 0x1FF;
				boolean canExecute;
				if ( JnaSupport.getUid() == uid ) {
					canExecute = ( mode & 0100 ) != 0;
				} else if ( JnaSupport.getGid() == gid ) {
					canExecute = ( mode & 0010 ) != 0;
				} else {
					canExecute = ( mode & 0001 ) != 0;
				}
				return canExecute;
			}
		} catch ( Throwable t ) {
			logError( t );
			return null;
		}
	}

	public static String readLink(File link) {
		if ( link == null || sharedMemory == null ) {
			return null;
		}
		String pathString = link.getAbsolutePath();
		if ( pathString.endsWith( "/" ) && pathString.length() > 1 ) {
			pathString = pathString.substring( 0, pathString.length() - 1 );
		}
		try {
			ICgCLibrary lib = JnaSupport.getCLibrary();
			if ( lib == null ) {
				return null;
			}
			synchronized ( sharedMemory ) {
				sharedMemory.clear();
				int res;
				synchronized ( lib ) {
					// readlink writes at most 1024 bytes, the size of the buffer, and does not
					// append a NUL, so only the returned count of bytes is copied. A result of 0
					// or less gives null.
					res = lib.readlink( pathString, sharedMemory, 1024 );
				}
				if ( res <= 0 ) {
					return null;
				}
				int strLen = res;
				byte[] buffer = new byte[strLen];
				sharedMemory.read( 0, buffer, 0, strLen );
				String ret;
				// On macOS the bytes are decoded as UTF-8; on other platforms the JVM default
				// charset is used.
				if ( Platform.isMacOs() ) {
					ret = new String( buffer, 0, strLen, "UTF-8" );
				} else {
					ret = new String( buffer, 0, strLen );
				}
				return ret;
			}
		} catch ( Throwable t ) {
			logError( t );
			return null;
		}
	}

	public static boolean setExecutable(File path, boolean executable) {
		if ( path == null || sharedMemory == null ) {
			return false;
		}
		String pathString = path.getAbsolutePath();
		if ( pathString.endsWith( "/" ) && pathString.length() > 1 ) {
			pathString = pathString.substring( 0, pathString.length() - 1 );
		}
		try {
			ICgCLibrary lib = JnaSupport.getCLibrary();
			if ( lib == null ) {
				return false;
			}
			synchronized ( sharedMemory ) {
				sharedMemory.clear();
				int res;
				if ( Platform.isMacOs() || Platform.isBsd() || Platform.isSolaris() ) {
					synchronized ( lib ) {
						res = lib.lstat( pathString, sharedMemory );
					}
				} else {
					synchronized ( lib ) {
						res = lib.__lxstat64( 0, pathString, sharedMemory );
					}
				}
				if ( res < 0 ) {
					return false;
				}
				// Each read bit enables the matching execute bit. For example, 0644 requests 0111,
				// so setting gives 0755 and clearing gives 0644. With no read bit the mode is left
				// unchanged and false is returned.
				int mode = sharedMemory.getInt( getModeOffset() ) & 0x1FF;
				int requestedMode = 0;
				if ( ( mode & 0400 ) != 0 ) {
					requestedMode = requestedMode | 0100;
				}
				if ( ( mode & 0040 ) != 0 ) {
					requestedMode = requestedMode | 0010;
				}
				if ( ( mode & 0004 ) != 0 ) {
					requestedMode = requestedMode | 0001;
				}
				if ( requestedMode == 0 ) {
					return false;
				}
				synchronized ( lib ) {
					if ( executable ) {
						mode = mode | requestedMode;
					} else {
						mode = mode & ~requestedMode;
					}
					// chmod gets only the nine permission bits, so setuid, setgid and sticky bits
					// of the old mode are not kept.
					int result = lib.chmod( pathString, mode );
					return result >= 0;
				}
			}
		} catch ( Throwable t ) {
			logError( t );
			return false;
		}
	}

	public static boolean createSymlink(File link, String origin) {
		if ( link == null || origin == null || sharedMemory == null ) {
			return false;
		}
		String pathString = link.getAbsolutePath();
		if ( pathString.endsWith( "/" ) && pathString.length() > 1 ) {
			pathString = pathString.substring( 0, pathString.length() - 1 );
		}
		try {
			ICgCLibrary lib = JnaSupport.getCLibrary();
			if ( lib == null ) {
				return false;
			}
			synchronized ( lib ) {
				// symlink takes the target first; origin is stored in the link exactly as given.
				int res = lib.symlink( origin, pathString );
				return res >= 0;
			}
		} catch ( Throwable t ) {
			logError( t );
			return false;
		}
	}

	private static Memory allocateBuffer() {
		Memory mem;
		try {
			mem = new Memory( 1 * 1024 );
		} catch ( Throwable t ) {
			mem = null;
		}
		return mem;
	}

	/**
	 * Byte offset of the mode field in the stat buffer for each platform and word size. The uid
	 * and gid follow it; on 64-bit Linux that is mode 24, uid 28, gid 32.
	 */
	private static int getModeOffset() {
		if ( Platform.isLinux() && Platform.is64Bit() ) {
			return 24;
		} else if ( Platform.isLinux() && !Platform.is64Bit() ) {
			return 16;
		} else if ( Platform.isMacOs() ) {
			return 8;
		} else if ( Platform.isSolaris() ) {
			return 20;
		} else if ( Platform.isBsd() ) {
			return 8;
		} else {
			return 16;
		}
	}

	private static int getUidOffset() {
		int offset = getModeOffset();
		if ( Platform.isLinux() && Platform.is64Bit() ) {
			return offset + 4;
		} else if ( Platform.isLinux() && !Platform.is64Bit() ) {
			return offset + 8;
		} else if ( Platform.isMacOs() ) {
			return offset + 4;
		} else if ( Platform.isSolaris() ) {
			return offset + 8;
		} else if ( Platform.isBsd() ) {
			return offset + 4;
		} else {
			return offset + 8;
		}
	}

	private static int getGidOffset() {
		return getUidOffset() + 4;
	}

	/**
	 * Ensures that a JNA error is only logged on error level once, and
	 * all following errors only on trace level.
	 *
	 * @param t
	 *          any throwable to report
	 */
	private static void logError(Throwable t) {
		if ( reported == false ) {
			reported = true;
			log.error( t.getMessage(), t );
		} else {
			if ( log.isTraceEnabled() ) {
				log.trace( t.getMessage(), t );
			}
		}
	}



}
