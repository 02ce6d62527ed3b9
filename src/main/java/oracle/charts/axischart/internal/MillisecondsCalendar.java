/*
 * Gregorian calendar that exposes getTimeInMillis by delegating straight to the superclass.
 */
package oracle.charts.axischart.internal;

import java.util.GregorianCalendar;

public class MillisecondsCalendar extends GregorianCalendar
{
       public MillisecondsCalendar(){super();}

	/**
	 * Returns the time in milliseconds.
	 **/

	public long getTimeInMillis(){
		return super.getTimeInMillis();
	}

}
