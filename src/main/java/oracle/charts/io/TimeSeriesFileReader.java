package oracle.charts.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;

/**
 * This class will read a text file which contains time series observations, for
 * example stock prices, or currency conversion rates, etc., and create
 * date and observation arrays a chart can use for plotting.
 * Sample file contents:
 * <P>
 * <PRE>
 * Date             Euro Brit Pound   Canadian Dollar
 * 06/01/00            1.0233          1.4918          1.4369
 * 06/02/00            1.0250          1.5060          1.4359
 * 06/05/00            1.0265          1.5221          1.4492
 * 06/06/00            1.0333          1.5405          1.4495
 * 06/07/00            1.0362          1.5452          1.4567
 * 06/08/00            1.0382          1.5353          1.4695
 * 06/09/00            1.0408          1.5393          1.4579
 * 06/12/00            1.0476          1.5492          1.4466
 * 06/13/00            1.0590          1.5690          1.4623
 * 06/14/00            1.0573          1.5581          1.4530
 * 06/15/00            1.0430          1.5658          1.4480
 * 06/16/00            1.0421          1.5760          1.4501
 * 06/19/00            1.0348          1.5817          1.4559
 * 06/20/00            1.0367          1.5860          1.4518
 * 06/21/00            1.0345          1.5900          1.4619
 * 06/22/00            1.0290          1.5757          1.4523
 * 06/23/00            1.0262          1.5572          1.4455
 * 06/26/00            1.0298          1.5495          1.4506
 * 06/27/00            1.0332          1.5674          1.4628
 * 06/28/00            1.0420          1.5936          1.4687
 * 06/29/00            1.0370          1.5692          1.4805
 * 06/30/00            1.0367          1.5802          1.4911
 * </PRE>
 */
public class TimeSeriesFileReader
{
	Date [] dateArray;
	double [] obsArray;
	
	Vector vDates = new Vector();
	/**
	 * Holds one Number per date when there is a single series, or one double[] per date when there
	 * are several; convert() casts elements by that rule.
	 */
	Vector vObs = new Vector();
	
	public static final int DERIVED = -1;
	
	public TimeSeriesFileReader()
	{
		
	}
	
