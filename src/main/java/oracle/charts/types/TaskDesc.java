package oracle.charts.types;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

/**
 * Class used to specify description data for a single GanttChart task.
 *
 */

public class TaskDesc extends TaskBase {
  /**
   * Constant used by  <i>setTaskStyle</i> property to specify a Normal style.
   * <b>Note:</b> This style is the default.
   * @see #setTaskStyle
   */
  public static final int NORMAL_TASK = 0;
  /**
   * Constant used by  <i>setTaskStyle</i> property to specify a Milestone style.
   * @see #setTaskStyle
   */
  public static final int MILESTONE = 1;
  /**
   * Constant used by  <i>setTaskStyle</i> property to specify a Task Group style.
   * @see #setTaskStyle
   */

  public static final int TASK_GROUP = 2;
  /**
   * Constant used by  <i>setTaskStyle</i> property to specify a Marker style.
   * @see #setTaskStyle
   */
  public static final int MARKER_DESC = 3;
  /**
   * Constant used to specify the default background color of a task.
   */
  public static final Color defaultTaskBackgroundColor = new Color(230, 230, 230);

  /**
   * All four constructors set the same defaults; keep them in step when adding a field.
   */
  String label;                             // Label of the task
  int style;                                // What style of task
  /**
   * Held between 0 and 1 by setCompletion; out-of-range values throw rather than being clamped.
   */
  float completion;                         // What fraction of the task is done
  Color color;                              // What color is the task background
  Color labelColor;                         // What color is the label
  Color linkColor;                          // What color are the links
  /**
   * Created on the first addRepeat, so it is null until then; getNumRepeats reports 0 for null.
   */
  Vector repeaters;                         // Repeats for the task
  boolean thickBars;
  /**
   * Creates a new TaskDesc object with default settings.
   */
  public TaskDesc() {
    super ();
    style = NORMAL_TASK;
    completion = 0;
    color = defaultTaskBackgroundColor;
    labelColor = Color.black;
    // Each task gets its own Color instance for the link color, while the background shares the
    // static default.
    linkColor = new Color(64, 64, 64);
    label = null;
    repeaters = null;
    thickBars = false;

  }

  /**
   * Creates a task descriptor object with the <b>ID number, label,
   * start date, and end date</b> of the task.
   *
   * @see #TaskDesc(long id, String label)
   */
  public TaskDesc( long ID, String label, Date startDate, Date endDate ) {
    // The ID and dates go to TaskBase; only the display settings are set here.
    super (ID, startDate, endDate);
    this.style = NORMAL_TASK;
    this.completion = 0;
    this.color = defaultTaskBackgroundColor;
    this.labelColor = Color.black;
     this.linkColor = new Color(64, 64, 64);
    this.label = label;
    this.repeaters = null;
    this.thickBars = false;
  }
  /**
   * Creates a task descriptor object with the <b>ID number and label</b> of the task
   *
   * @see #TaskDesc(long id, String label, Date startDate, Date endDate)
   */
  public TaskDesc( long ID, String label ) {
    super(ID);
    this.style = NORMAL_TASK;
    this.completion = 0;
    this.color = defaultTaskBackgroundColor;
    this.labelColor = Color.black;
     this.linkColor = new Color(64, 64, 64);
    this.label = label;
    this.repeaters = null;
    this.thickBars = false;
  }

  /**
   * Sets the label value for the <i>label</i> property.
   *
   * @param   label   Task label.
   */
  public void setLabel( String label) {
    this.label = label;
  }

  /**
   * Sets the background color for the <i>color</i> property.
   *
   * @param   c  Task background color: Default: light gray (230, 230, 230)
   */
  public void setBackground(Color c) {
    color = c;
  }

  /**
   * Sets a boolean value for the <i>thickbars</i> property.
   * Specifies that this task is displayed with a thicker 
   * bar height than normal.
   * @param thickBars  Boolean value. 
   */
  public void setThickBars(boolean thickBars) {
    this.thickBars = thickBars;
  }
  
  /**
   * Retrieves the boolean value for the <i>thickbars</i> property. Specifies 
   * that this task will be displayed with a thicker bar height than normal.
   * @return  boolean. <b>TRUE</b> if bars are rendered thick <br> 
   *                   <b>FALSE</b> if bars are rendered thin   
   */  
  public boolean getThickBars() {
    return this.thickBars;
  }
  
