package oracle.viz.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class DFTreeIteratorTest
{
  /** a (a1 (a1x), a2), b */
  static Tree sample()
  {
    Tree t = new Tree(new Object[] {"a", "b"});
    DFTreeIterator it = t.viewIterator();
    // next() moves onto a, so children are added under a; the next call moves to a1.
    it.next();
    it.addChildren(new Object[] {"a1", "a2"});
    it.next();
    it.addChild("a1x");
    return t;
  }

  static String walk(DFTreeIterator it, String skipBelow)
  {
    StringBuilder sb = new StringBuilder();
    while (it.hasNext())
    {
      Object o = it.next();
      // Depth is that of the node just returned; roots are 0.
      sb.append(o).append(it.depth()).append(' ');
      if (o.equals(skipBelow)) it.up();
    }
    return sb.toString().trim();
  }

  @Test
  public void walksDepthFirstWithDepth()
  {
    assertEquals("a0 a11 a1x2 a21 b0", walk(sample().viewIterator(), null));
    // A limit of 1 leaves out a1x at depth 2.
    assertEquals("a0 a11 a21 b0", walk(sample().viewIterator(1), null));
  }

  @Test
  public void skipsChildren()
  {
    // up() at a1 leaves the rest of a's subtree
    assertEquals("a0 a11 b0", walk(sample().viewIterator(), "a1"));
  }

  @Test
  public void editsBelowAnOpenChildLevel()
  {
    // a's last child goes when nothing follows a
    Tree t = sample();
    // Removing b leaves a as the last root, so removing a2 empties a's last child slot.
    t.remove("b");
    assertTrue(t.removeAll(Arrays.asList("a2")));
    assertEquals("a0 a11 a1x2", walk(t.viewIterator(), null));
    // a tree added beside a1 keeps a1's children and brings its own
    t = sample();
    DFTreeIterator it = t.viewIterator();
    it.next();
    it.next();
    Tree c = new Tree(new Object[] {"c"});
    DFTreeIterator ci = c.viewIterator();
    ci.next();
    ci.addChild("c1");
    // c's subtree is inserted after a1's subtree, at a1's depth.
    it.addTree(c);
    assertEquals("a0 a11 a1x2 c1 c12 a21 b0", walk(t.viewIterator(), null));
  }
}