	/**
	 * Method to read the file specified. When it has successfully read the
	 * file, it calls an internal method to parse the contents of the file
	 * and store the date and observation values or throw a
	 * ChartException if there is a problem reading the file.
	 * @param fileName name and (if necessary) path to the file from which
	 * the date and observation information will be expected.
	 * @throws ChartException any exception
	 */
	public void readFile(String fileName) throws ChartException
	{
		StringBuffer sbuf = new StringBuffer();
		try
		{
			BufferedReader rd = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = rd.readLine()) != null)
			{
				sbuf.append(line);
				sbuf.append("\n");				
			}
			rd.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs even when reading failed, because the exception is only printed; an unreadable file
		// reaches convert() as empty text and is reported as containing no dates.
		convert(new String(sbuf));
	}
	
	/**
	 * Method to read the contents of the InputStream provided as the
	 * parameter. When it has successfully read the
	 * contents, it calls an internal method to parse the contents of the file
	 * and store the date and observation values or throw a
	 * ChartException if there is a problem reading the file.
	 * @param stream InputStream to be read from
	 * @throws ChartException any exception
	 */
	public void read(InputStream stream) throws ChartException
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		
		try
		{
			byte [] array = new byte[1];
			int count;
			while ((count = stream.read(array)) > 0)
			{
				// The buffer is one byte long, so each call moves at most one byte and writing the
				// whole array writes exactly the byte read.
				bout.write(array);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Errorfcn.chartError("read()", e.toString());
		}

		// Bytes are decoded with the platform default charset when turned into text.
		convert(bout.toString());
	}
	
	
	/**
	 * Turns on the economic parse mode, where the first number of a line
	 * is taken as its date.
	 * @throws ChartException any exception
	 */
	private void setParseModeEconomic() throws ChartException
	{
		ParseEconomic = true;
	}

	
	boolean ParseEconomic = false;

	/**
	 * Method to return the array of dates read from the file/InputStream
	 * and converted.
	 * @return the array of dates read from the file/InputStream
	 * and converted.
	 */
	public Date [] getDates()
	{
		Date [] ud = new Date[vDates.size()];
		for (int i = 0; i < vDates.size(); i++)
			ud[i] = (Date)vDates.elementAt(i);
		
		return ud;
	}
	
	/**
	 * Method to return the array of observations read from the
	 * file/InputStream and converted.
	 * @return the array of observations read from the
	 * file/InputStream and converted.
	 */
	public double [] getObservations()
	{
		// With several series this returns only the first one, index 0.
		if (ObservationCount == 1)
			return obsArray;
		else
			return obsArray2[0];
	}
	
	/**
	 * Method to return the array of observations read from the
	 * file/InputStream and converted, for the observation index in the
	 * parameter. Observation indices start at 0.
	 * @param seriesIndex Which series of observation values to return.
	 * @return the array of observations read from the
	 * file/InputStream and converted.
	 * @throws ChartException any exception
	 */
	public double [] getObservations(int seriesIndex) throws ChartException
	{
		// Only the upper bound is checked; a negative index is passed straight to the array.
		if (seriesIndex >= ObservationCount)
			Errorfcn.chartError("getObservations()", MsgUtil.getMsg("CHT-340"));
			
		if (ObservationCount == 1)
			return obsArray;
		else
			return obsArray2[seriesIndex];
	}
	
	/**
	 * Method to return the number of observation values for each observation,
	 * where an observation has a distinct date/time.
	 * @return the number of observation values for each observation,
	 * where an observation has a distinct date/time.
	 */
	public int getObservationCount()
	{
		return ObservationCount;
	}

	/**
	 * Replaced by the format that matched the first date, so every later date in the text must be
	 * written in that same style.
	 */
	static DateFormat dateForm = DateFormat.getDateTimeInstance();
	
	// MEDIUM
	static DateFormat [] dateFormArray = { 
		DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT),
		DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM),
		
		// SHORT
		DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT),
		DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM),
		
		// LONG
		DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG),
		
		// FULL
		DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL),
				
		DateFormat.getDateInstance(DateFormat.SHORT),
		DateFormat.getDateInstance(DateFormat.MEDIUM),
		DateFormat.getDateInstance(DateFormat.LONG),
		DateFormat.getDateInstance(DateFormat.FULL),
	};
	
	/**
	 * Shared parse cursor for every scan over the text; each scan that ends without a match puts
	 * it back to 0 so the next scan starts at the beginning.
	 */
	ParsePosition parsePos = new ParsePosition(0);
	
	NumberFormat numForm = NumberFormat.getInstance();
	
	int FirstDateParseIndex = 0;
	int AfterFirstDateParseIndex = 0;
		
	double [][] obsArray2;
	
	private DateFormat getDateStyle(String text)
	{
		int beginParseIndex = 0;
		int endParseIndex = 0;

		Date d = null;		
		Number num = null;

		for (int i = 0; i < dateFormArray.length; i++)
		{
			// Strict parsing keeps a plain number such as 1.0233 from being taken as a date by a
			// loose format.
			dateFormArray[i].setLenient(false);
		}		

		boolean foundDate = false;
		// Kept outside the loop so that after a break it still indexes the format that matched.
		int i = 0;
		while (parsePos.getIndex() < text.length() && !foundDate)
		{
			beginParseIndex = parsePos.getIndex();
			for (i = 0; i < dateFormArray.length; i++)
			{
				// The array order decides the winner: the first format that parses at the current
				// position is used, so date-time styles are tried before date-only ones.
				d = dateFormArray[i].parse(text, parsePos);
				if (d != null)
				{
					foundDate = true;
					break;
				}
			}
			endParseIndex = parsePos.getIndex();
			// Moves one character past the stop point so that a failed parse, which leaves the
			// index where it was, cannot loop forever.
			parsePos.setIndex(endParseIndex+1);
		}
		if (foundDate)
		{
			// The start of the scan step that found the date, used later to begin the full pass at
			// the first date.
			FirstDateParseIndex = beginParseIndex;
			// The position just after the first date, where counting values per row begins.
			AfterFirstDateParseIndex = endParseIndex;
			return dateFormArray[i];
		}
		else
		{
			parsePos.setIndex(0);
			return (null);
		}

	}
	
	private void getFirstNumber(String text)
	{
		int beginParseIndex = 0;
		int endParseIndex = 0;
		
		Number num = null;
		
		boolean foundNum = false;
		while (parsePos.getIndex() < text.length() && !foundNum)
		{
			beginParseIndex = parsePos.getIndex();
			num = numForm.parse(text, parsePos);
			if (num != null)
			{
				foundNum = true;
			}
			endParseIndex = parsePos.getIndex();
			parsePos.setIndex(endParseIndex+1);
		}
		if (foundNum)
		{
			// back up to newline store as date.
			int lastNewline = text.lastIndexOf('\n', endParseIndex);
			String econDate = text.substring(beginParseIndex, endParseIndex);
			DateFormat f1 = new SimpleDateFormat("yyyy.mm");
			try
			{
				f1.parse(econDate);
			}
			catch (ParseException pe)
			{
				pe.printStackTrace();
			}
			FirstDateParseIndex = lastNewline;
			AfterFirstDateParseIndex = endParseIndex;
		}
		else
		{
			parsePos.setIndex(0);
		}	
	}
	
	private int getObservationCount(String text) throws ChartException
	{
		int beginParseIndex = 0;
		int endParseIndex = 0;

		Date d = null;		
		Number num = null;

		if (ParseEconomic)
			getFirstNumber(text);
		else
			dateForm = getDateStyle(text);
	
		// In economic mode dateForm is not changed here, so this check only sees the format left
		// from earlier.
		if (dateForm == null)
		{
			Errorfcn.chartError("readFile()", MsgUtil.getMsg("CHT-341"));
		}
	
		// get the number of observations per date
		parsePos.setIndex(AfterFirstDateParseIndex);
		int observationCount = 0;
		if (ParseEconomic)
		{
			// endParseIndex is still 0 here, so this is -1 or 0 and the loop below does not run.
			int nextNewline = text.lastIndexOf('\n', endParseIndex);
			while (parsePos.getIndex() < nextNewline)
			{
				beginParseIndex = parsePos.getIndex();
				num = numForm.parse(text, parsePos);
				if (num != null)
				{
					observationCount++;
				}
				endParseIndex = parsePos.getIndex();
				parsePos.setIndex(endParseIndex + 1);
			}
		}
		else
		{
			while (parsePos.getIndex() < text.length())
			{
				beginParseIndex = parsePos.getIndex();
				// In the sample file the first row holds three numbers before the next date, so
				// this returns 3.
				d = dateForm.parse(text, parsePos);
				if (d != null)
				{
					return (observationCount);
				}
				
				// Runs after a failed date parse, and that failure leaves the index unchanged, so
				// the number is parsed from the same position.
				num = numForm.parse(text, parsePos);
				if (num != null)
				{
					observationCount++;
				}
				endParseIndex = parsePos.getIndex();
				parsePos.setIndex(endParseIndex + 1);
			}
		}
		parsePos.setIndex(0);

		return (observationCount);
	}
	
	int ObservationCount = 0; // total number of values read per date
	
	
	/**
	 * Method to do the work of parsing the file/InputStream and
	 * storing the dates and observation values.
	 * @param text String containing the contents of the file/InputStream
	 * to be parsed for date/observation values.
	 * @throws ChartException any exception
	 */
	private void convert(String text) throws ChartException
	{
		Date d = null;		
		Number num = null;


		vDates.removeAllElements();
		vObs.removeAllElements();

		// Also sets dateForm and the first-date positions that the pass below relies on.
		ObservationCount = getObservationCount(text);
		if (ObservationCount <= 0)
		{
			Errorfcn.chartError("readFile()", MsgUtil.getMsg("CHT-343"));
			return;
		}
	
		// read Date / multiple value observation pairs.
		parsePos.setIndex(FirstDateParseIndex);
		double [] doubleArray = null;
		while (parsePos.getIndex() < text.length()) 
		{
			d = dateForm.parse(text, parsePos);
			if (d != null)
			{
				vDates.addElement(d);
				
				int endParseIndex = parsePos.getIndex();
				parsePos.setIndex(endParseIndex+1);

				int currentObsCount = 0;
				if (ObservationCount > 1)
					doubleArray = new double[ObservationCount];
				
				while (currentObsCount < ObservationCount &&
					parsePos.getIndex() < text.length()) 
				{
					// a date before the row is complete means a missing value
					d = dateForm.parse(text, parsePos);
					if (d != null)
						Errorfcn.chartError("readFile()", MsgUtil.getMsg("CHT-342"));
					num = numForm.parse(text, parsePos);
					if (num != null)
					{
						if (ObservationCount == 1)
						{
							vObs.addElement(num);
						}
						else
						{
							doubleArray[currentObsCount] = num.doubleValue();
						}
						currentObsCount++;
					}
					endParseIndex = parsePos.getIndex();
					parsePos.setIndex(endParseIndex + 1);
				}
				// Counts below ObservationCount happen only when the text runs out before the row
				// is complete.
				if (currentObsCount != ObservationCount)
					Errorfcn.chartError("readFile()",
										MsgUtil.getMsg("CHT-343"));

				if (ObservationCount > 1)
					vObs.addElement(doubleArray);
				
			}
			else
			{
				int endParseIndex = parsePos.getIndex();
				parsePos.setIndex(endParseIndex+1);
			}
		}
		parsePos.setIndex(0);
		if (ObservationCount > 1)
		{
			// Turns per-date rows into per-series columns, so obsArray2[j][i] is series j on date
			// i.
			obsArray2 = new double [ObservationCount][];
			for (int j = 0; j < ObservationCount; j++)
			{
				obsArray2[j] = new double[vDates.size()];
			}
			for (int i = 0; i < vDates.size(); i++)
			{
				doubleArray = (double [])vObs.elementAt(i);
				for (int j = 0; j < ObservationCount; j++)
				{
					obsArray2[j][i] = doubleArray[j];
				}
			}
		}
		else if (ObservationCount == 1)
		{
			// And now the doubles
			obsArray = new double[vDates.size()];
			for (int i = 0; i < vDates.size(); i++)
			{
				num = (Number)vObs.elementAt(i);
				obsArray[i] = num.doubleValue();
			}
		}		
		
	}
}
