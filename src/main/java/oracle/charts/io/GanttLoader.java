/*
 * Reads line-oriented task data files into a GanttChartDesc. Each non-blank line, after comment
 * stripping, starts with a keyword from topKeywords whose index selects how its arguments are
 * parsed. TASK, SUB and END lines build the task tree through an iterator kept on the descriptor,
 * so nesting state carries across INCLUDE files loaded recursively into the same descriptor.
 * COMPLETION, BK_COLOR, STYLE and REPEAT lines modify tasks already added, looked up by id, and
 * LINK lines add dependencies. A separate reader maps integer ids to file names from a master
 * list.
 */
package oracle.charts.io;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import oracle.charts.axischart.GanttTaskTree;
import oracle.charts.types.TaskDesc;
import oracle.charts.types.TaskLink;
import oracle.viz.util.DFTreeIterator;

/***
	Utilities to load task data files
*/
public class GanttLoader
{
    /**
     * args[0] selects "map" to print the master list or "load" to parse one data file and print
     * the resulting descriptor; any other value does nothing.
     */
    public static void main(String args[])
    {
	if(args[0].equals("map"))
	{
	    TreeMap tmap = TestFileNames(args[1]);
	    Iterator iter = tmap.entrySet().iterator();

	    while(iter.hasNext())
	    {
		Map.Entry entry = (Map.Entry)iter.next();

		System.out.println("Found: " + entry.getKey() + " = " + entry.getValue());
	    }
	}
	else if(args[0].equals("load"))
	{
	    GanttChartDesc test = new GanttChartDesc();
	    GanttLoader.LoadData(args[1], test);

	    System.out.println(test);
	}
    }


/**
	Reads an input file to parse the file names which have been added
	to the task data repository
*/
static public TreeMap TestFileNames(String masterFileName)
{
    BufferedReader fileReader = null;
    FileInputStream fis = null;

    try
    {
	// Returns null only when the file cannot be opened. A bad line later stops reading, but the
	// entries parsed so far are still returned.
	fis = new FileInputStream(masterFileName);
		
	fileReader = new BufferedReader( new InputStreamReader(fis));
    }
    catch(Exception e)
    {
	e.printStackTrace(System.out);
	return null;
    }

    TreeMap tmap = new TreeMap();
	
    try
    {
	String line = null;

	while(null != (line = getDataLine(fileReader)))
	{
	    StringParser parser = new StringParser(line);

	    int testId = parser.skip().nextInteger();
	    String testFile = parser.skip().nextToken();

	    // A repeated id replaces the earlier file name, and the TreeMap yields its entries in
	    // ascending id order.
	    tmap.put(new Integer(testId), testFile);
	}

    }
    catch(Exception e)
    {
	e.printStackTrace(System.out);
    }

    fileReader = null;

    try
    {
	fis.close();
    }
    catch(Exception e)
    {
	e.printStackTrace(System.out);
    }
	
    return tmap;
}
    
	//
	//  *********************** GanttChartDesc ************************
	//
public static class GanttChartDesc
{
    /**
     * -1 marks a value the data file did not give.
     */
    public int width = -1;
    public int height = -1;
    public int depth = -1; // Integer.MAX_VALUE = max depth
    public String title = null;
    public String subTitle = null;
    public Date startDate = null;
    public Date endDate = null;
    public GanttTaskTree tasks = null;
    String fileName = null;

    // These state variables cascade through recursive include files, which can be a bit tricky...
    boolean down = false; // Indicates whether the next task should wire to a parent
    /**
     * Created once on the first LoadData call and shared with included files, so a SUB at the end
     * of one file affects the first TASK of the next.
     */
    DFTreeIterator iter = null;

