package norterex;

/**
 * What an update offer links to: a web page to read, a download of a new version, or a download
 * of a new major release.
 */
enum UpdateKind {
	WEBPAGE, DOWNLOAD, MAJOR
}
