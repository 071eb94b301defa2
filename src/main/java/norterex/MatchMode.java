package norterex;

/**
 * How a search query matches a text. DEFAULT: every word of the query occurs in the text,
 * ignoring case. CASE_SENSITIVE: the same, with case. WHOLE_TEXT: the whole query occurs as it is,
 * ignoring case.
 */
public enum MatchMode {
	DEFAULT,
	CASE_SENSITIVE,
	WHOLE_TEXT
}
