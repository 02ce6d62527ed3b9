/*
 * Throws a ChartException whose message joins the CHT-500 text, the function name, a colon and the
 * given message.
 */
package oracle.charts.internal;

import oracle.charts.types.ChartException;

/**
 * Utility class for handling errors
 */
public final class Errorfcn
{

    public static void chartError(String functionName , String errorMsg) throws ChartException
    {
	throw new ChartException(MsgUtil.getMsg("CHT-500") + functionName + ": " + errorMsg);
    }

}
