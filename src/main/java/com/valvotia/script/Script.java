package com.valvotia.script;

import com.valvotia.mission.Mission;

/** 剧本的系统变量与每个系统任务的角色 ID, 随存档保存 (Record 第 3, 4 段). */
public class Script
{
	public static short[] systemVariates = new short[16];
	public static short[] systemTasksActorIDs = new short[Mission.COUNT_SYSTEM_TASK];
}
