package cn.fenbelix.gson.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.fenbelix.TreeReader;

import com.google.gson.JsonParser;

import java.io.StringReader;

import org.junit.Test;

public class NameStateTest
{
	@Test
	public void memberNameBecomesValue()
	{
		assertEquals(9, promote("{\"a\": 1}"));
		assertEquals(8, promote("{ 'a': 1}"));
		assertEquals(10, promote("{\n\ta: 1}"));

		TreeReader tree = new TreeReader(JsonParser.parseString("{\"n\": 5}").getAsJsonObject());
		new NameState().expectName(tree);
		assertEquals("n", tree.nextValue().getAsString());
		assertEquals(5, tree.nextValue().getAsInt());
	}

	@Test
	public void valueWhereNameExpectedIsRefused()
	{
		JsonReader reader = new JsonReader(new StringReader("{\n  [1]}"));
		reader.beginObject();
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> new NameState().expectName(reader));
		assertTrue(e.getMessage(), e.getMessage().endsWith("at line 2 column 3"));
	}

	private static int promote(String json)
	{
		JsonReader reader = new JsonReader(new StringReader(json));
		reader.beginObject();
		new NameState().expectName(reader);
		return reader.peeked;
	}
}
