package cn.fenbelix.gson.stream;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

// A small JSON reader over a Reader. peekState finds the next token and tells its kind with
// Gson's peeked-state codes: inside an object (after beginObject) a member name is expected, so
// a quoted or unquoted word there is a name (12/13/14); elsewhere it is a value (8/9/10).
public class JsonReader
{
	private static final int BEGIN_OBJECT = 1;
	private static final int END_OBJECT = 2;
	private static final int BEGIN_ARRAY = 3;
	private static final int END_ARRAY = 4;
	private static final int TRUE = 5;
	private static final int FALSE = 6;
	private static final int NULL = 7;
	private static final int SINGLE_QUOTED = 8;
	private static final int DOUBLE_QUOTED = 9;
	private static final int UNQUOTED = 10;
	private static final int SINGLE_QUOTED_NAME = 12;
	private static final int DOUBLE_QUOTED_NAME = 13;
	private static final int UNQUOTED_NAME = 14;
	private static final int LONG = 15;
	private static final int NUMBER = 16;
	private static final int EOF = 17;

	// The kind of the token last peeked, 0 when none is.
	int peeked;

	private final Reader in;
	private final StringBuilder ahead = new StringBuilder();
	private boolean inObject;
	// Where the next character to consume is, and where the peeked token starts (1-based).
	private int line = 1;
	private int column = 1;
	private int tokenLine = 1;
	private int tokenColumn = 1;

	public JsonReader(Reader in)
	{
		this.in = in;
	}

	// Consumes the '{' that opens an object: a member name is expected next.
	public void beginObject()
	{
		if (peekState(this) != BEGIN_OBJECT)
		{
			throw new IllegalStateException("Expected an object at line " + tokenLine + " column " + tokenColumn);
		}
		consume();
		inObject = true;
		peeked = 0;
	}

	// Reads the kind of the next token, leaving the token itself unread.
	static int peekState(JsonReader reader)
	{
		reader.peeked = reader.doPeek();
		return reader.peeked;
	}

	public String getPath()
	{
		return inObject ? "$." : "$";
	}

	public int getLineNumber()
	{
		return tokenLine;
	}

	public int getColumnNumber()
	{
		return tokenColumn;
	}

	private int doPeek()
	{
		while (charAt(0) == ' ' || charAt(0) == '\t' || charAt(0) == '\n' || charAt(0) == '\r')
		{
			consume();
		}
		tokenLine = line;
		tokenColumn = column;
		int c = charAt(0);
		if (inObject && (c == '"' || c == '\'' || isLiteral(c)))
		{
			return c == '"' ? DOUBLE_QUOTED_NAME : c == '\'' ? SINGLE_QUOTED_NAME : UNQUOTED_NAME;
		}
		switch (c)
		{
		case -1:
			return EOF;
		case '{':
			return BEGIN_OBJECT;
		case '}':
			return END_OBJECT;
		case '[':
			return BEGIN_ARRAY;
		case ']':
			return END_ARRAY;
		case '"':
			return DOUBLE_QUOTED;
		case '\'':
			return SINGLE_QUOTED;
		default:
			break;
		}
		if (!isLiteral(c))
		{
			throw new IllegalStateException("Unexpected character '" + (char) c + "' at line " + tokenLine + " column " + tokenColumn);
		}
		StringBuilder word = new StringBuilder();
		for (int i = 0; isLiteral(charAt(i)); i++)
		{
			word.append((char) charAt(i));
		}
		return literalKind(word.toString());
	}

	// A number of up to 18 digits always fits a long; any word that is no keyword or number is an
	// unquoted string.
	private static int literalKind(String word)
	{
		switch (word)
		{
		case "true":
			return TRUE;
		case "false":
			return FALSE;
		case "null":
			return NULL;
		default:
			break;
		}
		if (word.matches("-?(0|[1-9][0-9]{0,17})"))
		{
			return LONG;
		}
		return word.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?") ? NUMBER : UNQUOTED;
	}

	// As Gson's JsonReader: a character that can be part of an unquoted word.
	private static boolean isLiteral(int c)
	{
		return c != -1 && c != '"' && c != '\'' && "/\\;#={}[]:, \t\f\r\n".indexOf(c) < 0;
	}

	private int charAt(int i)
	{
		try
		{
			while (ahead.length() <= i)
			{
				int c = in.read();
				if (c == -1)
				{
					return -1;
				}
				ahead.append((char) c);
			}
			return ahead.charAt(i);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private void consume()
	{
		if (charAt(0) == '\n')
		{
			line++;
			column = 1;
		}
		else
		{
			column++;
		}
		ahead.deleteCharAt(0);
	}
}
