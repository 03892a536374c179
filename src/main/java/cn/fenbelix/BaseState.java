package cn.fenbelix;

import cn.fenbelix.gson.stream.JsonReader;

// One step of reading JSON: what a state does where a member name is expected.
public abstract class BaseState
{
	public abstract void expectName(JsonReader reader);
}
