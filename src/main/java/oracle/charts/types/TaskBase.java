package oracle.charts.types;

import java.util.Date;

/**
 * Class used to specify the base data of a GanttChart task: its ID,
 * start date, end date and the label drawn on its bar.
 * A repeat of a task is a plain TaskBase.
 *
 * @see TaskDesc#addRepeat(long ID, Date start, Date end, String label)
 */

public class TaskBase {
  /**
   * The fields are package-visible and have no setters here, so within this class only the
   * constructors assign them.
   */
  long ID;                                  // ID of the task
  Date startDate;                           // Start of the task
  Date endDate;                             // End of the task
  String blockLabel;                        // Label drawn on the task bar
  /**
   * Image map of the task's marker; the chart sets it when it draws the marker.
   */
  public ImageMapAreaDescSingle imap;

  /**
   * Creates a task with ID 0 and no dates.
   */
  public TaskBase() {
    // Every constructor ends in the four-argument one. Unset parts default to ID 0, null dates and
    // a null label.
    this(0, null, null, null);
  }

  /**
   * Creates a task with the <b>ID number</b> of the task and no dates.
   */
  public TaskBase(long ID) {
    this(ID, null, null, null);
  }

  /**
   * Creates a task with the <b>ID number, start date and end date</b> of the task.
   */
  public TaskBase(long ID, Date startDate, Date endDate) {
    this(ID, startDate, endDate, null);
  }

  /**
   * Creates a task with the <b>ID number, start date, end date and block label</b> of the task.
   */
  public TaskBase(long ID, Date startDate, Date endDate, String blockLabel) {
    this.ID = ID;
    // The Date objects are stored, not copied, so a caller who later changes a Date changes this
    // task too. Nothing checks that start precedes end or that either is non-null.
    this.startDate = startDate;
    this.endDate = endDate;
    this.blockLabel = blockLabel;
  }

  /**
   * Retrieves the value for the <i>ID</i> property.
   *
   * @return long  The task ID.
   */
  public long getID() {
    return ID;
  }

  /**
   * Retrieves the value for the <i>startDate</i> property.
   *
   * @return Date  The start of the task, or null if it has none.
   */
  public Date getStartDate() {
    return startDate;
  }

  /**
   * Retrieves the value for the <i>endDate</i> property.
   *
   * @return Date  The end of the task, or null if it has none.
   */
  public Date getEndDate() {
    return endDate;
  }

  /**
   * Retrieves the value for the <i>blockLabel</i> property.
   *
   * @return String  The label drawn on the task bar, or null if there is none.
   */
  public String getBlockLabel() {
    return blockLabel;
  }
}
