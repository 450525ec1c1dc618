package com.valvotia.script;

public class Script
{
	public static short[] systemVariates = new short[0];
	public static short[] systemTasksActorIDs = new short[0];
}
