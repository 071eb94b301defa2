/*
 * Fixed English header texts for the commit table columns, one static getter per column; the
 * column classes pass these to their superclass constructors.
 */
package norterex;

public final class ColumnNames {
	public static String getShaIdHeader() {
		return "SHA ID";
	}

	public static String getAuthorHeader() {
		return "Author";
	}

	public static String getAuthorEmailHeader() {
		return "Author (Email)";
	}

	public static String getDateHeader() {
		return "Date";
	}

	public static String getCommitterHeader() {
		return "Committer";
	}

	public static String getCommitterEmailHeader() {
		return "Committer (Email)";
	}

	public static String getCommitDateHeader() {
		return "Commit Date";
	}

	public static String getMessageHeader() {
		return "Message";
	}

	public static String getSvnRevHeader() {
		return "SVN Rev.";
	}
}
