package oracle.viz.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class DFTreeIteratorTest
{
  /** a (a1 (a1x), a2), b */
  static Tree sample()
  {
    Tree t = new Tree(new Object[] {"a", "b"});
    DFTreeIterator it = t.viewIterator();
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
      sb.append(o).append(it.depth()).append(' ');
      if (o.equals(skipBelow)) it.up();
    }
    return sb.toString().trim();
  }

  @Test
  public void walksDepthFirstWithDepth()
  {
    assertEquals("a0 a11 a1x2 a21 b0", walk(sample().viewIterator(), null));
    assertEquals("a0 a11 a21 b0", walk(sample().viewIterator(1), null));
  }

  @Test
  public void skipsChildren()
  {
    // up() at a1 leaves the rest of a's subtree
    assertEquals("a0 a11 b0", walk(sample().viewIterator(), "a1"));
  }
}
