/*
 * Splits a trimmed label into candidate multi-line layouts by choosing which delimiter positions
 * become line breaks, and keeps the narrowest candidate for each break count. init must run first.
 * It locates every delimiter and enumerates each non-empty break pattern as a binary counter. It
 * then calls rank, which filters candidates by the last-word and separate-line rules and measures
 * width as the longest line in characters. getLabel reads the results; a label with no delimiters
 * yields no entries.
 */
package oracle.charts.internal;

import java.util.Vector;

public final class SliceLabelBreak
{  

	// Test
	boolean test = false;

	// Input
	String pieLabel;
	/**
	 * When non-empty, a candidate is rejected if any of its lines still holds a delimiter together
	 * with one of these characters; init overwrites this value.
	 */
	String SeparateLineChars = "";

	// Output
	Vector[] SliceLabelPermutations;
	/**
	 * Entry k holds the narrowest accepted candidate with k+1 breaks, so k+2 lines, or null when
	 * no candidate qualified.
	 */
	Vector[] SliceLabelBest;
	/**
	 * Index into SliceLabelPermutations of each chosen entry, or -1 when none was chosen.
	 */
	int[] labelBlockWidthIndex;

	public SliceLabelBreak(String label)
	{
		pieLabel = label.trim();	
	}

	int numDelimiters = 0;
	int numPermutations = 0;

	/**
	 * Valid only after init; index k returns the layout with k+2 lines, or null, and throws when
	 * index is not below getNumDelimiters.
	 */
	public Vector getLabel(int index)
	{
		return SliceLabelBest[index];
	}

	public int getNumDelimiters()
	{
		return numDelimiters;
	}

	void setLabel(String label)
	{
		pieLabel = label.trim();
	}

	public void setDelimiters(char[] delimiters)
	{
		Delimiters = delimiters;
	}

	/**
	 * Change this through setDelimiters before init, because init computes the delimiter positions
	 * from it.
	 */
	char[] Delimiters = {' '};
	/**
	 * Label positions of all delimiter occurrences in merged order; bit j of the counter in init
	 * refers to entry j.
	 */
	int[] indexOfDelimiters;

	/**
	 * Works in two passes. The first counts occurrences of every delimiter character to size
	 * indexOfDelimiters. The second merges the per-character positions by repeatedly taking the
	 * smallest pending cursor below 1000 and advancing that character's cursor past it. Returns 0
	 * early, leaving indexOfDelimiters untouched.
	 */
	int countDelimiters()
	{
		int numDelimiters = 0;
		int k = 0;
		int delimiterIndex;
		for(delimiterIndex = 0; delimiterIndex < Delimiters.length; delimiterIndex++)
		{
			k = 0;
			while(k != -1)
			{
				k = pieLabel.indexOf(Delimiters[delimiterIndex], k);
				if(k != -1)
				{
					numDelimiters++;
					k += 1;
				}
			}
		}	  
		if(numDelimiters == 0)
		  return numDelimiters;
	
		indexOfDelimiters = new int[numDelimiters];
		numDelimiters = 0;

		int[] kIndex =  new int[Delimiters.length];
		for(delimiterIndex = 0; delimiterIndex < Delimiters.length; delimiterIndex++)
		{
			kIndex[delimiterIndex] = 0;
		}

		for(delimiterIndex = 0; delimiterIndex < Delimiters.length; delimiterIndex++)
		{
			kIndex[delimiterIndex] = pieLabel.indexOf(Delimiters[delimiterIndex], kIndex[delimiterIndex]);
		}

		// Merge the delimiter positions in ascending order
		while(true)
		{
			int smallestIndex = 1000;
			int smallestDelimiter = -1;
			for(delimiterIndex = 0; delimiterIndex < Delimiters.length; delimiterIndex++)
			{
				if(kIndex[delimiterIndex] != -1 && kIndex[delimiterIndex] < smallestIndex)
				{
					smallestIndex = kIndex[delimiterIndex];
					smallestDelimiter = delimiterIndex;
				}
			}

			// No cursor was picked in this round, so the merge is finished.
			if(smallestDelimiter == -1)
				break;

			indexOfDelimiters[numDelimiters] = smallestIndex;
			kIndex[smallestDelimiter] = pieLabel.indexOf(Delimiters[smallestDelimiter], smallestIndex+1);
			numDelimiters++;
		}

		return numDelimiters;

	}