  /**
   * Sets the label color for the <i>labelColor</i> property.
   *
   * @param   c  Task label color: Default: black
   */

  public void setLabelColor(Color c) {
    labelColor = c;
  }


  /**
   * Sets the task link color for the <i>linkColor</i> property.
   *
   *  @param  c  Task link color: Default: dark gray (64, 64, 64)
   */

  public void setLinkColor(Color c) {
    linkColor = c;
  }

  /**
   * Specifies the task completion.
   *
   *  @param  completionFraction   The completed portion of the task
   * is specified numerically as a fraction.  Ranges from 0.0
   * (uncompleted) to 1.0 (completed).
   */
  public void setCompletion(float completionFraction) {
    // The bounds are inclusive, so 0 and 1 are both valid.
    if (completionFraction < 0 || completionFraction > 1)
      throw new IllegalArgumentException("Illegal completion completionFractionage");
    completion = completionFraction;
  }

  /**
   * Specifies the task style.
   *
   * Default: NORMAL_TASK
   * Constants for style:
   * <br> NORMAL_TASK
   * <br> MILESTONE
   * <br> TASK_GROUP
   * <br> MARKER_DESC
   *
   */
  public void setTaskStyle(int style) {
    // An unknown style value is ignored and the current style is kept.
    switch (style) {
      case NORMAL_TASK:
      case MILESTONE:
      case TASK_GROUP:
      case MARKER_DESC:
        this.style = style;
        break;
      default:
        break;
    }
    // Choosing a style also resets the background color, so call setBackground after setTaskStyle.
    // MARKER_DESC and unknown values leave the color unchanged.
    switch (style) {
      case NORMAL_TASK:
        color = defaultTaskBackgroundColor;
        break;
      case MILESTONE:
      case TASK_GROUP:
        color = Color.black;
        break;
      default:
        break;
    }
  }

  /**
   * Set only through setTaskStyleMarker; setTaskStyle never clears it.
   */
  MarkerDesc Marker = null;                // Style of marker
    public ImageMapAreaDescSingle imapNavigator;     // Image map for a navigator area
    public ImageMapAreaDescSingle imapTask;          // Image map for a task area



  /**
   *  Specifies the task style Marker.
   *
   * Also sets the task style to MARKER_DESC.
   *
   * @param marker   Style Marker used
   *
   * @see #setTaskStyle
   */

  public void setTaskStyleMarker( MarkerDesc marker ) {
    // Sets the style field directly, so the background color is not reset the way setTaskStyle
    // resets it.
    style = MARKER_DESC;
    Marker = marker;
  }

  /**
   * Retrieves the value for the <i>label</i> property.
   *
   * @return  String   The label string
   */
  public String getLabel() {
    return label;
  }

  /**
   * Retrieves the value for the <i>color</i> property.
   *
   * @return  Color   Task background color.
   */
  public Color getBackground() {
    return color;
  }

  /**
   * Retrieves the value for the <i>labelColor</i> property.
   *
   * @return  Color   Task label color.
   */
  public Color getLabelColor() {
    return labelColor;
  }

  /**
   * Retrieves the value for the <i>linkColor</i> property.
   *
   * @return  Color   Task link color.
   */
  public Color getLinkColor() {
    return linkColor;
  }

  /**
   * Retrieves the value for the <i>completion</i> property.
   *
   * @return float  The completion fraction.
   */
  public float getCompletion() {
    return completion;
  }

  /**
   * Retrieves the value for the <i>style</i> property.
   *
   * @return int  The task style.
   */
  public int getTaskStyle() {
    return style;
  }

  /**
   * Retrieves a MarkerDesc object for this task.
   *
   * @return MarkerDesc  Marker used for this task
   * @see #setTaskStyle
   */
  public MarkerDesc getTaskStyleMarker() {
    return Marker;
  }

  /**
   * Adds a repeater to this task.
   *
   *  @param ID     ID of the repeater
   *  @param start  The start of the repeater.
   *  @param end    The end of the repeater.
   */

