package oracle.charts.axischart.internal;

import oracle.viz.util.svg.SVGChartGraphics;

/**
* The <code>SvgUtil2</code> class hosts support functions used
* to assist in the drawing of SVG data
*/

public
class SvgUtil2
{
  public static void writeSVGClipWindow
                            (SVGChartGraphics svgG,
                            ChartDescription Ch,
                            StringBuffer sbuf,
                            String name,
                            int x, int y, int w, int h)
  {
    if (svgG.getEnableSVG())
    {
      // The clip definition is appended to sbuf, then the definitions are rebuilt from both
      // buffers so the Y axis clip stays included.
      sbuf.append(svgG.getPlotWindowClipDef(name, x,y,w,h));
      // Update DEFS
      svgG.setSVGDefinitionsInternal(Ch.svgDefsBuffer.
          toString()+Ch.svgDefsBufferYAxisClip.toString());
    }
  }
}
