package oracle.charts.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MsgUtil 
{
    static ResourceBundle res = null;

    static {
        // Bundle is fixed at class load from the default locale; later Locale.setDefault calls do
        // not change it.
        res = ResourceBundle.getBundle("oracle.charts.internal.Messages", Locale.getDefault());
    }

    public static String getMsg(String key) 
    {
	try {
	    String m = res.getString(key);
	    return m;    
	} 
	catch (MissingResourceException ex) {
	    // CHT-000 must exist, or this fallback throws MissingResourceException itself.
	    ex.printStackTrace(System.err);
	    // unknown key: fall back to the CHT-000 text followed by the key
	    return (res.getString("CHT-000") + key);
	}
    }
}
