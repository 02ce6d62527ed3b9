/*
 * Items are kept as Node wrappers in a synchronized linked list, and each Node may hold a nested
 * Tree as its children. The Collection methods walk the whole nested structure through
 * DFTreeIterator at unlimited depth, so size, contains, remove and equals see every level, not
 * just the top one. A child tree keeps a parent link, so addNotify and removeNotify climb to the
 * root, where the base hooks do nothing further. The viewDepth field is only the default for
 * viewIterator() and toString; iterator() ignores it.
 */
package oracle.viz.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Trees are Collections.  As such, they can be filled up and then iterated over
 * like any other collection.
 * But you can also use Iterators to navigate up, down, and around.
 * <p>
 * Iteration is depth first; the view depth limits how far
 * down an iterator expands.
 * 
 * <p> Here's a cheap and simple example:
 * <br>
 * <pre>  Tree t = new Tree(dateTree);
 * DFTreeIterator iter = t.viewIterator();
 * while (iter.hasNext())
 *   {
 *     String tmp = (String)iter.next();
 *     if ("01-Jan-1970".equals(tmp))
 *       {
 *         iter.addChildren(anotherTimeTree);
 *       }
 *   }
 *   </pre>
 */

public class Tree implements Collection
{
	public static final int DEPTH_MAX = Integer.MAX_VALUE;
    /**
     * The value -1 is swapped for this tree's viewDepth in viewIterator(int); any other negative
     * depth makes DFTreeIterator throw IllegalArgumentException.
     */
    public static final int DEPTH_CURRENT = -1;
    
	protected List internalList = null;
    protected int viewDepth = Integer.MAX_VALUE;
    protected Tree parent = null;
 
	public Tree ()
		{
		internalList = Collections.synchronizedList(new LinkedList());
		}

	/**
	 * DFTreeIterator uses this form to build subtrees, so their notifications reach this parent.
	 */
	protected Tree (Tree parent)
		{
		this ();
		this.parent = parent;
		}

	public Tree (Collection c)
		{
		internalList = Collections.synchronizedList(new LinkedList());
		Iterator iter = c.iterator();
		while (iter.hasNext())
			{
			Node n = new Node(iter.next());
			internalList.add(n);
			addNotify(n);
			}
		}

	protected Tree (Tree parent, Collection c)
		{
		this (c);
		this.parent = parent;
		}

	public Tree (Object[] array)
		{
		internalList = Collections.synchronizedList(new LinkedList());

		for (int i = 0; i < array.length; i++)
			{
			Node n = new Node(array[i]);
			internalList.add(n);
			addNotify(n);
			}
		}

	protected Tree (Tree parent, Object[] array)
		{
		this (array);
		this.parent = parent;
		}

	/**
	 * A null subTree means no children; DFTreeIterator also treats an empty subTree as having
	 * none.
	 */
	static protected final class Node
		{
		public Object item = null;
		public Tree subTree = null;

		public Node(Object o) {item = o;}
		}

	/**
	 * Gives DFTreeIterator a way to wrap items without calling the Node constructor itself.
	 */
	protected static Node newNode(Object o)
		{
		return new Node(o);
		}

	/**
	 * Each call passes the node one level up until it reaches a tree with no parent.
	 */
	protected void addNotify(Node n)
		{
		if (null != parent) parent.addNotify(n);
		}

	protected void removeNotify(Object o)
		{
		if (null != parent) parent.removeNotify(o);
		}

	// Standard Collection methods

	public boolean add(Object o)
		{
		Node n = new Node(o);
		internalList.add(n);
		addNotify(n);
		return true;
		}

	public boolean addAll(Collection c)
		{
		Iterator iter = c.iterator();
		while (iter.hasNext())
			{
			Node n = new Node(iter.next());
			internalList.add(n);
			addNotify(n);
			}
		return true;
		}

	/**
	 * removeNotify runs for every item at every depth, and then only the top list is cleared,
	 * which drops the subtrees along with their nodes.
	 */
	public void clear ()
		{
		Iterator iter = this.iterator();
		while (iter.hasNext())
			removeNotify(iter.next());
		internalList.clear();
		}

	/**
	 * This calls equals on each stored item, so a null item throws NullPointerException.
	 */
	public boolean contains (Object o)
		{
		Iterator iter = this.iterator();
		while (iter.hasNext()) if (iter.next().equals(o)) return true;
		return false;
		}
 
	public boolean containsAll(Collection c)
		{
		Iterator iter = c.iterator();

		while (iter.hasNext())
			if (! contains (iter.next())) return false;

		return true;
		}
 
