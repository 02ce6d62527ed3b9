package oracle.charts.types;

/**
 * Class used to specify a dependency between GanttChart tasks:
 * the source tasks must reach the point the link type names before
 * the sink tasks may.
 *
 * @see oracle.charts.axischart.GanttTaskTree#setDependency
 */

public class TaskLink {
  /**
   * Link type; the chart draws type 1 (finish precedes start).
   */
  public int type;
  /**
   * IDs of the source tasks.
   */
  public long[] srcID;
  /**
   * IDs of the sink tasks.
   */
  public long[] sinkID;

  /**
   * Creates a link from several source tasks to several sink tasks.
   *
   * @param type    Link type.
   * @param srcID   IDs of the source tasks.
   * @param sinkID  IDs of the sink tasks.
   */
  public TaskLink(int type, long[] srcID, long[] sinkID) {
    // The arrays are stored as given, and the fields are public, so callers can still replace or
    // change them.
    this.type = type;
    this.srcID = srcID;
    this.sinkID = sinkID;
  }

  /**
   * Creates a link from one source task to one sink task.
   *
   * @param type    Link type.
   * @param srcID   ID of the source task.
   * @param sinkID  ID of the sink task.
   */
  public TaskLink(int type, long srcID, long sinkID) {
    // Single IDs are wrapped in one-element arrays, so a link always holds arrays whether one task
    // or several are named.
    this(type, new long[] {srcID}, new long[] {sinkID});
  }
}
