package oracle.viz.util;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/*
 A Standard Collection Iterator with additional
 methods for examining and editing
 a Tree's structure while iterating over it.

 Usage:
 <pre> 
 DFTreeIterator viewIter = Forest.viewIterator();
 while (viewIter.hasNext()) {
   TreeObj t = (TreeObj)viewIter.next();
   printWithDepthDecoration(t, viewIter.depth());
 }

 DFTreeIterator primIter = Forest.viewIterator(0);       // Depth 0: Show only top-level items.
 </pre>
 *
 */

public class DFTreeIterator implements Iterator {
 
	/**
	 * Integer.MAX_VALUE means no depth limit; it is kept unchanged when passed down to child
	 * iterators.
	 */
	DFTreeIterator(Tree t) {this (t, Integer.MAX_VALUE);}
	DFTreeIterator(Tree t, int viewDepth) {
		if (null == t) throw new IllegalArgumentException("Null Tree passed to DFTreeIterator");
		// 0 shows only this level; every nested iterator gets one less.
		if (viewDepth < 0) throw new IllegalArgumentException("Illegal viewDepth setting passed to DFTreeIterator");
		tree = t;
		this.viewDepth = viewDepth;
		internalIter = t.internalList.listIterator();
		childIter = null;
		lastNode = null;
		skipChildren = false;
	}
  
	// Multiplexing accessor for lastNode: returns the deepest active iterator's last node.

	Tree.Node lastNode ()
		{
		// Before the first next(), or after remove(), lastNode is null and this throws even if a
		// child iterator could answer.
		if (null == lastNode) throw new NoSuchElementException ("No active last node");
		if (null != childIter)
			return childIter.lastNode();
		else
			return lastNode;
		}
	 
	// Return the depth of this iterator within its Tree.

	public int depth ()
		{
		// The depth is the length of the chain of active child iterators, so a top-level item is
		// 0.
		if (null == childIter)
			return 0;
		else
			return childIter.depth() + 1;
		}

	// See if an iterator is pointing to a node with non-empty children.
	// Returns false if expansion has been stopped by up() or
	// because the view depth is 0.

	public boolean hasChildren ()
		{
		if (null != childIter)
			return null != childIter.lastNode && childIter.hasChildren();
		else
			if (0 == viewDepth || skipChildren)
				return false;
			else
				{
				// Uses the deepest last node; lastNode() throws here before the first next().
				Tree t = this.lastNode().subTree;
				if (null == t || t.isEmpty())
					return false;
				else
					return true;
				}
		}

	// Adds an item at the current level, at the iterator's position,
	// and makes it the last returned node.

	public void add(Object o)
		{
		if (null != childIter)
			childIter.add(o);
		else
			{
			// Select the item we just added.
			lastNode = Tree.newNode(o);
			// A newly added node starts collapsed and can be expanded again, even after up().
			childIter = null;
			skipChildren = false;
			// The parent chain is notified before the node is put into the list.
			tree.addNotify(lastNode);
			internalIter.add(lastNode);
			}
		}
 
	// Adds an item as a child of the last returned node.

	public void addChild(Object o)
		{
		if (null != childIter)
			childIter.addChild(o);
		else
			{
			Tree.Node node = this.lastNode();
			// A subtree is created lazily and linked to this tree as parent, so add and remove
			// notices travel upward.
			if (null == node.subTree)
				node.subTree = new Tree(tree);
			node.subTree.add(o);
			}
		}
 
	public void addChildren(Object[] array)
		{
		if (null != childIter)
			childIter.addChildren(array);
		else
			{
			Tree.Node node = this.lastNode();
			// A new subtree built from an array gets the array's items in order, the same result
			// as adding them one by one.
			if (null == node.subTree)
				node.subTree = new Tree(tree, array);  
			else
				for (int i = 0; i < array.length; i++)
					node.subTree.add(array[i]);
			}
		}
 
	// Adds the top-level items of t at the current level,
	// sharing their subtrees.

	public void addTree(Tree t)
		{
		// Works on any top-level iterator; subtrees of t are shared, so later edits show up in
		// both trees.
		Iterator addIter = t.internalList.iterator();
		while (addIter.hasNext())
			{
			Tree.Node node = (Tree.Node)addIter.next();
			this.add(node.item);
			// The subtree is shared directly rather than copied.
			this.lastNode().subTree = node.subTree;
			}
		}

	// Nested arrays become the children of the item before them.

