/*
 * Splits a component text into words at spaces and hyphens, keeping each as a SortKey with its
 * start offset, and moves words that do not start with a letter to the end. MnemonicAssigner sorts
 * these words and tries them in order, and the subclasses store the chosen key and offset on the
 * component.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** A component text to which a mnemonic key shall be assigned. */
abstract class MnemonicTarget
{
	public MnemonicTarget(String text)
	{
		// Empty text fails the check; the create methods pass only non-blank text.
		Assertions.check(text.length() > 0);
		int rank = 0;
		int position = 0;
		// For example, SAVE AS yields SAVE at 0 and AS at 5; adjacent separators give no empty
		// word, because rank is then not below position.
		do
		{
			if(!isSeparator(text.charAt(position)))
			{
				++position;
				if(position < text.length())
					continue;
			}
			if(rank < position)
			{
				String word = text.substring(rank, position);
				this.words.add(new SortKey(word, rank));
			}
			++position;
			rank = position;
		}
		while(position < text.length());
		filterWords();
	}

	public abstract void setMnemonic(char c, int rank);

	public abstract int getMnemonic();

	@Override
	public String toString()
	{
		StringBuilder ret = new StringBuilder();
		for(Iterator wordsx = this.words.iterator(); wordsx.hasNext();)
		{
			SortKey word = (SortKey)wordsx.next();
			if(ret.length() > 0)
				ret.append(", ");
			ret.append('(');
			ret.append(word);
			ret.append(')');
		}
		return ret.toString();
	}

	public final List getWords()
	{
		// The list is read-only to callers; sortWords is the only way to reorder it.
		return Collections.unmodifiableList(this.words);
	}

	public final void sortWords(Comparator comparer)
	{
		Collections.sort(this.words, comparer);
	}

	/** Removes the word "AND" and moves the words that do not start with a letter behind the others. */
	private void filterWords()
	{
		// Words that start with a letter stay in place; the others are collected and appended in
		// their original order.
		List first = new ArrayList(this.words.size());
		for(Iterator wordsx = this.words.iterator(); wordsx.hasNext();)
		{
			SortKey entry = (SortKey)wordsx.next();
			if(entry.isStartsWithLetter())
				continue;
			if(isAndWord(entry.getText()))
			{
				wordsx.remove();
				continue;
			}
			first.add(entry);
			wordsx.remove();
		}
		this.words.addAll(first);
	}

	private static boolean isSeparator(char c)
	{
		if(c == ' ')
			return true;
		else if(c == '-')
			return true;
		return false;
	}

	private boolean isAndWord(String word)
	{
		return "AND".equals(word);
	}

	private final List words = new ArrayList(3);

}