    public String toString()
    {
	String result = "File " + fileName + ": " + "'" + title + "' ('" + subTitle + "') " + width + "w by " + height + "h pixels, ";

	if(depth == Integer.MAX_VALUE)
	{
	    result = result + "max depth";
	}
	else
	{
	    result = result + "depth " + depth;
	}

	result = result + ", from " + startDate + " to " + endDate + ". Tasks:\n" + tasks;

	return result;
    }
}
	//
	//  *********************** LoadData ************************
	//
public static boolean LoadData(String dataFileName, GanttChartDesc desc)
{
    BufferedReader fileReader = null;
    FileInputStream fis = null;

    try
    {
	fis = new FileInputStream(dataFileName);
			  
	fileReader = new BufferedReader( new InputStreamReader(fis));
    }
    catch(Exception e)
    {
	e.printStackTrace(System.out);
	return false;
    }

    // Only the outermost call creates the tree; nested INCLUDE calls find it already set and keep
    // adding at the current iterator position.
    if(null == desc.tasks)
    {
	desc.tasks = new GanttTaskTree();
	desc.iter = desc.tasks.viewIterator(Integer.MAX_VALUE);
    }

    // The first file name is kept, so SUBTITLE lines in included files append the top-level file's
    // name.
    if(null == desc.fileName)
    {
	desc.fileName = dataFileName;
    }

    String line = null;
    int lineType = -1;

    try
    {
	while(null != (line = getDataLine(fileReader)))
	{
	    StringParser parser = new StringParser(line);
			
	    parser.skip(); // Chunk the line header
			
	    lineType = -1;

	    try
	    {
		// Throws when the word matches no keyword, which is reported with the offending token. The
		// returned index must equal one of the constants below.
		lineType = parser.nextPattern(topKeywords);
	    }
	    catch(Exception e)
	    {
		throw( new Exception("Illegal keyword: " + parser.nextToken()));
	    }

	    TaskDesc task = null;
			
	    switch(lineType)
	    {
	    case TITLE:
		desc.title = parser.skip().nextGroup("\"");
		break;
		
	    case SUBTITLE:
	    {
		File file = new File(desc.fileName);
		
		desc.subTitle = parser.skip().nextGroup("\"") + " (" + file.getName() + ")";
	    } break;
			
	    case CH_WIDTH:
		desc.width = parser.skip().nextInteger();
		break;
			
	    case CH_HEIGHT:
		desc.height = parser.skip().nextInteger();
		break;
			
	    case CH_DEPTH:
		parser.skip();
		// A result of 0 means MAX_DEPTH was written; any other result falls through to reading an
		// integer depth.
		if( 0 == parser.nextPattern(new String[] {"MAX_DEPTH", ""}))
		{
		    desc.depth = Integer.MAX_VALUE;
		}
		else
		{
		    desc.depth = parser.nextInteger();
		}
		break;
			
	    case START_DATE:
		desc.startDate = GetDate(parser);
		break;

	    case END_DATE:
		desc.endDate = GetDate(parser);
		break;
			
	    case TASK:
		MakeTask(parser, desc);
		break;

	    case SUB:
		// Defers nesting, so the next TASK is added as a child of the current task rather than as
		// a sibling.
		desc.down = true;
		break;

	    case END:
		// A SUB followed directly by END never moved the iterator, so only the flag is cleared;
		// otherwise the iterator goes back up one level.
		if (!desc.down) {
			desc.iter.up();
		}
		desc.down = false;
		break;

	    case LINK:
		MakeLink(parser, desc);
		break;

	    case COMPLETION:
	    {
		// Completion, color, style and repeat lines refer to a task by id, so they must come after
		// the TASK line that created that id.
		task = desc.tasks.getTaskDesc(parser.skip().nextLong());
		// The input is a percentage, so 75 is stored as 0.75.
		task.setCompletion(parser.skip().nextFloat()/100.0f);
	    } break;
			
	    case BK_COLOR:
	    {
		task = desc.tasks.getTaskDesc(parser.skip().nextLong());
		task.setBackground(GetColor(parser));
	    } break;

	    case STYLE:
	    {
		task = desc.tasks.getTaskDesc(parser.skip().nextLong());
		task.setTaskStyle(parser.skip().nextPattern(styleKeywords));
	    } break;

	    case REPEAT:
	    {
		task = desc.tasks.getTaskDesc(parser.skip().nextLong());

		long rptID = parser.skip().nextLong();

		Date start = GetDate(parser);
		Date end = GetDate(parser);

		task.addRepeat(rptID, start, end);
	    } break;

	    case RESOURCE:
	    { // Not implemented yet
		System.out.println("Warning on: '" + line + "'");
		System.out.println("RESOURCE keyword not supported");
	    } break;

	    case INCLUDE:
	    { // Load another data file
		// Recurses into the same descriptor. The included file's boolean result is not checked, so
		// this file keeps loading afterward. A relative name resolves against the working
		// directory, as java.io does.
		LoadData(parser.skip().nextToken(), desc);
	    } break;

	    default:
		throw( new Exception("Illegal keyword: " + parser.nextToken()));
	    } // End switch

	} // End while
    } // End try
    catch(Exception e)
    {
	// Any failure ends this file. The line is printed, along with the keyword name when it was
	// recognised, and false is returned.
	System.out.println("Error while processing: '" + line + "'");
	if(lineType != -1)
	{
	    System.out.println("Couldn't parse arguments for keyword '" + topKeywords[lineType] + "'");
	}
	e.printStackTrace(System.out);
	return false;
    }

    fileReader = null;

    try
    {
	fis.close();
    }
    catch(Exception e)
    {
	e.printStackTrace(System.out);
    }

    return true;
}

/**
 * Returns the next line with everything from the first "//" removed and surrounding whitespace
 * trimmed, skipping lines left empty. Returns null at end of input. A "//" inside a quoted string
 * is cut as well.
 */
static String getDataLine(BufferedReader reader)
{
    String result = null;

    try
    {
	do
	{
	    result = reader.readLine();

	    if(null == result)
	    {
		return result;
	    }

	    int comment = result.indexOf("//");

	    if(comment >= 0)
	    {
		result = result.substring(0, comment);
	    }

	    result = result.trim();
	}  while(result.length() == 0); // Read any commented lines

    }

	 catch(Exception e)
	 {
	e.printStackTrace(System.out);
    }

    return result;
}

