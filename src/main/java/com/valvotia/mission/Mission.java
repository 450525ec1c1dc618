/*
 * Holds static mission definitions and fills a fixed table of them from a binary stream.
 * loadMissions reads a record count and then one record per mission, creating a Mission at the
 * slot given by the record's id. Optional reward blocks are each preceded by a flag byte. Fields
 * from absent blocks keep their defaults.
 */
package com.valvotia.mission;

import java.io.DataInputStream;

public class Mission {
	public static final byte TYPE_SM_MAIN_LINE = 0;
	public static final byte TYPE_SM_BRANCH_LINE = 1;
	public static final byte TYPE_SM_HIDE_LINE = 2;
	public static final byte TYPE_SM_ASSISTANT_LINE = 3;
	
	public static final byte TASK_VALUE_NOT_RECEIVED 						= 0x0;
	public static final byte TASK_VALUE_RECEIVED_NOT_ACCOMPLISHED 			= 0x1;
	public static final byte TASK_VALUE_ACCOMPLISHED_NOT_SUBMITED 			= 0x63;
	public static final byte TASK_VALUE_SUBMITED 							= 0x64;
	
	/**
	 * Equals Short.MIN_VALUE and marks a reward index, goods or equipment slot that no record set.
	 */
	public static final short INVALIDATE_VALUE = -32768;
	
	/**
	 * Size of the missions table, so usable ids run from 0 to 126.
	 */
	public static final byte COUNT_SYSTEM_TASK	= 127;

	public byte type = -1;
	public byte awardPropertyCondition0;
	public short value;
	public byte awardPropertyCondition1;
	
	public short awardPropertyIndex0 = INVALIDATE_VALUE;
	public short awardPropertyIndex1 = INVALIDATE_VALUE;
	public short awardPropertyValue0;
	public short awardPropertyValue1;
	public short goodsID = INVALIDATE_VALUE;
	public short equipID = INVALIDATE_VALUE;
	public short equipValue;
	public short goodsValue;
	public String putInDlg;
	public String name;

	public String desc;
	public String acceptDlg;

	public static Mission[] missions = new Mission[COUNT_SYSTEM_TASK];

	/**
	 * Per record the stream holds: id byte, type byte, four UTF strings, then four flag-guarded
	 * blocks (property 0, property 1, goods, equipment).
	 */
	public static void loadMissions(DataInputStream ds) throws Exception {
		int CountMission = ds.readShort();
		for (int i = 0; i < CountMission; ++i) {
			// Read as a signed byte; a negative id or 127 throws ArrayIndexOutOfBoundsException,
			// and a repeated id replaces the earlier mission.
			int id = ds.readByte();
			byte type = ds.readByte();
			missions[id] = new Mission();
			missions[id].type = type;
			missions[id].name = ds.readUTF();
			missions[id].desc = ds.readUTF();
			missions[id].acceptDlg = ds.readUTF();
			missions[id].putInDlg = ds.readUTF();
			// Only a flag of exactly 1 means the block follows; any other value skips it and
			// leaves INVALIDATE_VALUE in place.
			if (1 == ds.readByte()) {
				missions[id].awardPropertyIndex0 = ds.readShort();
				missions[id].awardPropertyCondition0 = ds.readByte();
				missions[id].awardPropertyValue0 = ds.readShort();
			}
			if (1 == ds.readByte()) {
				missions[id].awardPropertyIndex1 = ds.readShort();
				missions[id].awardPropertyCondition1 = ds.readByte();
				missions[id].awardPropertyValue1 = ds.readShort();
			}
			if (1 == ds.readByte()) {
				missions[id].goodsID = ds.readShort();
				missions[id].goodsValue = ds.readShort();
			}
			if (1 == ds.readByte()) {
				missions[id].equipID = ds.readShort();
				missions[id].equipValue = ds.readShort();
			}
		}
	}
}
