package oracle.charts.types;

import static org.junit.Assert.*;

import oracle.charts.internal.MsgUtil;
import org.junit.Test;

/**
 * The rejection rules of the axis chart descriptor setters: one test per rule (CHT-600 .. 606).
 */
public class AxisDescriptorRulesTest
{
  /** Runs the call and returns the message it fails with. */
  static String rejection(Call call)
  {
    // Returns the rejection message; a call that returns normally fails the test.
    try
    {
      call.run();
    }
    catch (ChartException e)
    {
      return e.getMessage();
    }
    fail("not rejected");
    // fail() throws, so this return only satisfies the compiler.
    return null;
  }

  interface Call
  {
    void run() throws ChartException;
  }

  /**
   * Expected text is the CHT-500 text, the method name, ": " and the rule's text, e.g. the CHT-500
   * text + "setBarStyle(): " + the CHT-602 text.
   */
  static String error(String fcn, String code)
  {
    return MsgUtil.getMsg("CHT-500") + fcn + ": " + MsgUtil.getMsg(code);
  }

  // CHT-601: grid styles are 1 .. 3, for the normal and the threshold style
  @Test
  public void gridStyleOutside1To3IsRejected() throws ChartException
  {
    GridDesc grid = new GridDesc();
    assertEquals(error("setGridStyle()", "CHT-601"), rejection(() -> grid.setGridStyle(0)));
    // The threshold style follows the same 1 .. 3 rule.
    assertEquals(error("setGridStyleThreshold()", "CHT-601"), rejection(() -> grid.setGridStyleThreshold(4)));
    grid.setGridStyle(3);
    assertEquals(3, grid.getGridStyle());
  }

  // CHT-602: bar styles are 0 .. 2; a rejected style leaves the old one
  @Test
  public void barStyleOutside0To2IsRejected() throws ChartException
  {
    BarDesc bar = new BarDesc();
    bar.setBarStyle(2);
    assertEquals(error("setBarStyle()", "CHT-602"), rejection(() -> bar.setBarStyle(3)));
    assertEquals(error("setBarStyle()", "CHT-602"), rejection(() -> bar.setBarStyle(-1)));
    // The rejected styles 3 and -1 left the accepted 2 in place.
    assertEquals(2, bar.getBarStyle());
  }

  // CHT-600: line styles are LINE_SOLID .. LINE_DASHED2
  @Test
  public void lineStyleOutside1To3IsRejected() throws ChartException
  {
    LineDesc line = new LineDesc();
    assertEquals(error("setLineStyle()", "CHT-600"), rejection(() -> line.setLineStyle(0)));
    assertEquals(error("setLineStyle()", "CHT-600"), rejection(() -> line.setLineStyle(4)));
    line.setLineStyle(LineDesc.LINE_DASHED2);
    assertEquals(LineDesc.LINE_DASHED2, line.getLineStyle());
  }

  // CHT-603: marker types are 0 .. 6, 10 and 11; 7 .. 9 are series types
  @Test
  public void markerTypeOutsideTheMarkersIsRejected() throws ChartException
  {
    LineDesc line = new LineDesc();
    assertEquals(error("setMarkerType()", "CHT-603"), rejection(() -> line.setMarkerType(7)));
    assertEquals(error("setMarkerType()", "CHT-603"), rejection(() -> line.setMarkerType(12)));
    assertEquals(error("setMarkerType()", "CHT-603"), rejection(() -> line.setMarkerType(-1)));
    line.setMarkerType(MarkerDesc.STAR5);
    assertEquals(MarkerDesc.STAR5, line.getMarkerType());
  }

  // CHT-604: label justifications are 0 (left) and 1 (right)
  @Test
  public void labelJustifyOutside0To1IsRejected() throws ChartException
  {
    StringAxisDesc strings = new StringAxisDesc();
    assertEquals(error("setLabelJustify()", "CHT-604"), rejection(() -> strings.setLabelJustify(2)));
    // NumAxisDesc applies the same rule.
    assertEquals(error("setLabelJustify()", "CHT-604"), rejection(() -> new NumAxisDesc().setLabelJustify(-1)));
    strings.setLabelJustify(1);
    assertEquals(1, strings.getLabelJustify());
  }

  // CHT-605: time dimensions index the six labeling levels, SECOND_FIELD .. YEAR_FIELD
  @Test
  public void timeDimensionOutsideTheLevelsIsRejected() throws ChartException
  {
    TimeAxisDesc axis = new TimeAxisDesc();
    assertEquals(error("setMinDimension()", "CHT-605"), rejection(() -> axis.setMinDimension(6)));
    // getField checks its index too, with the same code.
    assertEquals(error("getField()", "CHT-605"), rejection(() -> axis.getField(-1)));
    axis.setField(TimeAxisDesc.HOUR_FIELD, java.util.Calendar.HOUR_OF_DAY);
    // HOUR_FIELD is index 2, so 6 is the first index past YEAR_FIELD.
    assertEquals(java.util.Calendar.HOUR_OF_DAY, axis.getField(2));
    axis.setMaxDimension(TimeAxisDesc.YEAR_FIELD);
    assertEquals(5, axis.getMaxDimension());
  }

  // CHT-606: the time axis and its labels align with 0 or 1 (TOP/BOTTOM, INTERVAL/TIMESTAMP)
  @Test
  public void timeAxisAlignmentOutside0To1IsRejected() throws ChartException
  {
    TimeAxisDesc axis = new TimeAxisDesc();
    assertEquals(error("setAxisAlignment()", "CHT-606"), rejection(() -> axis.setAxisAlignment(2)));
    assertEquals(error("setLabelAlignment()", "CHT-606"), rejection(() -> axis.setLabelAlignment(-1)));
    axis.setAxisAlignment(TimeAxisDesc.TOP);
    // TOP reads back as 0.
    assertEquals(0, axis.getAxisAlignment());
  }
}