	//
	//  *********************** GetDate ************************
	//
static Date GetDate(StringParser parser) throws Exception
{
    String dateText = parser.skip().nextGroup("\"");

	// Accept both the long (timestamp) and the short (date only) form
    if(dateText.indexOf(':') != -1)
    {
	// A colon selects the timestamp form, which Timestamp.valueOf expects as yyyy-mm-dd hh:mm:ss
	// with an optional fraction. Otherwise java.sql.Date.valueOf needs yyyy-mm-dd. Both throw
	// IllegalArgumentException on other text.
	return( Timestamp.valueOf(dateText) );
    }
    else
    {
	return( java.sql.Date.valueOf(dateText) );
    }
}
	//
	//  *********************** GetColor ************************
	//
static Color GetColor(StringParser parser) throws Exception
{
    try
    {
	// colorKeywords and colorMap are parallel arrays; the final empty keyword pairs with null,
	// which leads to the explicit RGB form below.
	int colorId = parser.skip().nextPattern(colorKeywords);

	Color color = colorMap[colorId];

	if(null == color)
	{
	    // Have a non-standard color
	    int r = parser.skip().nextInteger();
	    int g = parser.skip().nextInteger();
	    int b = parser.skip().nextInteger();

	    // A component outside 0 to 255 makes the Color constructor throw. That error, like any
	    // parse failure, is reported as an invalid color spec.
	    color = new Color(r, g, b);
	}

	return color;
    }
    catch(Exception e)
    {
	throw (new Exception("Invalid color spec: '" + parser.getData() + "'"));
    }
}
	//
	//  *********************** MakeTask ************************
	//
static void MakeTask(StringParser parser, GanttChartDesc desc) throws Exception
{
    try
    {
	// Must be TASK + ID + LABEL + SD + ED
	long taskID = parser.skip().nextLong();
	String label = parser.skip().nextGroup("\"");
	Date start = GetDate(parser);
	Date end = GetDate(parser);

	TaskDesc task = new TaskDesc(taskID, label, start, end);

	// Either attach as first child of the current task or add as a sibling
	if (desc.down) {
		// addChild is followed by next(), and later TASK lines go through add() at that level
		// until END calls up().
		desc.iter.addChild(task);
		desc.iter.next();
		desc.down = false;
	} else {
		desc.iter.add(task);
	}

    }
    catch(Exception e)
    {
	e.printStackTrace(System.out);
	throw (new Exception("Invalid task spec: '" + parser.getData() + "'"));
    }
}