	boolean lastWordNewline = false;

	/**
	 * Must be called before init to have any effect, since rank runs inside init.
	 */
	public void setLastWordNewline()
	{
		lastWordNewline = true;
	}

	void rank()
	{
		// For each break count, keeps the first candidate with the strictly smallest width; a
		// later candidate of equal width does not replace it.
		labelBlockWidthIndex = new int[numDelimiters];
		int [] minBlockWidth = new int[numDelimiters];

		int i;  
		int index;
		for(i = 0; i < numDelimiters; i++)
		{
			minBlockWidth[i] = Integer.MAX_VALUE;
			labelBlockWidthIndex[i] = -1;
		}

		if(test)
			System.out.println("numPerm " + numPermutations);

		for(i = 0; i < numPermutations-1; i++)
		{
			if(test)
			{
				System.out.println("i = " + i);
				dump(i);
			}

			// With the last-word rule set, only even i is considered; without it, every candidate
			// is considered.
			if(lastWordNewline && isLastWordNewline(i) || !lastWordNewline)
			{
				if(isSpecialCharCompliant(SliceLabelPermutations[i]))
				{
					// -2 since there are actually this many user possible newlines and this index is more natural to count from
					index = SliceLabelPermutations[i].size()-2;
				
					// Get width of a phrase
					int phraseWidth = getWidth(SliceLabelPermutations[i]);
					// A candidate with b breaks has b+1 lines, so the index b-1 ranges from 0 to
					// numDelimiters-1.
					if(phraseWidth < minBlockWidth[index])
					{
						labelBlockWidthIndex[index] = i;
						minBlockWidth[index] = phraseWidth;
					}
				}
				else
				{
					if(test)
						System.out.println("Not Compliant");
				}
			}
		}

		// Assign the narrowest permutation for each number of line breaks
		for(i = 0; i < numDelimiters; i++)
		{
			if(labelBlockWidthIndex[i] > -1)
			{
				SliceLabelBest[i] = SliceLabelPermutations[labelBlockWidthIndex[i]];

				if(test)
					System.out.println("assign " + labelBlockWidthIndex[i]);
				if(test)
					System.out.println("assign " + SliceLabelBest[i]);
			}
			else
			{
				SliceLabelBest[i] = null;
			}
		}
	}

	//Used only for lastWordNewline
	boolean isLastWordNewline(int counter) 
	{
		// Candidate i came from counter value i+1, so an even i means an odd counter. Its last bit
		// breaks at the final delimiter, leaving the last word alone on a line. With two
		// delimiters, i=0 is counter 01 and i=2 is counter 11.
		if(counter%2 == 0)
			return true;
		else
			return false;
	}
		
	/**
	 * Width is the character count of the longest line, so ["Net","Sales Q1"] gives 8.
	 */
	int getWidth(Vector phrase)
	{
		int maxStringLength = 0;
		for(int i = 0; i < phrase.size(); i++)
		{
			String word = (String) phrase.elementAt(i);
			if(word.length() > maxStringLength)
			{
				maxStringLength = word.length();
			}
		}
		return maxStringLength;
	}

