/*
 * Keeps task nodes in the inherited tree and indexes each node by its TaskDesc ID in a hashtable,
 * so a task can be looked up by ID, alongside an ordered list of TaskLink dependencies. The
 * Collection and array constructors wrap each element in a node, append it to a new synchronized
 * list and register it through addNotify, while removeNotify drops the ID entry.
 */
package oracle.charts.axischart;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import oracle.charts.types.TaskDesc;
import oracle.charts.types.TaskLink;
import oracle.viz.util.Tree;

public class GanttTaskTree extends Tree {
    private Hashtable taskTable = null;
    private LinkedList linkTable = null;

    public GanttTaskTree() {
        super();
        taskTable = new Hashtable();
        linkTable = new LinkedList();
    }

    public GanttTaskTree(int indexCapacity) {
        super();
        taskTable = new Hashtable(indexCapacity);
        linkTable = new LinkedList();
    }

    public GanttTaskTree(Collection c) {
        this(c.size());
        internalList = Collections.synchronizedList(new LinkedList());
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            Tree.Node n = new Tree.Node(iter.next());
            internalList.add(n);
            addNotify(n);
        }
    }

    public GanttTaskTree(Object [] array) {
        this(array.length);
        internalList = Collections.synchronizedList(new LinkedList());
        for (int i=0; i<array.length; i++) {
            Tree.Node n = new Tree.Node(array[i]);
            internalList.add(n);
            addNotify(n);
        }
    }
    /**
     * Throws NullPointerException when no node is indexed under this ID, because getNode then
     * returns null.
     */
    public TaskDesc getTaskDesc(long ID) {
        return (TaskDesc)getNode(ID).item;
    }
    public void setDependency(TaskLink link) {
        linkTable.add(link);
    }
    /**
     * Links are appended in array order and duplicates are kept.
     */
    public void setDependencies(TaskLink[] links) {
    	for (int i = 0; i<links.length; i++) {
            linkTable.add(links[i]);

    	}  
    }
    public ListIterator getDependencies() {
        return linkTable.listIterator();
    }     
    protected Tree.Node getNode(long ID) {
        return (Tree.Node)taskTable.get(new Long(ID));
    }
    /**
     * The item must be a TaskDesc or the cast fails; a later node with the same ID replaces the
     * earlier one in the index.
     */
    protected void addNotify(Tree.Node n) {
        Long key = new Long(((TaskDesc)n.item).getID());
        taskTable.put(key, n);
    }
    protected void removeNotify(Object o) {
        taskTable.remove(new Long(((TaskDesc)o).getID()));
    }
}
