package oracle.charts;

/**
 * main program to extract the version string for the Chart Builder
 */
public class GetVersion
{
    /**
     * Main program. Prints out the version string of this Chart Builder.
     */
    public static void main(String argv[])
    {
        // The text comes from Chart.getVersion, so only that method needs editing to change the
        // version shown.
        System.out.println("Oracle Chart Builder Version: "+Chart.getVersion());
    }
}
