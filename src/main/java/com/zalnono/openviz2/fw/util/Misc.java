package com.zalnono.openviz2.fw.util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 *	Miscellaneous utility functions.
 */

public class Misc {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 *	Test whether a given Object is an array, and if so, return the Class of its
	 *	component elements, otherwise return null.
	 *	@param obj	Object to test
	 *	@return
	 *		Class of component type of array, if obj is an array,
	 *		or null otherwise.
	 */
	public static Class getArrayComponentType(Object obj) {
		// if obj is null return now to avoid NPE
		if (obj == null)
			return null;

		// check whether obj is an array
		Class objClass = obj.getClass();
		if (!objClass.isArray())
			return null;

		// return component class
		return objClass.getComponentType();
	}

	/**
	 *	Return a String having uppercase first letter.
	 *	@param s	String whose first letter to convert to uppercase
	 *	@return
	 *		String with first letter being uppercase.
	 */
	public static final String firstCharToUpperCase(String s) {
		// s must be non-null and non-empty, since c[0] is read without a length check. Only the
		// first char changes; e.g. "width" gives "Width".
		char[] c = s.toCharArray();
		c[0] = Character.toUpperCase(c[0]);
		return new String(c);
	}

	/**
	 *	Return a String having lowercase first letter.
	 *	@param s	String whose first letter to convert to lowercase
	 *	@return
	 *		String with first letter being lowercase.
	 */
	public static final String firstCharToLowerCase(String s) {
		// Same precondition as firstCharToUpperCase: c[0] is read without a length check.
		char[] c = s.toCharArray();
		c[0] = Character.toLowerCase(c[0]);
		return new String(c);
	}

	/**
	 *	@param source    source string.
	 *	@param old       old substring to find.
	 *	@param replace   new string to replace in.
	 *	@return
	 *		source with occurrences of old replaced with new.
	 */
	public static final String replaceSubstring(
		String source,
		String old,
		String replace)
	{
		int fromIndex = 0;
		int lenOld = old.length();

		// With no match, source itself is returned and no buffer is built.
		int nextIndex = source.indexOf(old, fromIndex);
		if (nextIndex < 0)
			return source;

		int curIndex = nextIndex;
		StringBuffer sb = new StringBuffer(source.substring(0, curIndex));

		// Searching resumes after the end of each match, so matches never overlap: replacing "aa"
		// in "aaa" makes one replacement and keeps the final "a".
		while ((nextIndex = source.indexOf(old, curIndex)) > -1) {
			sb.append(source.substring(curIndex, nextIndex));
			sb.append(replace);
			curIndex = nextIndex + lenOld;
		}
		sb.append(source.substring(curIndex, source.length()));
		return sb.toString();
	}

	/**
	 *	Sort an array in place using the given comparator. You can pass an array
	 *	such as int[] or double[]; the comparator then receives Integer or Double
	 *	elements. For example, for sorting integers either of the two following
	 *	calls may be used:
	 *	<pre>
	 *		int[] values = {1, 5, 2, 4, 2};
	 *		Misc.sort(values, new IComparator() {
	 *			public int compare(Object o1, Object o2) {
	 *				return ((Integer) o1).compareTo(((Integer) o2));
	 *			}
	 *		});
	 *	</pre>
	 *	<pre>
	 *		int[] values = {1, 5, 2, 4, 2};
	 *		Misc.sort(values, new IComparator() {
	 *			public int compare(Object o1, Object o2) {
	 *				return ((Comparable) o1).compareTo(o2);
	 *			}
	 *		});
	 *	</pre>
	 *	@param	listOfArgs	Array to be sorted.
	 *	@param	comparer	Comparator used to order the elements.
	 */
	public final static void sort(Object listOfArgs, IComparator comparer) {

		// return immediately if there's no data to sort or
		// we can't dimension the temporary storage
		if (listOfArgs == null)
			return;
		if (comparer == null)
			return;
		int fullLength = 0;
		try {
			// Array.getLength throws IllegalArgumentException for a non-array, and the sort then
			// does nothing. Primitive arrays are handled because Array.get boxes each value and
			// Array.set unboxes it.
			fullLength = Array.getLength(listOfArgs);
		} catch (IllegalArgumentException e) {
			return;
		}
		if (fullLength < 1)
			return;

		// allocate temporary storage with same length and component type
		// as listOfArgs reserved for internal use during sorting process
		Object tempStorage =
			Array.newInstance(
				listOfArgs.getClass().getComponentType(),
				fullLength);

		// sort
		mergeSort(listOfArgs, 0, fullLength, tempStorage, comparer);

		return;
	}