	/**
	 * Only lines that still contain a delimiter are tested, so a separate-line character alone on
	 * its own line passes.
	 */
	boolean isSpecialCharCompliant(Vector phrase)
	{
		if(SeparateLineChars.length() == 0)
			return true;

		int maxStringLength = 0;
		for(int i = 0; i < phrase.size(); i++)
		{
			String word = (String) phrase.elementAt(i);
			if(containsDelimiters(word))
			{
				for(int j=0; j<SeparateLineChars.length(); j++)
				{
					if(word.indexOf(SeparateLineChars.charAt(j)) > -1)
					  return false;
				}
			}
		}
		return true;
	}

	private boolean containsDelimiters(String text)
	{
		for(int delimiterIndex = 0; delimiterIndex<Delimiters.length; delimiterIndex++)
		{
			if(text.indexOf(Delimiters[delimiterIndex]) > -1)
			  return true;
		}
		return false;

	}
		
	/**
	 * Index 0 is the most significant digit. The carry moves left only while the digit to its
	 * right has just wrapped to 0, so 011 becomes 100 and 111 wraps to 000.
	 */
	void increment(int[] counter)
	{
		// Performs binary addition
		int digits = counter.length;
		if(counter.length == 0)
		{
			return;
		}
		else
		{
			int last_digit = digits - 1;
			counter[last_digit] = (counter[last_digit] + 1) % 2;
			for(int i = last_digit - 1; i >= 0; i--)
			{
				if(counter[i+1] == 0)
				{
					counter[i] = (counter[i]+1) % 2;
				}
				else
				{
					return;
				}
			}
		}
	}
	
	void printCounter(int[] counter)
	{
		System.out.print("Counter [");
		for(int i = 0; i < counter.length; i++)
		{
			System.out.print(counter[i]);
		}
		System.out.println("]");
	}

	public void printBestSliceLabel()
	{
		System.out.println("Best Slice Label: ");
		for(int i = 0; i < labelBlockWidthIndex.length; i++)
		{
			System.out.print("(" + (i+2) + ", " + labelBlockWidthIndex[i] + ")");
		}
		System.out.println("");			
	}

	public void dump(int index) 
	{
		for(int i = 0; i < SliceLabelPermutations[index].size(); i++)
		{
			String s = (String) SliceLabelPermutations[index].elementAt(i);
			System.out.println(s);
		}		
		System.out.println();
	}

	/**
	 * Example with "Net Sales Q1" and spaces at 3 and 9: i=0 is counter 01 and gives ["Net
	 * Sales","Q1"], i=1 is 10 and gives ["Net","Sales Q1"], and i=2 is 11 and gives
	 * ["Net","Sales","Q1"].
	 */
	public void init(String SeparateLineChars)
	{
		this.SeparateLineChars = SeparateLineChars;
		numDelimiters = countDelimiters();
		int[] counter  = new int[numDelimiters];
		int i;
		for(i = 0; i < numDelimiters; i++)
		{
			counter[i] = 0;
		}
		// Because increment runs before each build, the all-zero pattern with no break is never
		// produced; only 2^n-1 entries are built and the last slot stays null.
		numPermutations = (int) Math .pow(2, numDelimiters);
		SliceLabelPermutations = new Vector[numPermutations];	
		SliceLabelBest = new Vector[numDelimiters];
		for(i = 0; i < numPermutations-1; i++) 
		{
			SliceLabelPermutations[i] = new Vector();
			increment(counter);

			int digits = counter.length;
			int lastIndex = 0;
			for(int j = 0; j< digits; j++)
			{
				// A set bit means a line break at this delimiter
				if(counter[j] == 1)
				{
					// Each line runs through its delimiter, and trim drops that delimiter when it
					// is whitespace; the remainder added after the loop is not trimmed.
					String word = new String(pieLabel.substring(lastIndex, indexOfDelimiters[j]+1));
					word = word.trim();
					SliceLabelPermutations[i].addElement(word);
					lastIndex = indexOfDelimiters[j] + 1;
				}			
			}
			SliceLabelPermutations[i].addElement(new String(pieLabel.substring(lastIndex)));	
		}
		rank();
	}
}