	/**
	 * Only the depth-first item sequences are compared, not their shape, so a tree holding a with
	 * child b equals a flat tree holding a then b.
	 */
	public boolean equals(Object o)
		{
		if ((o instanceof Tree) == false) return false;
		Iterator otherIter = ((Tree)o).iterator();
		Iterator iter = this.iterator();

		while (iter.hasNext() && otherIter.hasNext())
			if (! iter.next().equals(otherIter.next())) return false;

		if ((iter.hasNext() || otherIter.hasNext()))
			return false;
		return true;
		}

	/**
	 * The 31-multiplier formula runs over the same depth-first sequence that equals compares, so
	 * equal trees get equal hash codes.
	 */
	public int hashCode()
		{
		int hashCode = 1;
		Iterator iter = this.iterator();
		while (iter.hasNext())
			{
			Object obj = iter.next();
			hashCode = 31*hashCode + (obj==null ? 0 : obj.hashCode());
			}
		return hashCode;
		}

	public boolean isEmpty()
		{
		return internalList.isEmpty();
		}
 
	public Iterator iterator()
		{
		return viewIterator(DEPTH_MAX);
		}
 
	/**
	 * The iterator's remove is deep, so only the first match is removed, and its whole subtree
	 * goes with it.
	 */
	public boolean remove(Object o)
		{
		Iterator iter = this.iterator();
		while (iter.hasNext())
			if (iter.next().equals(o))
				{
				removeNotify(o);
				iter.remove();
				return true;
				}
		return false;
		}
 
	public boolean removeAll(Collection c)
		{
		boolean modified = false;
		Iterator iter = this.iterator();
		while (iter.hasNext())
			{
			Object o = iter.next();
			if (c.contains(o))
				{
				removeNotify(o);
				iter.remove();
				modified = true;
				}
			}
		return modified;
		}

	public boolean retainAll(Collection c)
		{
		throw new UnsupportedOperationException ();
		}

	public int size()
		{
		return this.size(DEPTH_MAX);
		}
  
	public Object[] toArray()
		{
		return this.toArray(DEPTH_MAX);
		}

	/**
	 * For a longer array, the slot just after the last item is set to null; for example, three
	 * items in an array of five leave a[3] null.
	 */
	public Object[] toArray(Object[] a)
		{
		int size = this.size();
		if (a.length < size)
			a = (Object[])Array.newInstance(a.getClass().getComponentType(), size);
		Iterator iter = this.iterator();
		for (int i = 0; i < size; i++)
			a[i] = iter.next();
		if (a.length > size)
			a[size] = null;
		return a;
		}

	// Tree-specific methods
	public void setViewDepth(int depth)
		{
		viewDepth = depth;
		}

	public int getViewDepth()
		{
		return viewDepth;
		}

	/**
	 * The node goes into the top-level list only, and no addNotify is sent, unlike add(Object).
	 */
	public void add(int index, Object o)
		{
		internalList.add(index, new Node(o));
		}
 
	public DFTreeIterator viewIterator() 
		{
		return viewIterator(viewDepth);
		}
  
	public DFTreeIterator viewIterator(int depth)
		{
		return
			new DFTreeIterator(this, (depth == DEPTH_CURRENT)?viewDepth:depth);
		}

	public Iterator iterator (int depth)
		{
		return viewIterator (depth);
		}

	/**
	 * The count comes from a full walk each time, so the cost grows with the number of items at
	 * all depths.
	 */
	public int size (int depth)
		{
		int length = 0;
		DFTreeIterator iter = this.viewIterator(depth);

		while (iter.hasNext())
			{
			length++;
			iter.next();
			}
		return length;
		}

	// Copies the items up to the given depth into a new flat array.
	public Object[] toArray (int depth)
		{
		Object[] result = new Object[this.size(depth)];
		Iterator iter = this.iterator(depth);
		int i = 0;
		while (iter.hasNext())
			{
			result[i] = iter.next();
			i++;
			}
		return result;
		}

    /**
     * Each item is indented two spaces per level of depth. If an exception occurs, the text built
     * so far is printed and returned.
     */
    public String toString() {
    
    String result = "";
    String item = null;
    String spacer = "  ";
    int depth = 0;
    try {
            DFTreeIterator iter = this.viewIterator();
            while (iter.hasNext()){
                item = iter.next().toString();
                depth = iter.depth();
                for (int i = 0; i < depth; i++)
                    result += spacer;
                result += item.toString() + "\n";
            }
    } catch (Exception e) {
        System.out.println("Result so far:");
        System.out.println(result);
        e.printStackTrace(System.out);
    }

    return result;
    }

}