	/**
	 *	Sort a section of an array using a merge sort.
	 *	@param listOfArgs Object to be sorted.
	 *	@param k Start index for sections of interest.
	 *	@param l Length of sections of interest.
	 *	@param listOfArgsPrime Internal object for additional storage.
	 *	@param comparer Comparator used to order the elements.
	 */
	private static final void mergeSort(
		Object listOfArgs,
		int k,
		int l,
		Object listOfArgsPrime,
		IComparator comparer)
	{
		// Runs of length 0 or 1 are already sorted; this ends the recursion.
		if (l <= 1)
			return;

		// split the list in halves
		// merge pointers for lists
		int ka = k;
		// When l is odd the left half is the smaller one: l=5 gives kl=2 elements from k and lr=3
		// from k+2.
		int kl = l / 2;
		int kb = ka + kl;
		int lr = l - kl;

		// Both halves finish before this call's merge begins, so every level can share one scratch
		// array starting at index 0.
		mergeSort(listOfArgs, ka, kl, listOfArgsPrime, comparer);
		mergeSort(listOfArgs, kb, lr, listOfArgsPrime, comparer);

		int kp = 0;
		while (true) {
			if ((kl < 1) || (lr < 1))
				break;
			Object vala = Array.get(listOfArgs, ka);
			Object valb = Array.get(listOfArgs, kb);
			// Taking the left element on ties keeps equal elements in their original order, so the
			// sort is stable.
			if (comparer.compare(vala, valb) <= 0) {
				Array.set(listOfArgsPrime, kp, vala);
				ka++;
				kl--;
			}
			else {
				Array.set(listOfArgsPrime, kp, valb);
				kb++;
				lr--;
			}
			kp++;
		}
		// move remaining elements into list
		if (kl > 0) {
			// Leftover left elements go after the merged ones. Leftover right elements (lr of
			// them) already sit in their final place at the end of the range, so only l - lr
			// elements are copied back.
			System.arraycopy(listOfArgs, ka, listOfArgsPrime, kp, kl);
		}
		// move all replaced elements back into list
		System.arraycopy(listOfArgsPrime, 0, listOfArgs, k, l - lr);

		return;
	}

	/**
	 *	Sort the range [start, end) of a <code>Vector</code> using the HeapSort
	 *	algorithm.
	 */
	public final static void heapSort(
		Vector vec,
		final int start,
		final int end,
		IComparator comp)
	{
		// determine nel
		int nel = end - start;
		if (nel < 2)
			return;

		// The heap is 1-based: heap node n sits at vec index n + start - 1. mm starts at nel/2 + 1
		// so the first pre-decrement yields nel/2, the last node with a child; e.g. nel=5 sifts
		// node 2 and then node 1.
		int mm = (nel >> 1) + 1;
		int mlast = nel;
		// The first phase builds the heap. The second phase repeatedly moves the top to position
		// mlast and shrinks the heap, which leaves the range ascending under comp.
		while (true) {
			int k, j;
			Object temp, v1;
			// still building the heap?
			if (mm > 1)
				temp = vec.elementAt(--mm + start - 1);
			else {
				// save the last element of the heap
				temp = vec.elementAt(mlast + start - 1);
				// move the top of the heap to the end
				v1 = vec.elementAt(start);
				vec.setElementAt(v1, mlast + start - 1);
				// shrink the heap; finished when one element is left
				if (--mlast == 1) {
					vec.setElementAt(temp, start);
					return;
				}
			}
			// initialize for pushdown
			k = mm;
			j = mm << 1;
			// sift temp down the heap
			while (j <= mlast) {
				v1 = vec.elementAt(j + start - 1);
				// Picks the child that compares greater, the right one on ties, so this is a
				// max-heap.
				if ((j < mlast)
					&& (comp
						.compare(v1, vec.elementAt(j + start)) <= 0)) {
					++j;
					v1 = vec.elementAt(j + start - 1);
				}
				// demote temp
				if (comp.compare(temp, v1) <= 0) {
					// move element j up to element k
					v1 = vec.elementAt(j + start - 1);
					vec.setElementAt(v1, k + start - 1);
					k = j;
					j <<= 1;
				}
				else
					// found a loc for temp
					j = mlast + 1;
			}
			// place temp
			vec.setElementAt(temp, k + start - 1);
		}
	}
}