	public void addTree(Object[] array)
		{
		for (int i = 0; i < array.length; i++)
			{
			Object o = array[i];
			// A null element throws a NullPointerException here.
			Class type = o.getClass();
			if (type.isArray())
				{
				// A nested array needs an item before it to hang from, and that item must not
				// already have children.
				if (null == lastNode)
					throw new IllegalArgumentException("No root for subarray");
				if (null != lastNode.subTree)
					throw new IllegalArgumentException("Subarray already set");
				lastNode.subTree = new Tree(tree);
				// The sub-iterator is built with no depth limit, so nesting can go to any depth.
				DFTreeIterator subIter = new DFTreeIterator(lastNode.subTree);
				subIter.addTree((Object[])array[i]); 
				}
			else
				this.add(o);
			}
		}
 
	// Track the current "active location," for multiplexing purposes.

	DFTreeIterator childIter;
	Tree.Node lastNode;
	boolean skipChildren;


	// Depth-First Standard Iterator methods

	public boolean hasNext ()
		{
		// Anything left at this level, in the expanded child,
		// or below the last node still to be expanded.

		if (internalIter.hasNext())
			return true;

		// With viewDepth 0 the iterator never descends, so nothing below this level counts.
		if (0 == viewDepth)
			return false;
		else
			{
			if (null != childIter && childIter.hasNext())
				return true;
			else
				if (null != lastNode && this.hasChildren())
					return true;
			}
		return false;
		}
 
	public Object next ()
		{
		// The first call takes the first item at this level without expanding.
		if (null == lastNode)
			{
			// If we don't have an item yet.
			lastNode = (Tree.Node)internalIter.next();
			return lastNode.item;
			}
			else
				if (null != childIter)
					{
					// If we have an item, and it's expanded, and we're not yet all
					// the way through it, return it.
					if (childIter.hasNext())
						return childIter.next();
					// Otherwise, get rid of the expanded item.
					else
						childIter = null;
					}
				else
					// If we have an item but it's not expanded but it can and should expand
					if (viewDepth > 0 && this.hasChildren())
						{
						// Expand it and return the first item from the new child iterator.
						childIter =
							new DFTreeIterator(lastNode.subTree, (viewDepth == Integer.MAX_VALUE)?Integer.MAX_VALUE:viewDepth-1);
						// Expands on the call after a parent item is returned, so the order is
						// parent, then its children, depth first.
						return childIter.next();
						}
			// Otherwise move on to the next item at this level.
			skipChildren = false;

			// Once the children are done or skipped, the flag from up() is cleared for the next
			// sibling.
			lastNode = (Tree.Node)internalIter.next();
			return lastNode.item;
		}
 
	// This removes deeply.  In other words, if you remove an
	// object that contains other objects as children, it will
	// all be removed.

	public void remove ()
		{
		if (null != childIter)
			childIter.remove();
		else
			{
			// The parent is notified before removal; the node's whole subtree goes with it.
			tree.removeNotify(lastNode.item);
			internalIter.remove();
			// After a remove, lastNode is null; next() then takes the following sibling without
			// expanding anything.
			lastNode = null;
			childIter = null;
			skipChildren = false;
			}
		}
 
	// Things specific to this kind of Iterator.
 
	public boolean hasNextCousin ()
		{
		// True if there is another item at this level, or at the
		// level of the active child iterator.
		if (internalIter.hasNext())
			return true;

		// Unlike hasNext, this never counts children that have not been expanded yet.
		if (0 == viewDepth)
			return false;
		else
			if (null != childIter && childIter.hasNextCousin())
				return true;
		return false;
		}
 
	// Moves to the next item at the deepest active level, falling
	// back to this level once the child level runs out.

	public Object nextCousin ()
		{
		if (null == lastNode)
			{
			lastNode = (Tree.Node)internalIter.next();
			return lastNode.item;
			}
		else
			{
			if (null != childIter)
				{
				// Never opens a new child level; it only moves along levels that are already
				// expanded.
				if (childIter.hasNextCousin()) return childIter.nextCousin();
				else childIter = null;
				}
			}

		lastNode = (Tree.Node)internalIter.next();
		return lastNode.item;
		}
		 

	// This moves the current iterator up one if possible.  It does
	// nothing when you're at the top.

	public void up ()
		{
		int d = this.depth();
		if (0 == d) return;
		// Collapses the level one above the deepest, so later next() calls skip the rest of that
		// subtree.
		this.up(d - 1);
		}

	/**
	 * moreDepth counts down as the call is passed along the child chain; at 0 this iterator drops
	 * its child.
	 */
	void up (int moreDepth)
		{
		// Propagate down to the iterator whose child is active,
		// and set it so that it is not expanded.
		if (0 == moreDepth)
			{
			// We're here.  There is something below us, but we don't
			// want it anymore.
			childIter = null;
			// Stops hasChildren from re-expanding the same node until next() moves to another
			// item.
			skipChildren = true;
			}
		else
			if (null != childIter)
				{
				childIter.up(moreDepth - 1);
				}
		}
 

	Tree tree;
	int viewDepth;

	ListIterator internalIter;
}