	//
	//  *********************** MakeLink ************************
	//
static void MakeLink(StringParser parser, GanttChartDesc desc) throws Exception
{
    try
    {
	// Must be LINK + linkTypeKeyword + ID + ID Or
	//         LINK + linkTypeKeyword + (FROM IDs) + (TO IDs)
	int type = parser.skip().nextPattern(linkKeywords);
	// Check for multiple TO and FROM nodes
	boolean syntaxError = false;

	// Tries the grouped form first, reading each group as a list of longs until the id parser
	// throws. An empty list is a syntax error and is rethrown as is. Any other failure here falls
	// back to the one-to-one form of two bare ids.
	try
	{
	    String from = parser.skip().nextGroup();
	    String to = parser.skip().nextGroup();

	    // Parse the FROM ids
	    Vector vec = new Vector();
	    StringParser idParser = new StringParser(from);

	    try
	    {
		while(true)
		{
		    vec.add( new Long(idParser.skip().nextLong()));
		}
	    }
	    catch(Exception e)
	    {
		// End of the id list
	    }

	    long[] srcs = new long[vec.size()];

	    for(int i = 0; i < vec.size(); i++)
	    {
		srcs[i] = ((Long)vec.get(i)).longValue();
	    }

	    // Parse the TO ids
	    vec.clear();
	    idParser = new StringParser(to);

	    try
	    {
		while(true)
		{
		    vec.add( new Long(idParser.skip().nextLong()));
		}
	    }
	    catch(Exception e)
	    {
		// End of the id list
	    }

	    long[] sinks = new long[vec.size()];

	    for(int i = 0; i < vec.size(); i++)
	    {
		sinks[i] = ((Long)vec.get(i)).longValue();
	    }

	    if((0 == srcs.length) || (0 == sinks.length))
	    {
		syntaxError = true;
		throw (new Exception());
	    }

	    // linkTypeMap holds 1 for every entry, so all eight link keywords produce the same type
	    // value.
	    TaskLink link = new TaskLink(linkTypeMap[type], srcs, sinks);

	    desc.tasks.setDependency(link);
	}
	catch(Exception e)
	{
	    if(syntaxError)
	    {
		throw(e);
	    }

	    // Must be 1-to-1
	    long fromId = parser.skip().nextLong();
	    long toId = parser.skip().nextLong();
	    TaskLink link = new TaskLink(linkTypeMap[type], fromId, toId);

	    desc.tasks.setDependency(link);
	}
    }
    catch(Exception e)
    {
	// Every failure, including an empty id list, surfaces as this single message holding the raw
	// line.
	throw (new Exception("Invalid link spec: '" + parser.getData() + "'"));
    }
}
/** Keywords in the Gantt Data files */
final static String topKeywords[] =
{
    "TITLE",
    "SUBTITLE",
    "CH_WIDTH",
    "CH_HEIGHT",
    "CH_DEPTH",
    "START_DATE",
    "END_DATE",
    "TASK",
    "SUB",
    "END",
    "LINK",
    "COMPLETION",
    "BK_COLOR",
    "STYLE",
    "REPEAT",
    "RESOURCE",
    "INCLUDE"
};

/**
 * Each constant must equal its keyword's position in topKeywords. LoadData switches on the index
 * nextPattern returns and uses it to name the keyword in errors.
 */
final static int TITLE = 0;
final static int SUBTITLE = 1;
final static int CH_WIDTH = 2;
final static int CH_HEIGHT = 3;
final static int CH_DEPTH = 4;
final static int START_DATE = 5;
final static int END_DATE = 6;
final static int TASK = 7;
final static int SUB = 8;
final static int END = 9;
final static int LINK = 10;
final static int COMPLETION = 11;
final static int BK_COLOR = 12;
final static int STYLE = 13;
final static int REPEAT = 14;
final static int RESOURCE = 15;
final static int INCLUDE = 16;

/** Keywords for a link */
final static String linkKeywords[] =
{
    "FINISH_PRE_START",
    "FINISH_PRE_FINISH",
    "START_PRE_START",
    "START_PRE_FINISH",
    "FPS",
    "FPF",
    "SPS",
    "SPF"
};

/** Corresponds to keywords */
final static int linkTypeMap[] =
{
    1,
    1,
    1,
    1,
    1,
    1,
    1,
    1
};

/** Keywords for a Style */
final static String styleKeywords[] =
{
    "NORMAL_TASK",
    "MILESTONE",
    "TASK_GROUP"
};

/** Keywords for a color */
final static String colorKeywords[] =
{
    "BLACK",
    "BLUE",
    "CYAN",
    "DARKGRAY",
    "GRAY",
    "GREEN",
    "LIGHTGRAY",
    "MAGENTA",
    "ORANGE",
    "PINK",
    "RED",
    "WHITE",
    "YELLOW",
    ""
};

/** Corresponds to predefined colors */
final static Color colorMap[] =
{
    Color.black,
    Color.blue,
    Color.cyan,
    Color.darkGray,
    Color.gray,
    Color.green,
    Color.lightGray,
    Color.magenta,
    Color.orange,
    Color.pink,
    Color.red,
    Color.white,
    Color.yellow,
    null
};

}
