package game.object;

public class CHero extends CObject
{
	public static int Attack_Type = 0;
	public int[] FinalHeroProperty = new int[14];
	public int Money = 0;
	public boolean keyFrameHurt = false;

	public boolean beAttack(int damage) { // TODO Play a level: map, hero, actors, normal enemies
		return false; }
	public void adjustHPMP() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void CalFinalProperty() { // TODO Play a level: map, hero, actors, normal enemies
	}
	public void addBonusShow(int type, String str, byte color) { // TODO Play a level: map, hero, actors, normal enemies
	}
}
