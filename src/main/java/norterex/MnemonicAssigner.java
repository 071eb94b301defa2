/*
 * Collects buttons and labels as MnemonicTargets: those that already have a mnemonic reserve their
 * key, the others wait in items. assignMnemonics sorts each waiting item's words so that words
 * shared by fewer items come first, gives each item the first free key character, and then runs
 * the children with the parent's keys. A root assigner reassigns on every add; children are
 * assigned only through their parent, and nothing is assigned where there is a global menu bar.
 */
package norterex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/** Assigns unique mnemonic keys to menu items and buttons. */
public final class MnemonicAssigner
{
	public static MnemonicAssigner create()
	{
		return new MnemonicAssigner(false, false);
	}

	/** Version with autoassignment. */
	public static MnemonicAssigner createRoot()
	{
		return new MnemonicAssigner(true, false);
	}

	private MnemonicAssigner(boolean root, boolean child)
	{
		this.isRoot = root;
		this.isChild = child;
	}

	public AbstractButton addButton(AbstractButton button)
	{
		if(button == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		addEntry(ButtonMnemonic.create(button));
		return button;
	}

	public void addLabel(JLabel label)
	{
		if(label == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		addEntry(LabelMnemonic.create(label));
	}

	public MnemonicAssigner createChild()
	{
		// Only a non-root assigner may have children.
		Assertions.check(!this.isRoot);
		MnemonicAssigner child = new MnemonicAssigner(false, true);
		this.children.add(child);
		return child;
	}

	/** Assures that each added component has a unique mnemonic key.
	 * Must not be invoked on a child assigner. */
	public void assignMnemonics()
	{
		// A child learns the parent's keys only inside the parent's run, so calling it directly
		// throws.
		if(this.isChild)
			throw new AssertionFailure("will be invoked by the parent");
		if(Platform.hasGlobalMenuBar())
			return;
		assignRecursive();
	}

	private void assignRecursive()
	{
		sortEntries();

		// Repeats passes until a pass removes no item; on an empty list no pass runs, and items
		// that find no free key stay in items.
		for(int countBefore = 0, countAfter = this.items.size(); countAfter != countBefore; countBefore = countAfter, countAfter = this.items.size())
		{
			for(Iterator products = this.items.iterator(); products.hasNext();)
			{
				MnemonicTarget item = (MnemonicTarget)products.next();
				Character removedKey = pickKey(item, this.usedKeys);
				if(removedKey != null)
				{
					this.usedKeys.add(removedKey);
					products.remove();
				}
			}
		}

		for(Iterator itChildren = this.children.iterator(); itChildren.hasNext(); /**/)
		{
			MnemonicAssigner child = (MnemonicAssigner)itChildren.next();
			// (the child must know the keys used by the parent)
			child.usedKeys.addAll(this.usedKeys);
			child.assignRecursive();
		}
	}

	private void addEntry(MnemonicTarget item)
	{
		if(item == null)
			return;
		// A positive mnemonic reserves its key, and the item is not queued.
		int key = item.getMnemonic();
		if(key > 0)
			this.usedKeys.add(new Character((char)key));
		else
			this.items.add(item);
		if(this.isRoot)
			assignMnemonics();
	}

	private void sortEntries()
	{
		Map counts = countWords();
		Comparator comparer = new MnemonicComparator(this, counts);
		for(Iterator products = this.items.iterator(); products.hasNext();)
		{
			MnemonicTarget entry = (MnemonicTarget)products.next();
			entry.sortWords(comparer);
		}
	}

	/** Counts how often a certain word is used. */
	private Map countWords()
	{
		// Counts are kept per word text over all waiting items; for example, FILE in two items
		// maps to a Counter of 2.
		Map ret = Maps.newMap();
		for(Iterator childrenx = this.items.iterator(); childrenx.hasNext();)
		{
			MnemonicTarget entry = (MnemonicTarget)childrenx.next();
			for(Iterator grandchildrenx = entry.getWords().iterator(); grandchildrenx.hasNext();)
			{
				SortKey word = (SortKey)grandchildrenx.next();
				String key = word.getText();
				Counter previous = (Counter)ret.get(key);
				if(previous != null)
				{
					previous.increment();
				}
				else
				{
					previous = new Counter(1);
					ret.put(key, previous);
				}
			}
		}
		return ret;
	}

	private Character pickKey(MnemonicTarget item, Set takenKeys)
	{
		// Scans letter position by letter position across the words: the first letter of every
		// word, then the second letters, and so on. For example, with words SAVE at 0 and AS at 5
		// and S already taken, the result is A at index 5.
		List candidateWords = new ArrayList(item.getWords());
		for(int letterIndex = 0; candidateWords.size() > 0; ++letterIndex)
		{
			for(Iterator wordsx = candidateWords.iterator(); wordsx.hasNext();)
			{
				SortKey candidateWord = (SortKey)wordsx.next();
				String word = candidateWord.getText();
				if(letterIndex >= word.length())
				{
					wordsx.remove();
					continue;
				}
				char c = word.charAt(letterIndex);
				// A non-key character ends the scan of this position, and the loop moves on to the
				// next letter position.
				if(!isKeyChar(c))
					break;
				Character key = new Character(c);
				if(!takenKeys.contains(key))
				{
					// The rank is the word's start offset set by MnemonicTarget, so the index
					// points into the full text.
					int index = candidateWord.getRank() + letterIndex;
					item.setMnemonic(c, index);
					return key;
				}
			}
		}
		return null;
	}

	private static boolean isKeyChar(char c)
	{
		// Only digits, capitals A to Z and three umlaut capitals qualify, so lowercase letters
		// never become keys.
		if(c >= '0' && c <= '9')
			return true;
		else if(c >= 'A' && c <= 'Z')
			return true;
		else if(c == 'Ä' || c == 'Ö' || c == 'Ü')
			return true;
		return false;
	}

	private final boolean isChild;
	private final boolean isRoot;
	private final List items = new ArrayList();
	/** Keys already in use, as Characters. */
	private final Set usedKeys = new HashSet();
	private final List children = new ArrayList(2);

}
