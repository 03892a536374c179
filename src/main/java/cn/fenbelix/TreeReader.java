package cn.fenbelix;

import cn.fenbelix.gson.stream.JsonReader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;

// A JsonReader over an object Gson has already parsed. Its members are read in order: a member's
// name first (where a name is expected), then its value.
public class TreeReader extends JsonReader
{
	private final Iterator<Map.Entry<String, JsonElement>> members;
	private final Deque<JsonElement> values = new ArrayDeque<JsonElement>();

	public TreeReader(JsonObject object)
	{
		super(new StringReader(""));
		members = object.entrySet().iterator();
	}

	// The next member's name becomes the next value (a string), followed by the member's value.
	public void promoteNameToValue()
	{
		if (!values.isEmpty() || !members.hasNext())
		{
			throw new IllegalStateException("Expected a name but was " + (values.isEmpty() ? "the end of the object" : "a value"));
		}
		Map.Entry<String, JsonElement> member = members.next();
		values.push(member.getValue());
		values.push(new JsonPrimitive(member.getKey()));
	}

	public JsonElement nextValue()
	{
		if (values.isEmpty())
		{
			throw new IllegalStateException("Expected a value but was " + (members.hasNext() ? "a name" : "the end of the object"));
		}
		return values.pop();
	}
}
