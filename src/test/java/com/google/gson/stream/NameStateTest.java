/*
 * Checks NameState.promoteNameToValue on a stream reader and on a tree reader. After beginObject,
 * the pending member name is turned into a value; where no name is expected, the call fails and
 * reports the reader's position. Because the test sits in the com.google.gson.stream package, it
 * can read JsonReader's package-private peeked field.
 */
package com.google.gson.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class NameStateTest
{
	@Test
	public void memberNameBecomesValue() throws IOException
	{
		// Double-quoted, single-quoted and unquoted names each leave their own expected peeked
		// code.
		assertEquals(9, promote("{\"a\": 1}"));
		assertEquals(8, promote("{ 'a': 1}"));
		assertEquals(10, promote("{\n\ta: 1}"));

		JsonTreeReader tree = new JsonTreeReader(JsonParser.parseString("{\"n\": 5}"));
		tree.beginObject();
		new NameState().promoteNameToValue(tree);
		assertEquals("n", tree.nextString());
		assertEquals(5, tree.nextInt());
	}

	@Test
	public void valueWhereNameExpectedIsRefused() throws IOException
	{
		JsonReader reader = new JsonReader(new StringReader("[\n  1]"));
		reader.beginArray();
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> new NameState().promoteNameToValue(reader));
		assertTrue(e.getMessage(), e.getMessage().contains("at line 2 column 4"));
	}

	private static int promote(String json) throws IOException
	{
		JsonReader reader = new JsonReader(new StringReader(json));
		// Lenient reading admits the single-quoted and unquoted names.
		reader.setStrictness(Strictness.LENIENT);
		reader.beginObject();
		new NameState().promoteNameToValue(reader);
		return reader.peeked;
	}
}
