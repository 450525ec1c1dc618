/*
 * Checks the item rules without booting the game. ItemVector.initNewGame resets the inventory
 * before the inventory tests, and then stacking, gem naming, equipment lists, slots and gems, and
 * weapon experience are called directly.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class ItemTest
{
	@Test
	public void goodsStackGemsAreNamedStoneAndEquipsAppend()
	{
		ItemVector.initNewGame();
		ItemVector.InsertItemIntoVector(1, 11, 1);
		ItemVector.InsertItemIntoVector(1, 57, 1);
		ItemVector.InsertItemIntoVector(1, 11, 2);
		// The two inserts of id 11 stack into one entry with Num 1 + 2 = 3. Id 57 makes the second
		// entry.
		assertEquals(2, ItemVector.UseItemVector.size());
		Item gem = (Item) ItemVector.UseItemVector.elementAt(0);
		assertTrue(gem.GetStringInfo(0).endsWith("石"));
		assertEquals(Item.TYPE_GEM, gem.ItemType);
		assertEquals(3, gem.Num);
		assertEquals(Item.TYPE_USEITEM, ((Item) ItemVector.UseItemVector.elementAt(1)).ItemType);
		ItemVector.InsertItemIntoVector(0, 3, 1);
		assertEquals(3, ((Item) ItemVector.EquipVector.elementAt(0)).ItemID);
		assertEquals(0, ItemVector.GetEquipType(3));
		assertTrue(CCollection.WponCollect[3]);
	}

	@Test
	public void slotsOpenOnceAndGemInsertDeleteRestoreTotals()
	{
		ItemVector.initNewGame();
		Item w = ItemVector.Equiping[0];
		int[] before = (int[]) ItemVector.AddProperties.clone();
		Item red = Item.CreateItemByID(1, 11);
		// A gem cannot go into a slot that has not been opened, and a slot opens only once.
		assertFalse(w.InsertAGem(0, red));
		assertTrue(w.CreateSlot(0));
		assertFalse(w.CreateSlot(0));
		assertTrue(w.InsertAGem(0, red));
		assertFalse(w.InsertAGem(0, red));
		ItemVector.CalAddProperties();
		assertEquals(before[Item.PRO_ATK] + red.ItemProperty[Item.PRO_ATK], ItemVector.AddProperties[Item.PRO_ATK]);
		assertTrue(w.DeleteAGem(0));
		assertFalse(w.DeleteAGem(0));
		ItemVector.CalAddProperties();
		// CalAddProperties recomputes the totals from the equipment, so removing the gem restores
		// the cloned values exactly.
		assertArrayEquals(before, ItemVector.AddProperties);
	}

	@Test
	public void experienceBelowALevelAccumulatesAndStaysZeroFromLevelTen()
	{
		Item w = Item.CreateItemByID(0, 0);
		// 7 experience stays below the first level-up.
		w.AddWPExp(7);
		assertEquals(1, w.EquipLv);
		assertEquals(7, w.EquipExp);
		w.EquipLv = 10;
		// At level 10, added experience is dropped and the stored value is 0.
		w.AddWPExp(7);
		assertEquals(10, w.EquipLv);
		assertEquals(0, w.EquipExp);
	}
}