  public void addRepeat(long ID, Date start, Date end) {
    // The list is created on first use so tasks with no repeats keep it null.
    if (null == repeaters)
      repeaters = new Vector();
    repeaters.add(new TaskBase(ID, start, end));
  }

  /**
   * Adds a repeater to this task.
   *
   *  @param ID     ID of the repeater
   *  @param start  The start of the repeater.
   *  @param end    The end of the repeater.
   *  @param label  The label of the repeater.
   */

  public void addRepeat(long ID, Date start, Date end, String label) {
    if (null == repeaters)
      repeaters = new Vector();
    repeaters.add(new TaskBase(ID, start, end, label));
  }

  /**
   * Add a repeater that's essentially just a marker.
   *
   *  @param ID     ID of the repeater
   *  @param start  The start of the repeater.
   */

  public void addRepeat(long ID, Date start) {
    if (null == repeaters)
      repeaters = new Vector();
    // A marker repeat is a TaskBase whose start and end are the same date.
    repeaters.add(new TaskBase(ID, start, start));
  }

  /**
   * Adds several repeaters to this task.
   * <p>
   * Note that the repeating tasks are appended
   * to the list of any existing repeaters.
   * All 3 specification arrays must match in length.
   *
   *  @param IDs     IDs  of the repeaters
   *  @param starts  The starts of the repeaters.
   *  @param ends    The ends of the repeaters.
   */

  public void addRepeat(long[] IDs, Date[] starts, Date[] ends) {
    // Lengths are checked before anything is added, so a mismatch adds nothing.
    if (  ( IDs.length != starts.length ) || ( IDs.length != ends.length ) )
      throw new IllegalArgumentException("Illegal repeating tasks specification");
    for (int i = 0; i < IDs.length; i++)
      this.addRepeat(IDs[i], starts[i], ends[i]);
  }

  /**
   * Adds several repeaters to this task.
   * <p>
   * Note that the repeating tasks are appended
   * to the list of any existing repeaters.
   * All 4 specification arrays must match in length.
   *
   *  @param IDs     IDs  of the repeaters
   *  @param starts  The starts of the repeaters.
   *  @param ends    The ends of the repeaters.
   *  @param labels  String labels of the repeaters.
   */

  public void addRepeat(long[] IDs, Date[] starts, Date[] ends, String[] labels) {
    // All four arrays must share one length, for example 3 IDs need 3 starts, 3 ends and 3 labels.
    if (  ( IDs.length != starts.length ) || ( IDs.length != ends.length ) || ( IDs.length != labels.length ) )
      throw new IllegalArgumentException("Illegal repeating tasks specification");
    for (int i = 0; i < IDs.length; i++)
      this.addRepeat(IDs[i], starts[i], ends[i], labels[i]);
  }

  /**
   * Add a set of repeaters that are just markers.
   *
   *  @param IDs     IDs  of the repeaters
   *  @param starts  The starts of the repeaters.
   */

  public void addRepeat(long[] IDs, Date[] starts) {
    if (  ( IDs.length != starts.length ) )
      throw new IllegalArgumentException("Illegal repeating tasks specification");
    for (int i = 0; i < IDs.length; i++)
      this.addRepeat(IDs[i], starts[i]);
  }

  /**
   * Returns the number of repeaters associated with this task
   */

  public int getNumRepeats() {
    return (null == repeaters)?0:repeaters.size();
  }

  /**
   * Return the Nth repeat of this task.
   * <b>Note</b> that the TaskBase returned here is <b>not</b> a
   * copy.
   */

  public TaskBase getRepeat(int num) {
    // Throws a NullPointerException when there are no repeats, because the list is still null; it
    // does not return null.
    return (TaskBase)repeaters.get(num);
  }

  /**
   * Returns a string representation of this task.
   */

  public String toString() {
    String result = "Task " + ID;
    if (null != label) result += ": " + label;
    return result;
  }
  /**
   * Returns the value of the <i>imapNavigator</i> property.
   */
    public ImageMapAreaDescSingle getIMapNavigator(){
        return this.imapNavigator;
    }

  /**
   * Returns the value of the <i>imapTask</i> property.
   */
    public ImageMapAreaDescSingle getIMapTask(){
        return this.imapTask;
    }
}
