package com.valvotia.ui;

public class Data
{
	// TODO Items, weapon level and gems, game menu, minimap
	public static short[][][] ROLE_FORMULA_PARAM = {};
	public static short[][] EQUIP_INFO = {};
	public static short[][] EQUIP_AFFECTED_PROPERTY = {};
	public static String[][] STR_EQUIP_NAMES = {};
	public static short[][] GOODS_INFO = {};
	public static short[][] GOODS_AFFECTED_PROPERTY = {};
	public static String[][] STR_GOODS_NAMES = {};
}
