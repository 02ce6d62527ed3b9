package oracle.charts.types;

/**
 * The exception thrown by the chart classes when a call is made with
 * an invalid parameter or in an invalid state.  Its message is the
 * text built by <code>oracle.charts.internal.Errorfcn.chartError</code>.
 */
public class ChartException extends Exception
{
  /**
   * @param msg the error message
   */
  public ChartException(String msg)
  {
    // The message is passed on unchanged, so getMessage returns exactly msg.
    super(msg);
  }
}
