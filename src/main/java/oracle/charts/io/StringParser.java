package oracle.charts.io;

/***
	Reads the fields of one line of a task data file from left to right.
	Each next... method reads at the current position, without skipping white
	space first (call skip() for that), and throws IllegalArgumentException,
	leaving the position where it was, when the text there does not fit.
*/
public class StringParser
{
    String data = null;
    /**
     * Index of the next unread character. It moves only when a read succeeds.
     */
    int pos = 0;

    public StringParser(String data)
    {
	this.data = data;
    }

/**
	Returns the whole line the parser was built on
*/
public String getData()
{
    return data;
}

/**
	Skips white space; returns this parser so calls can be chained
*/
public StringParser skip()
{
    while(pos < data.length() && Character.isWhitespace(data.charAt(pos)))
    {
	pos++;
    }

    return this;
}

/**
	Reads a whole number with an optional sign
*/
public int nextInteger()
{
    int end = numberEnd(false);
    // Reading stops at the first non-digit, so "12abc" reads 12. No digits, or a value out of
    // range, throws NumberFormatException, which is an IllegalArgumentException.
    int value = Integer.parseInt(data.substring(pos, end));

    // pos moves only after the parse succeeds.
    pos = end;
    return value;
}

public long nextLong()
{
    int end = numberEnd(false);
    long value = Long.parseLong(data.substring(pos, end));

    pos = end;
    return value;
}

/**
	Reads a number with an optional sign and decimal point
*/
public float nextFloat()
{
    int end = numberEnd(true);
    // Several points are taken in, as in "1.2.3", and parseFloat then throws.
    float value = Float.parseFloat(data.substring(pos, end));

    pos = end;
    return value;
}

/**
	Finds the end of the sign and digits (and points, if decimal) at the position
*/
int numberEnd(boolean decimal)
{
    int end = pos;

    // A lone sign without digits still ends past the sign, and the parse then throws.
    if(end < data.length() && (data.charAt(end) == '-' || data.charAt(end) == '+'))
    {
	end++;
    }

    // No exponent is read, so "1e5" reads as 1.
    while(end < data.length() && (Character.isDigit(data.charAt(end)) || (decimal && data.charAt(end) == '.')))
    {
	end++;
    }

    return end;
}

/**
	Reads the text up to the next white space
*/
public String nextToken()
{
    int end = pos;

    while(end < data.length() && !Character.isWhitespace(data.charAt(end)))
    {
	end++;
    }

    // At white space or the end of the line there is no token.
    if(end == pos)
    {
	throw new IllegalArgumentException("No token at " + pos + " in '" + data + "'");
    }

    String token = data.substring(pos, end);

    pos = end;
    return token;
}

/**
	Reads a group in parentheses, such as "(1 2 3)", and returns what is inside
*/
public String nextGroup()
{
    return nextGroup("()");
}

/**
	Reads a group opened by the first character of delimiters and closed by the
	last, such as a quoted string for "\"", and returns what is inside
*/
public String nextGroup(String delimiters)
{
    // delimiters must hold at least one character. With one, such as "\"", open and close are the
    // same.
    char open = delimiters.charAt(0);
    char close = delimiters.charAt(delimiters.length() - 1);

    if(pos >= data.length() || data.charAt(pos) != open)
    {
	throw new IllegalArgumentException("No '" + open + "' at " + pos + " in '" + data + "'");
    }

    // There is no nesting: the first close after the open ends the group, so "(a (b) c)" gives "a
    // (b".
    int end = data.indexOf(close, pos + 1);

    if(end < 0)
    {
	throw new IllegalArgumentException("No closing '" + close + "' in '" + data + "'");
    }

    String group = data.substring(pos + 1, end);

    pos = end + 1;
    return group;
}

/**
	Returns the index of the first pattern the text at the position starts with,
	and moves past it; an empty pattern matches anything and moves nowhere
*/
public int nextPattern(String[] patterns)
{
    // Patterns are tried in order, so a pattern that is a prefix of a later one hides it unless
    // listed after it.
    for(int i = 0; i < patterns.length; i++)
    {
	if(data.startsWith(patterns[i], pos))
	{
	    pos += patterns[i].length();
	    return i;
	}
    }

    throw new IllegalArgumentException("No keyword matches at " + pos + " in '" + data + "'");
}

}
