/*
 * Runs each frame's behaviour for the hostile actors. update() first applies shared contact damage
 * and the hit sound, then switches on the class's AI id from ResLoader.classAIIDs to one routine:
 * ordinary enemies, wasps, drainers, spike traps, bullets, or one of the boss state machines. Most
 * routines follow the same pattern: a setup block guarded by the bit-19 flag, a hit check guarded
 * by the bit-20 flag, then a switch on m_currentState whose steps mostly wait for the animation
 * player's flag 4. Bosses share static state with the rest of the game through
 * CGame.CouldBossAppear, CElementor.IsLockInCameraHint and the GameEffect boss HP bar, and
 * tentacles feed the static HitCount that the Octopus reads. Positions and speeds are fixed point
 * with 8 fraction bits, so 256 is one pixel.
 */
package game.object;

import com.valvotia.mdl.ani.AniPlayer;
import com.valvotia.mdl.map.MapDraw;
import com.valvotia.ui.Data;

import game.CGame;
import game.CTools;
import game.Item;
import game.pak.Camera;
import game.pak.GameEffect;
import game.res.ResLoader;
import game.sound.SoundManager;

import javax.microedition.lcdui.Graphics;

public class CEnemy extends CObject
{
	/**
	 * When true, update() skips contact damage and all AI for every enemy, because the dispatch
	 * sits inside that check.
	 */
	public static boolean bAllEnemyStop = false;
	/**
	 * Static, so once an LCF death sequence clears it, any LCF actor that updates afterwards
	 * removes itself at the top of ai_LCF.
	 */
	public static boolean IsLuciferStillAlive = true;
	/**
	 * Tentacle hits summed across all tentacle instances; ai_Octopus switches to its weak state at
	 * 5 and resets the count to 0.
	 */
	private static int HitCount = 0;
	public static short INDEX_BULLET_FROM_HERO = 0;
	/**
	 * State numbers that do_enemyBehavior handles beside the plain states 0 to 8 and the special
	 * state 495.
	 */
	public static final byte ST_ACTOR_PATROL = 10;
	public static final byte ST_ACTOR_PREPARE = 9;
	/**
	 * FireLord state numbers. Value 0 is also the LCF stand state, which is why ai_LCF can call
	 * setState(FLSTATE_STAND) in its setup.
	 */
	private static final byte FLSTATE_STAND = 0;
	private static final byte FLSTATE_WALK = 1;
	private static final byte FLSTATE_ATTCOMBO1 = 2;
	private static final byte FLSTATE_ATTCOMBO2 = 3;
	private static final byte FLSTATE_TELEPORT = 4;
	private static final byte FLSTATE_ATT3 = 5;
	private static final byte FLSTATE_DIE = 7;
	/**
	 * Slots of m_parameters filled during ai_enemy setup. Slots 6 to 11 are loaded in a loop: 6
	 * holds the level used in the stat formulas and soul experience, and 11 holds the death effect
	 * id.
	 */
	private static final byte IDX_PatrolRange = 0;
	private static final byte IDX_SightRange = 1;
	private static final byte IDX_Attack1P = 2;
	private static final byte IDX_Attack2P = 3;
	private static final byte IDX_DropMoney = 4;
	private static final byte IDX_MoneyLink = 5;
	private static final byte IDX_Note1 = 6;
	private boolean[] FlyEvilCreateProcess = { false, false, false, false };
	/**
	 * Four per-boss values loaded during boss setup from consecutive actor-info keys: 16408 to
	 * 16411 for FireLord and LCF, and 16414 to 16417 for the Octopus.
	 */
	private int[] FlyEvilCreatePer = { 0, 0, 0, 0 };
	/**
	 * Target point chosen by ai_LCF before a move; the move spreads the gap evenly over
	 * MoveMaxFrame frames.
	 */
	private int dx;
	private int dy;
	private int RFID = 0;
	private int BFID = 0;
	/**
	 * Stays 1 until FireLord drops below a third of its max HP, then becomes 2. Phase 2 doubles
	 * attack once, skips the walk step, and halves the flame interval from 10 to 5 frames.
	 */
	private int FLPhase = 1;
	/**
	 * Counts finished combo swings. The third one sends FireLord into ATT3, and every frame spent
	 * in ATT3 resets the count.
	 */
	private int ATTCOMBOCOUNT = 0;
	/**
	 * Frame counter for the flame spawns in ATT3; it is reset when action 10 starts.
	 */
	private int FLFrameCount = 0;
	private static final byte LCFSTATE_STAND = 0;
	private static final byte LCFSTATE_MOVE = 1;
	private static final byte LCFSTATE_DISAPP = 2;
	private static final byte LCFSTATE_ATK1 = 10;
	private static final byte LCFSTATE_ATK2 = 11;
	private static final byte LCFSTATE_ATK3 = 12;
	private static final byte LCFSTATE_DIE = 13;
	private static final byte LCFSTATE_PHASECHANGE = 100;
	/**
	 * Becomes 2 once, below a third of max HP. Phase 2 adds the third attack choice and switches
	 * to the alternate animations 25, 29 and 30.
	 */
	private int LCFPHASE = 1;
	/**
	 * Length of the current LCF move and the frames elapsed; the move ends when the count reaches
	 * the length.
	 */
	private int MoveMaxFrame = 0;
	private int MoveFrameCount = 0;
	/**
	 * Projectiles spawned per key frame of LCF attack 2. It starts at 3 and grows by one after
	 * each key frame.
	 */
	private int VoidBallWaveCount = 3;
	private static final int SPD = 1024;
	/**
	 * Stays 0 while the attack-3 windup plays. It becomes nonzero when flag 4 appears and then
	 * counts up to 30, where the teleport happens.
	 */
	private int LCFATK3FrameCount = 0;
	/**
	 * 0 for level tentacles, which hide and reappear. 1 for tentacles spawned by the Octopus
	 * double-eye attack, which face the hero and die after their disappear animation.
	 */
	public int Tentacle_Type = 0;
	private final byte TState_Hide = 4;
	private final byte TState_Appear = 0;
	private final byte TState_Stand = 1;
	private final byte TState_Attack = 2;
	private final byte TState_Disappear = 3;
	private final int IDX_Tentacle1 = 0;
	private final int IDX_Tentacle7 = 0;
	private final byte OState_Stand = 0;
	private final byte OState_LeftEyes = 1;
	private final byte OState_RightEyes = 2;
	private final byte OState_DoubleEyes = 3;
	private final byte OState_Weak = 4;
	private final byte OState_Die = 5;
	/**
	 * Octopus step counters. They advance only on frames where flag 4 is reported, so each count
	 * is a played cycle rather than a plain frame.
	 */
	private int OFrameCount = 0;
	private int WeakCount = 0;
	/**
	 * Spawn position recorded in setup. It serves as the patrol centre, the wasp's sine baseline
	 * and the respawn point.
	 */
	private int FirstX = 0;
	private int FirstY = 0;
	private int FlyEvilFrameCount = 0;
	/**
	 * Distance moved per frame while approaching the target: 768 is 3 pixels.
	 */
	private int FlyEvilV = 768;
	/**
	 * 0 when the animation id is 34, otherwise 1. It picks the left or right screen target and
	 * whether HP or MP is drained.
	 */
	private int FlyEvilType;
	private boolean IfRefresh;
	/**
	 * AppEff decides whether ai_enemy starts in the prepare state with action 24 or goes straight
	 * to waiting.
	 */
	private boolean AppEff;
	private int DestX;
	private int DestY;
	/**
	 * Shared counter. For the wasp it is the sine phase in 0 to 255 while flying, then the respawn
	 * delay. In do_enemyBehavior it is the 200-frame countdown of state 495.
	 */
	private int HeadFrameCount = 0;
	/**
	 * The wasp's vertical swing, 20 pixels in fixed point.
	 */
	private int sineAmplitude = 20 * 256;
	/**
	 * Set when HP reaches 0, so the wasp or drainer death path can tell a kill from reaching its
	 * range.
	 */
	private boolean isKilled = false;
	/**
	 * Created on the first paint of an AI-301 actor and kept for the rest of the actor's life.
	 */
	AniPlayer EffAniPlayer = null;

	/**
	 * Drops _moneyCount / 50 coins worth 50 each, then one item whose type and id are set
	 * directly. For example, a count of 175 gives 3 coins and the remaining 25 is not dropped.
	 * Allocation failures are skipped.
	 */
	private void CreateAllLoots(int _moneyId, int _moneyCount, int _itemId)
	{
		for (int j = 0; j < _moneyCount / 50; j++)
		{
			CElementor e = (CElementor) CObject.allocActor(_moneyId, m_x, m_y, getFaceDir() == -1);
			if (e == null)
				continue;
			e.HowManyMoney = 50;
			// Horizontal speed of -5 to 5 pixels and upward speed of 9 to 16 pixels per frame,
			// pulled back down by 2 pixels per frame each frame.
			e.m_vX = CTools.random(-5, 5) * 256;
			e.m_vY = CTools.random(-16, -9) * 256;
			e.m_aY = 2 * 256;
		}
		CElementor e = (CElementor) CObject.allocActor(_itemId, m_x, m_y, getFaceDir() == -1);
		if (e != null)
		{
			e.ITEM_Type = 1;
			e.ITEM_Id = 57;
		}
	}

	private void CreateFlyEvil(int _hp, int _shp)
	{
	}

	private void ai_FireLord()
	{
		// CouldBossAppear is cleared when a boss dies, so a FireLord that updates afterwards
		// removes itself before any setup.
		if(!CGame.CouldBossAppear){die(false);return;}
		// One-time setup. HP, attack and defence scale with CGame.Hardcore; Hardcore 1 gives 11500
		// HP, 130 attack and 95 defence, each cast to short.
		if (testFlag(1 << 30 | 1 << 19))
		{
			m_actorProperty[Item.PRO_HP] = m_actorProperty[Item.PRO_MAXHP] = (short) (7500 + CGame.Hardcore * 4000);
			m_actorProperty[Item.PRO_ATK] = (short) (100 + CGame.Hardcore * 30);
			m_actorProperty[Item.PRO_DFS] = (short) (45 + CGame.Hardcore * 50);
			// Actor id spawned as the falling emitter during ATT3.
			m_parameters[0] = getActorInfo(16399);
			FLPhase = 1;
			setState(FLSTATE_STAND);
			setAnimAction(4);
			CElementor.IsLockInCameraHint = true;
			RFID = getActorInfo(16406);
			BFID = getActorInfo(16407);
			FlyEvilCreatePer[0] = getActorInfo(16408);
			FlyEvilCreatePer[1] = getActorInfo(16409);
			FlyEvilCreatePer[2] = getActorInfo(16410);
			FlyEvilCreatePer[3] = getActorInfo(16411);
			// Turns the boss HP bar on. The line below also sets it on every frame, and the death
			// step sets it to 0.
			GameEffect.renderInfo[14] = 0x01;
			GameEffect.init_BossHp(m_actorProperty[Item.PRO_MAXHP]);
			clearFlag(1 << 30 | 1 << 19);
		}
		GameEffect.set_BossHp(m_actorProperty[Item.PRO_HP]);
		CreateFlyEvil(m_actorProperty[Item.PRO_HP], m_actorProperty[Item.PRO_MAXHP]);
		GameEffect.renderInfo[14] = 0x01;
		// Body contact: while box 1 overlaps the hero's box 1, the hero takes this boss's attack
		// on every such frame.
		getActorBoxInfo(1, s_colBox1);
		CGame.m_hero.getActorBoxInfo(1, s_colBox2);
		if (CTools.isIntersecting(s_colBox1, s_colBox2))
		{
			CGame.m_hero.beAttack(m_actorProperty[Item.PRO_ATK]);
		}
		// Hit handling. Reaching 0 HP switches to the die state, which waits for its animation
		// before dropping loot. Clearing the flag makes each hit count once.
		if (testFlag(1 << 30 | 1 << 20))
		{
			if (m_actorProperty[Item.PRO_HP] <= 0)
			{
				setState(FLSTATE_DIE);
				setAnimAction(21);
				CElementor.IsLockInCameraHint = false;
			}
			clearFlag(1 << 30 | 1 << 20);
		}
		// The speed is applied before the state switch, so a speed set in a state below first
		// moves the boss on the next frame.
		m_x += m_vX;
		switch (m_currentState)
		{
			case FLSTATE_STAND:
			{
				// With 11500 max HP the phase switch happens below 3833 HP. Attack doubles only
				// once because FLPhase stays at 2.
				if (m_actorProperty[Item.PRO_HP] < m_actorProperty[Item.PRO_MAXHP] / 3 && FLPhase == 1)
				{
					FLPhase = 2;
					m_actorProperty[Item.PRO_ATK] *= 2;
				}
				if (aniPlayer.testAniPlayFlag(4))
				{
					if (FLPhase == 1)
					{
						setState(FLSTATE_WALK);
						setAnimAction(6);
						// 1024 is 4 pixels per frame in the facing direction; the phase-2 charge
						// uses 1536, which is 6 pixels.
						m_vX = 1024 * getFaceDir();
					} else if (FLPhase == 2)
					{
						setState(FLSTATE_ATTCOMBO1);
						setAnimAction(8);
						m_vX = 1536 * getFaceDir();
					}
				}
			}
				break;
			case FLSTATE_WALK:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					setState(FLSTATE_ATTCOMBO1);
					setAnimAction(8);
					m_vX = 1024 * getFaceDir();
				}
			}
				break;
			case FLSTATE_ATTCOMBO1:
			{
				// Action 8 is the moving swing; when it ends, the boss turns and plays action 9 in
				// place. When action 9 ends, the third finished combo goes to ATT3 and earlier
				// ones go back to stand.
				attHero();
				if (m_actionID == 8)
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						turnAround();
						setAnimAction(9);
						m_vX = 0;
					}
				} else if (m_actionID == 9)
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						ATTCOMBOCOUNT++;
						if (ATTCOMBOCOUNT == 3)
						{
							setState(FLSTATE_ATT3);
							setAnimAction(25);
						} else
						{
							setState(FLSTATE_STAND);
							setAnimAction(4);
						}
						m_vX = 0;
					}
				}
			}
				break;
			case FLSTATE_TELEPORT:
			{
				if (m_actionID == 25)
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						// Moves down 144 pixels (9 * 4 * 1024 in fixed point), which undoes the
						// rise at the start of ATT3. It then plays action 24 before returning to
						// stand.
						m_y += 9 * 4 * 1024;
						setAnimAction(24);
					}
				} else if (m_actionID == 24)
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						setState(FLSTATE_STAND);
						setAnimAction(4);
					}
				}
			}
				break;
			case FLSTATE_ATT3:
			{
				ATTCOMBOCOUNT = 0;
				if (m_actionID == 25)
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						// Rises 144 pixels before the flame action, the same distance that
						// TELEPORT later moves back down.
						m_y -= 9 * 4 * 1024;
						setAnimAction(24);
					}
				} else if (m_actionID == 24)
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						setAnimAction(10);
						FLFrameCount = 0;
					}
				} else if (m_actionID == 10)
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						setState(FLSTATE_TELEPORT);
						setAnimAction(25);
					} else
					{
						// The post-increment makes the first frame spawn at once, then every 10th
						// frame, or every 5th in phase 2. Each emitter appears up to 150 pixels to
						// either side and 80 pixels above the boss, and carries the boss's attack
						// value.
						if (FLFrameCount++ % (FLPhase == 2 ? 5 : 10) == 0)
						{
							CElementor emitter = (CElementor) CObject.allocActor(m_parameters[0], m_x + (CTools.random(0, 300) - 150) * 256, m_y - 20 * 4 * 256, getFaceDir() == 1);
							emitter.m_actorProperty[Item.PRO_ATK] = m_actorProperty[Item.PRO_ATK];
						}
					}
				}
			}
				break;
			case FLSTATE_DIE:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					// Drops loot and an effect, hides the HP bar and closes the boss gate before
					// removing itself.
					CreateAllLoots(getActorInfo(16405), getActorInfo(16401), getActorInfo(16400));
					CParticle.CreateEmitterK(m_x, m_y, 16, 0, 0);
					GameEffect.renderInfo[14] = 0x00;
					CGame.CouldBossAppear = false;
					die(false);
				}
			}
				break;
		}
	}

	private void ai_LCF()
	{
		// Stand action for phase 1; phase 2 uses 25 in its place.
		int initAnim = 4;
		// Once any LCF has died, this instance removes itself and skips everything else.
		if (!IsLuciferStillAlive)
		{
			die(false);
		} else if (testFlag(1 << 30 | 1 << 19))
		{
			// At Hardcore 1 this gives 19000 HP, 300 attack and 110 defence. m_parameters[0]
			// becomes the projectile id used by attack 2.
			m_actorProperty[Item.PRO_HP] = m_actorProperty[Item.PRO_MAXHP] = (short) (12000 + CGame.Hardcore * 7000);
			m_actorProperty[Item.PRO_ATK] = (short) (200 + CGame.Hardcore * 100);
			m_actorProperty[Item.PRO_DFS] = (short) (50 + CGame.Hardcore * 60);
			m_parameters[0] = getActorInfo(16405);
			clearFlag(1 << 30 | 1 << 19);
			setState(FLSTATE_STAND);
			setAnimAction(initAnim);
			CElementor.IsLockInCameraHint = true;
			RFID = getActorInfo(16406);
			BFID = getActorInfo(16407);
			FlyEvilCreatePer[0] = getActorInfo(16408);
			FlyEvilCreatePer[1] = getActorInfo(16409);
			FlyEvilCreatePer[2] = getActorInfo(16410);
			FlyEvilCreatePer[3] = getActorInfo(16411);
			GameEffect.renderInfo[14] = 0x01;
			GameEffect.init_BossHp(m_actorProperty[Item.PRO_MAXHP]);
		} else
		{
			GameEffect.set_BossHp(m_actorProperty[Item.PRO_HP]);
			CreateFlyEvil(m_actorProperty[Item.PRO_HP], m_actorProperty[Item.PRO_MAXHP]);
			GameEffect.renderInfo[14] = 0x01;
			getActorBoxInfo(1, s_colBox1);
			CGame.m_hero.getActorBoxInfo(1, s_colBox2);
			if (CTools.isIntersecting(s_colBox1, s_colBox2))
			{
				CGame.m_hero.beAttack(m_actorProperty[Item.PRO_ATK]);
			}
			if (testFlag(1 << 30 | 1 << 20))
			{
				if (m_actorProperty[Item.PRO_HP] <= 0)
				{
					setState(LCFSTATE_DIE);
					setAnimAction(21);
					CElementor.IsLockInCameraHint = false;
				}
				clearFlag(1 << 30 | 1 << 20);
			}
			// Full ballistic step: position moves by speed and speed moves by acceleration. The
			// straight moves use it with zero acceleration, and the arcing leap of attack 1 uses
			// it with nonzero acceleration.
			m_x += m_vX;
			m_vX += m_aX;
			m_y += m_vY;
			m_vY += m_aY;
			switch (m_currentState)
			{
				case LCFSTATE_STAND:
				{
					// The phase change triggers below a third of max HP, for example under 6333 of
					// 19000. It happens once because LCFPHASE stays 2.
					if (LCFPHASE != 2 && m_actorProperty[Item.PRO_HP] < m_actorProperty[Item.PRO_MAXHP] / 3)
					{
						LCFPHASE = 2;
						setState(LCFSTATE_PHASECHANGE);
						setAnimAction(24);
					} else
					{
						// A new move is picked only while the stand animation of either phase (4
						// or 25) is showing; any other action ends this frame here.
						if (m_actionID != 4 && m_actionID != 25)
							break;
						if (aniPlayer.testAniPlayFlag(4))
						{
							setFaceTo(CGame.m_hero);
							// The target is 96 to 128 pixels above the hero and up to 112 pixels
							// to either side. Dividing by 20 to 40 frames gives a constant speed;
							// for example, an 80-pixel gap over 20 frames is 4 pixels per frame.
							// Integer division can leave the boss slightly short of the target.
							dy = CGame.m_hero.m_y - CTools.random(6, 8) * 16 * 256;
							dx = CGame.m_hero.m_x + (CTools.random(0, 14) - 7) * 16 * 256;
							MoveMaxFrame = CTools.random(20, 40);
							m_vX = (dx - m_x) / MoveMaxFrame;
							m_vY = (dy - m_y) / MoveMaxFrame;
							MoveFrameCount = 0;
							setState(LCFSTATE_MOVE);
						}
					}
				}
					break;
				case LCFSTATE_MOVE:
				{
					MoveFrameCount++;
					// After the planned frames it stops and rolls an attack: rnd % 2 in phase 1
					// and rnd % 3 in phase 2, so attack 3 can only occur in phase 2.
					if (MoveFrameCount >= MoveMaxFrame)
					{
						setFaceTo(CGame.m_hero);
						m_vY = 0;
						m_vX = 0;
						int att = 0;
						int rnd = CTools.random(0, 99);
						if (LCFPHASE == 2)
							att = rnd % 3;
						else
							att = rnd % 2;
						if (att == 0)
						{
							setState(LCFSTATE_ATK1);
							setAnimAction((LCFPHASE == 2 ? 29 : 8));
							if (LCFPHASE == 2)
							{
							}
							// Leaps toward the hero: vX covers the horizontal gap in 8 frames. f
							// is the smallest integer with f*f at least twice the vertical gap
							// over 8 in pixels. For a hero 128 pixels below, that value is 32 and
							// the loop stops at f=6. vY then starts at 48 pixels per frame and
							// loses 6 each frame. If the hero is above, f stays 1.
							m_vX = (CGame.m_hero.m_x - m_x) / 8;
							m_aY = (CGame.m_hero.m_y - m_y) * 2 / 8;
							int f;
							for (f = 1; f * f < m_aY >> 8; f++)
								;
							m_aY = -(f << 8);
							m_vY = -(m_aY * 8);
						} else if (att == 1)
						{
							setState(LCFSTATE_ATK2);
							setAnimAction((LCFPHASE == 2 ? 30 : 9));
							VoidBallWaveCount = 3;
						} else if (att == 2)
						{
							setState(LCFSTATE_ATK3);
							setAnimAction(27);
							// Flag 8 is set for the windup and cleared when action 28 starts at
							// the teleport.
							aniPlayer.setAniPlayFlag(8);
							LCFATK3FrameCount = 0;
						}
					}
				}
					break;
				case LCFSTATE_ATK1:
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						setState(LCFSTATE_STAND);
						setAnimAction((LCFPHASE == 2 ? 25 : initAnim));
						m_aY = 0;
						m_aX = 0;
						m_vY = 0;
						m_vX = 0;
					}
					attHero();
				}
					break;
				case LCFSTATE_ATK2:
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						setState(LCFSTATE_STAND);
						setAnimAction((LCFPHASE == 2 ? 25 : initAnim));
						m_aY = 0;
						m_aX = 0;
						m_vY = 0;
						m_vX = 0;
					}
					// On each attack key frame, spawns VoidBallWaveCount projectiles at the corner
					// of box 2; box values are in pixels, hence << 8. The first key frame gives 3
					// projectiles with note1 0 and note2 0 to 2, the next gives 4 with note1 1.
					// Each projectile deals 50 less than the boss.
					if (isAttackKeyFrame())
					{
						for (int i = 0; i < VoidBallWaveCount; i++)
						{
							getActorBoxInfo(2, s_colBox1);
							CElementor emitter = (CElementor) allocActor(m_parameters[0], s_colBox1[0] << 8, s_colBox1[1] << 8, true);
							emitter.note1 = VoidBallWaveCount - 3;
							emitter.note2 = i;
							emitter.m_actorProperty[Item.PRO_ATK] = (short) (m_actorProperty[Item.PRO_ATK] - 50);
						}
						VoidBallWaveCount++;
					}
				}
					break;
				case LCFSTATE_ATK3:
				{
					if (m_actionID == 27)
					{
						if (aniPlayer.testAniPlayFlag(4))
						{
							LCFATK3FrameCount++;
						}
					}
					// After the windup, the counter runs to 30. At exactly 30 the boss moves to
					// the hero's position and starts action 28; after that it deals hit-box damage
					// until action 28 reports flag 4.
					if (LCFATK3FrameCount != 0)
					{
						LCFATK3FrameCount++;
						if (LCFATK3FrameCount >= 30)
						{
							if (LCFATK3FrameCount == 30)
							{
								// teleport onto the hero
								m_x = CGame.m_hero.m_x;
								m_y = CGame.m_hero.m_y;
								setAnimAction(28);
								aniPlayer.clearAniPlayFlag(8);
							} else
							{
								if (aniPlayer.testAniPlayFlag(4))
								{
									setState(LCFSTATE_STAND);
									setAnimAction(25);
								}
								attHero();
							}
						}
					}
				}
					break;
				case LCFSTATE_PHASECHANGE:
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						// When the phase animation ends, attack grows by half once, for example
						// from 300 to 450.
						m_actorProperty[Item.PRO_ATK] = (short) (m_actorProperty[Item.PRO_ATK] * 3 / 2);
						setState(LCFSTATE_STAND);
						setAnimAction(25);
					}
				}
					break;
				case LCFSTATE_DIE:
				{
					// Marks the actor with the bit-21 flag, drops loot and clears
					// IsLuciferStillAlive. The removal happens on the next update through the
					// check at the top of ai_LCF.
					if (aniPlayer.testAniPlayFlag(4))
					{
						setFlag(1 << 30 | 1 << 21);
						CreateAllLoots(getActorInfo(16399), getActorInfo(16401), getActorInfo(16400));
						GameEffect.renderInfo[14] = 0x00;
						IsLuciferStillAlive = false;
					}
				}
					break;
			}
		}
	}

	private void do_Attack()
	{
	}

	private void do_Jump()
	{
	}

	private void do_Run()
	{
	}

	private void do_Wait()
	{
	}

	private void do_Walk()
	{
	}

	private void do_behaviorAttack()
	{
		// Repeats the attack while the hero stays within 10 pixels horizontally; otherwise it
		// returns to patrol with action 6.
		if (aniPlayer.testAniPlayFlag(4))
		{
			if (Math.abs(CGame.m_hero.m_x - m_x) <= 10 * 256)
			{
				setFaceTo(CGame.m_hero);
				setAnimAction(8);
			} else
			{
				setState(ST_ACTOR_PATROL);
				setAnimAction(6);
			}
		}
		// A key frame with nonzero reserve data spawns a particle emitter at box 2, using that
		// data as the emitter id. On every other frame attHero applies melee damage.
		if (isAttackKeyFrame() && getKFDataReserve() != 0)
		{
			getActorBoxInfo(2, s_colBox1);
			CParticle.CreateEmitterK(s_colBox1[0] << 8, s_colBox1[1] << 8, getKFDataReserve(), getFaceDir(), m_actorProperty[Item.PRO_ATK]);
		} else
		{
			attHero();
		}
	}

	private void do_behaviorDefend()
	{
	}

	private void do_behaviorDie()
	{
		// Keeps the bit-21 flag set for the whole time the actor is in the die state.
		if (!testFlag(1 << 30 | 1 << 21))
			setFlag(1 << 30 | 1 << 21);
		if (aniPlayer.testAniPlayFlag(4))
		{
			// Outside level 12, throws two pickups left and right from 30 pixels above. Their ids
			// come from the hero's actor info, not this enemy's. The second pickup carries soul
			// experience equal to the stat level lv plus 2; for example, level 10 at Hardcore 0
			// gives 12.
			if (CGame.curLevelID != 12)
			{
				final short evil_exp = CGame.m_hero.getActorInfo(16400);
				final short evil_item = CGame.m_hero.getActorInfo(16401);
				CObject evil_exp_item = CObject.allocActor(evil_exp, m_x, m_y - 30 * 256, getFaceDir() == -1);
				CElementor evil_money = (CElementor) CObject.allocActor(evil_item, m_x, m_y - 30 * 256, getFaceDir() == -1);
				if (evil_exp_item != null)
				{
					evil_exp_item.m_vX = -3 * 256;
					evil_exp_item.m_vY = -10 * 256;
					evil_exp_item.m_aY = 2 * 256;
				}
				if (evil_money != null)
				{
					evil_money.m_vX = 3 * 256;
					evil_money.m_vY = -10 * 256;
					evil_money.m_aY = 2 * 256;
					evil_money.SoulExp = m_parameters[IDX_Note1] + 2 + CGame.Hardcore * 40;
				}
			}
			if (m_parameters[11] != -1)
			{ // 怪物死亡时 播放动作消失 坐标、资源ID、怪物方向
				CParticle.CreateEmitterK(m_x, m_y, m_parameters[11], CGame.m_hero.getFaceDir(), 0);
			}
			// Money drop of m_parameters[IDX_DropMoney] using the linked coin actor; a value of 0
			// or less drops nothing.
			if (m_parameters[IDX_DropMoney] > 0 && CTools.random(0, 100) <= 100)
			{
				CElementor currElementor = (CElementor) CObject.allocActor(m_parameters[IDX_MoneyLink], m_x, m_y, true);
				if (currElementor != null)
					currElementor.HowManyMoney = m_parameters[IDX_DropMoney];
			}
			// Equipment roll: a draw of 5 or less in 0 to 1000 gives an id in 24 to 33. Otherwise,
			// a second independent draw of 10 or less gives an id in 11 to 21.
			final short drop_equip = CGame.m_hero.getActorInfo(16402);
			if (CTools.random(0, 1000) <= 5)
			{
				CElementor currElementor = (CElementor) CObject.allocActor(drop_equip, m_x, m_y, true);
				if (currElementor != null)
				{
					currElementor.ITEM_Type = 1;
					currElementor.ITEM_Id = CTools.random(24, 33);
				}
			} else if (CTools.random(0, 1000) <= 10)
			{
				CElementor currElementor = (CElementor) CObject.allocActor(drop_equip, m_x, m_y, true);
				if (currElementor != null)
				{
					currElementor.ITEM_Type = 1;
					currElementor.ITEM_Id = CTools.random(11, 21);
				}
			}
			// AI-301 bosses are removed with die(false) and release the camera lock, HP bar and
			// boss gate; ordinary enemies use die(true).
			if (ResLoader.classAIIDs[m_classID] == 301)
			{
				die(false);
				GameEffect.renderInfo[14] = 0x00;
				CElementor.IsLockInCameraHint = false;
				CGame.CouldBossAppear = false;
			} else
			{
				die(true);
			}
		}
	}

	private void do_behaviorEscape()
	{
	}

	private void do_behaviorFaint()
	{
	}

	private void do_behaviorHurt()
	{
	}

	private void do_behaviorRun()
	{
	}

	/**
	 * 巡逻：视野内发现英雄则攻击，超出巡逻范围则掉头
	 */
	private void do_behaviorPatrol()
	{
		// Sight requires the hero in front, within SightRange pixels horizontally and 20 pixels (5
		// * 1024 in fixed point) vertically. State 3 is the attack state run by do_behaviorAttack.
		if ((isFaceTo(CGame.m_hero))
				&& Math.abs(m_x - CGame.m_hero.m_x) <= m_parameters[IDX_SightRange] << 8
				&& Math.abs(m_y - CGame.m_hero.m_y) <= (5 * 1024))
		{// x方向进入搜寻范围
			setState(3);
			setAnimAction(8);
		} else
		{
			// Turns back once it is PatrolRange pixels from FirstX on the side it faces. Because
			// of the direction check, it does not flip again on each frame it is still outside the
			// range.
			if (m_x - FirstX >= m_parameters[IDX_PatrolRange] << 8 && getFaceDir() == 1 || m_x - FirstX <= -(m_parameters[IDX_PatrolRange] << 8) && getFaceDir() == -1)
			{
				turnAround();
			}
		}
	}

	private void do_behaviorPrepare()
	{
		// After the appear animation, switches to waiting (state 0) with action 4.
		if (aniPlayer.testAniPlayFlag(4))
		{
			setState(0);
			setAnimAction(4);
		}
	}

	private void do_behaviorWait()
	{
		// Starts patrolling when the hero is within 240 pixels horizontally and 320 pixels
		// vertically.
		if (Math.abs(m_x - CGame.m_hero.m_x) <= 60 * 4 * 256 && Math.abs(m_y - CGame.m_hero.m_y) <= 20 * 4 * 1024)
		{// 进入搜寻范围
			setState(ST_ACTOR_PATROL);
			setAnimAction(6);
		}
	}

	private void do_behaviorWalk()
	{
	}
	
	private void do_behaviorWalkBack()
	{
	}
	
	private void do_enemyBehavior()
	{
		// Maps the state number to its behaviour handler. State 495 counts 200 frames, then
		// returns the actor to its spawn point and sets the setup flag again, so ai_enemy
		// reinitialises it on the next update.
		switch (m_currentState)
		{
			case 0:
				do_behaviorWait();
				break;
			case 1:
				do_behaviorWalk();
				break;
			case 2:
				do_behaviorRun();
				break;
			case 3:
				do_behaviorAttack();
				break;
			case 4:
				do_behaviorDie();
				break;
			case 5:
				do_behaviorHurt();
				break;
			case 7:
				do_behaviorDefend();
				break;
			case 8:
				do_behaviorFaint();
				break;
			case ST_ACTOR_PREPARE:
				do_behaviorPrepare();
				break;
			case ST_ACTOR_PATROL:
				do_behaviorPatrol();
				break;
			case 495:
				HeadFrameCount++;
				if (HeadFrameCount >= 200)
				{
					setState(ST_ACTOR_PREPARE);
					setAnimAction(24);
					m_x = FirstX;
					m_y = FirstY;
					setFlag(1 << 30 | 1 << 19);
				}
				break;
		}
	}

	private boolean isAchieveRandom(int _rnd, int _valid)
	{
		return (_rnd <= _valid);
	}

	private boolean isBackBlock()
	{
		// Blocked behind when there is a wall at the back or no ground under the back side.
		return (m_bBlockedBack || !m_bBlockedBottomBack);
	}

	private boolean isFrontBlock()
	{
		// Blocked ahead by a solid wall, or by missing ground in front unless the tile at the
		// actor's centre is a slope.
		return (m_bBlockedFrontSolid || !m_bBlockedBottomFront && !isOnSlope(MapDraw.mapRes.getTilePhyEnv((m_x >> 8) / MapDraw.TILE, (m_y >> 8) / MapDraw.TILE)));
	}

	private boolean isRandom(int _per)
	{
		// True when a random value in 0 to 100 is at most _per.
		return (CTools.random(0, 100) <= _per);
	}

	private void updateBeAttacked()
	{
		// On a hit, either enters die state 4 with action 21, or, if struck from behind, turns
		// toward the hero and attacks. Clearing flag 4 keeps do_enemyBehavior, later in the same
		// update, from acting on the flag left from before the hit.
		if (testFlag(1 << 30 | 1 << 20))
		{
			if (m_actorProperty[Item.PRO_HP] <= 0)
			{
				setState(4, true);
				setAnimAction(21);
			} else if (!isFaceTo(CGame.m_hero))
			{
				setFaceTo(CGame.m_hero);
				setState(3);
				setAnimAction(8);
			}
			clearFlag(1 << 30 | 1 << 20);
			aniPlayer.clearAniPlayFlag(4);
		}
	}

	private void updateBehavior()
	{
	}

	void ai_FlyEvil()
	{
		// Setup: 1 HP so any damaging hit kills it. It starts in state 0 with the appear action
		// 24.
		if (testFlag(1 << 30 | 1 << 19))
		{
			FirstX = m_x;
			FirstY = m_y;
			FlyEvilType = (m_animationID == 34 ? 0 : 1);
			setState(0);
			setAnimAction(24);
			m_actorProperty[Item.PRO_HP] = m_actorProperty[Item.PRO_MAXHP] = 1;
			m_actorProperty[Item.PRO_DFS] = 20;
			clearFlag(1 << 30 | 1 << 19);
		}
		if (testFlag(1 << 30 | 1 << 20))
		{
			if (m_actorProperty[Item.PRO_HP] <= 0)
			{
				setState(3);
				setAnimAction(21);
				isKilled = true;
			}
			clearFlag(1 << 30 | 1 << 20);
		}
		
		// The target follows the camera: 31 or 209 pixels from its left edge and 55 pixels below
		// its top, recomputed every frame.
		if (FlyEvilType == 0)
		{
			DestX = (Camera.cameraBox[0]<<8)+ 31 * 256;
			DestY = (Camera.cameraBox[1]<<8)+ 55 * 256;
		} else
		{
			DestX = (Camera.cameraBox[0]<<8) + 209 * 256;
			DestY = (Camera.cameraBox[1]<<8) + 55 * 256;
		}
		int distance = CTools.fastDistance2(DestX - m_x, DestY - m_y);
		switch (m_currentState)
		{
			case 0:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					setState(1);
					setAnimAction(4);
				}
			}
				break;
			case 1:
			{
				// Snaps to the target when within 5 pixels on both axes. Otherwise it moves
				// FlyEvilV, 3 pixels, along the line toward it; the snap keeps distance above zero
				// when dividing.
				if (Math.abs(m_x - DestX) <= 5 * 256 && Math.abs(m_y - DestY) <= 5 * 256)
				{
					m_x = DestX;
					m_y = DestY;
					setState(2);
					setAnimAction(8);
				} else
				{
					m_x += (DestX - m_x) * FlyEvilV / distance;
					m_y += (DestY - m_y) * FlyEvilV / distance;
				}
			}
				break;
			case 2:
			{
				m_x = DestX;
				m_y = DestY;
				if (isAttackKeyFrame())
				{
					// 参数：0 为HP 1 为 HP-MAX 2 为 MP 3 为 MP-MAX
					if (FlyEvilType == 0)
					{
						// Each attack key frame drains a fortieth of the hero's max HP (type 0) or
						// max MP (type 1), for example 25 from 1000. The same amount is subtracted
						// from this actor's own HP or MP. The HP drain flags the hero as hit when
						// the hero's HP reaches 0.
						int damage = CGame.m_hero.FinalHeroProperty[Item.PRO_MAXHP] / 40;
						m_actorProperty[Item.PRO_HP] -= damage;
						CGame.m_hero.FinalHeroProperty[Item.PRO_HP] -= damage;
						if (CGame.m_hero.FinalHeroProperty[Item.PRO_HP] <= 0)
						{
							CGame.m_hero.setFlag(1 << 30 | 1 << 20);
						}
					} else
					{
						int damage = CGame.m_hero.FinalHeroProperty[Item.PRO_MAXMP] / 40;
						m_actorProperty[Item.PRO_MP] -= damage;
						CGame.m_hero.FinalHeroProperty[Item.PRO_MP] -= damage;
						CGame.m_hero.adjustHPMP();
					}
				}
				if (aniPlayer.testAniPlayFlag(4))
				{
					// After draining it plays action 21 and dies when that ends, through state 3,
					// the same path a killed one takes.
					setState(3);
					setAnimAction(21);
					m_x = DestX;
					m_y = DestY;
				}
			}
				break;
			case 3:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					die(true);
				}
			}
				break;
		}
	}

	public void ai_Octopus()
	{
		// A closed boss gate removes the Octopus before setup, as in ai_FireLord.
		if(!CGame.CouldBossAppear){die(false);return;}
		if (testFlag(1 << 30 | 1 << 19))
		{
			// Level 1 uses the weaker stats, 1500 HP and 40 defence at Hardcore 0; other levels
			// use 8000 HP and 60 defence.
			if (CGame.curLevelID == 1)
			{
				m_actorProperty[Item.PRO_HP] = m_actorProperty[Item.PRO_MAXHP] = (short) (1500 + CGame.Hardcore * 1000);
				m_actorProperty[Item.PRO_DFS] = (short) (40 + CGame.Hardcore * 10);
			} else
			{
				m_actorProperty[Item.PRO_HP] = m_actorProperty[Item.PRO_MAXHP] = (short) (8000 + CGame.Hardcore * 2000);
				m_actorProperty[Item.PRO_DFS] = (short) (60 + CGame.Hardcore * 20);
			}
			// Loads seven linked-actor ids into m_parameters 0 to 6 from keys 16399 to 16405 (15 +
			// i with bit 14 set). Slots 0 to 2 serve the left-eye state, 3 to 5 the right-eye
			// state, and 6 the double-eye spawn.
			for (int i = 0; i < 7; i++)
			{
				m_parameters[i] = getActorInfo(13 + 2 + i | 1 << 14);
			}
			setState(OState_Stand);
			OFrameCount = 0;
			RFID = getActorInfo(16412);
			BFID = getActorInfo(16413);
			FlyEvilCreatePer[0] = getActorInfo(16414);
			FlyEvilCreatePer[1] = getActorInfo(16415);
			FlyEvilCreatePer[2] = getActorInfo(16416);
			FlyEvilCreatePer[3] = getActorInfo(16417);
			GameEffect.renderInfo[14] = 0x01;
			GameEffect.init_BossHp(m_actorProperty[Item.PRO_MAXHP]);
			clearFlag(1 << 30 | 1 << 19);
			CElementor.IsLockInCameraHint = true;
		}
		GameEffect.set_BossHp(m_actorProperty[Item.PRO_HP]);
		CreateFlyEvil(m_actorProperty[Item.PRO_HP], m_actorProperty[Item.PRO_MAXHP]);
		GameEffect.renderInfo[14] = 0x01;
		if (testFlag(1 << 30 | 1 << 20))
		{
			// HP at or below 0 while hit moves to the die state, which runs its drop and removal
			// in the switch below during the same frame.
			if (m_actorProperty[Item.PRO_HP] <= 0)
			{
				setState(OState_Die);
				CElementor.IsLockInCameraHint = false;
			}
		}
		// enough tentacle hits make the boss weak for a while
		if (HitCount >= 5)
		{
			// Entering the weak state resets HitCount, so the next weak spell needs five new
			// tentacle hits.
			if (m_currentState != OState_Weak)
			{
				setState(OState_Weak);
				setAnimAction(4);
				HitCount = 0;
				aniPlayer.clearAniPlayFlag(8);
			}
		}
		switch (m_currentState)
		{
			case OState_Stand:
			{
				// Rolls random(0, 100): up to 30 is the left eye, up to 60 the right eye, up to 90
				// the double eye. Above 90 it stays standing and rolls again next frame.
				int next = CTools.random(0, 100);
				if (next <= 30)
				{
					setState(OState_LeftEyes);
					setAnimAction(3);
					aniPlayer.setAniPlayFlag(8);
				} else if (next <= 60)
				{
					setState(OState_RightEyes);
					setAnimAction(2);
					aniPlayer.setAniPlayFlag(8);
				} else if (next <= 90)
				{
					setState(OState_DoubleEyes);
					setAnimAction(1);
				}
			}
			break;
			case OState_LeftEyes:
			{
				// Once flag 4 appears, switches to action 0 and then counts only flag-4 frames. At
				// count 20, one random linked tentacle from slots 0 to 2 is activated; if it is in
				// its hide action 8, it is put into the appear state with action 4. At 50 the
				// Octopus returns to stand.
				if (aniPlayer.testAniPlayFlag(4))
				{
					if (m_actionID != 0)
					{
						setAnimAction(0);
						aniPlayer.clearAniPlayFlag(8);
					}
					if (OFrameCount == 20)
					{
						CObject obj = tryActivateLinkedActor(m_parameters[CTools.random(0, 2)]);
						if (obj.m_actionID == 8)
						{
							obj.setState(0);
							obj.setAnimAction(4);
						}
					}
					if (OFrameCount >= 50)
					{
						setState(OState_Stand);
						setAnimAction(0);
						OFrameCount = 0;
					}
					OFrameCount++;
				}
			}
			break;
			case OState_RightEyes:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					if (m_actionID != 0)
					{
						setAnimAction(0);
						aniPlayer.clearAniPlayFlag(8);
					}
					if (OFrameCount == 20)
					{
						CObject obj = tryActivateLinkedActor(m_parameters[CTools.random(3, 5)]);
						if (obj.m_actionID == 8)
						{
							obj.setState(0);
							obj.setAnimAction(4);
						}
					}
					if (OFrameCount >= 50)
					{
						setState(OState_Stand);
						setAnimAction(0);
						OFrameCount = 0;
					}
					OFrameCount++;
				}
			}
				break;
			case OState_DoubleEyes:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					if (m_actionID != 0)
					{
						setAnimAction(0);
						aniPlayer.clearAniPlayFlag(8);
					}
					// Every 40 counts, starting at count 0, spawns a type-1 tentacle at the hero's
					// x and at the height of the linked tentacle from slot 6.
					if (OFrameCount % 40 == 0)
					{
						CEnemy obj = (CEnemy) CObject.allocActor(m_parameters[6], 0, 0, false);
						CObject obj2 = tryActivateLinkedActor(m_parameters[6]);
						obj.Tentacle_Type = 1;
						obj.m_x = CGame.m_hero.m_x;
						obj.m_y = obj2.m_y;
						obj.setState(0);
						obj.setAnimAction(0);
					}
					if (OFrameCount >= 120)
					{
						setState(OState_Stand);
						setAnimAction(0);
						OFrameCount = 0;
					}
					OFrameCount++;
				}
			}
				break;
			case OState_Weak:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					// The weak state ends when WeakCount passes 40, after which the Octopus rolls
					// attacks again.
					if(WeakCount>40)
					{
						setState(OState_Stand);
						setAnimAction(0);
						WeakCount = 0;
					}
					WeakCount++;
				}
			}
				break;
			case OState_Die:
			{
				// Drops loot from keys 16406 to 16408, hides the HP bar and closes the boss gate.
				CreateAllLoots(getActorInfo(16406), getActorInfo(16408), getActorInfo(16407));
				die(false);
				GameEffect.renderInfo[14] = 0x00;
				CParticle.CreateEmitterK(m_x, m_y, 16, 0, 0);
				CGame.CouldBossAppear = false;
			}
				break;
		}
	}

	public void ai_Tentacle()
	{
		if (testFlag(1 << 30 | 1 << 19))
		{
			System.out.println("::::::::::::->" + m_actionID);
			// Only the level's tentacles start hidden. One spawned by the double-eye attack (type 1)
			// keeps the appear state the Octopus gave it.
			if (Tentacle_Type == 0)
			{
				// Level tentacles start in the hide state with action 8.
				setState(TState_Hide);
				setAnimAction(8);
			}
			clearFlag(1 << 30 | 1 << 19);
			// Level 1 tentacles hit for 25 plus 15 per Hardcore step; elsewhere they hit for 85
			// plus 30.
			m_actorProperty[Item.PRO_MAXHP] = m_actorProperty[Item.PRO_HP] = 30000;
			m_actorProperty[Item.PRO_DFS] = 20;
			if (CGame.curLevelID == 1)
			{
				m_actorProperty[Item.PRO_ATK] = (short) (25 + CGame.Hardcore * 15);
			} else
			{
				m_actorProperty[Item.PRO_ATK] = (short) (85 + CGame.Hardcore * 30);
			}
		} else
		{
			getActorBoxInfo(1, s_colBox1);
			CGame.m_hero.getActorBoxInfo(1, s_colBox2);
			// Contact with the body box damages the hero on every overlapping frame, separate from
			// attHero during the attack state.
			if (CTools.isIntersecting(s_colBox1, s_colBox2))
			{
				CGame.m_hero.beAttack(m_actorProperty[Item.PRO_ATK]);
			}
			if (testFlag(1 << 30 | 1 << 20))
			{
				// tentacles cannot be killed; each hit counts towards the boss weakness
				m_actorProperty[Item.PRO_MAXHP] = m_actorProperty[Item.PRO_HP] = 30000;
				clearFlag(1 << 30 | 1 << 20);
				HitCount++;
				// A hit interrupts into the disappear state 3, using action 7 for level tentacles
				// and 3 for spawned ones.
				if (m_currentState != 3)
				{
					setState(3);
					setAnimAction(Tentacle_Type == 0 ? 7 : 3);
				}
				System.out.println(">>>>>>>>>>>>>->>>>> 被攻击的触手");
			}
			switch (m_currentState)
			{
				case TState_Appear:
				{
					// Each state advances by offsetting the current action id, so the animation
					// set must keep these actions at fixed distances: appear jumps 2 ahead, stand
					// and attack jump 1 ahead.
					if (aniPlayer.testAniPlayFlag(4))
					{
						if (Tentacle_Type == 1)
						{
							setFaceTo(CGame.m_hero);
						}
						setState(TState_Attack);
						setAnimAction(m_actionID + 2);
					}
				}
					break;
				case TState_Stand:
				{
					if (aniPlayer.testAniPlayFlag(4))
					{
						setState(TState_Attack);
						setAnimAction(m_actionID + 1);
					}
				}
					break;
				case TState_Attack:
				{
					attHero();
					if (aniPlayer.testAniPlayFlag(4))
					{
						setState(TState_Disappear);
						setAnimAction(m_actionID + 1);
					}
				}
					break;
				case TState_Disappear:
				{
					// Spawned tentacles are removed; level tentacles go back to hiding until the
					// Octopus activates them again.
					if (aniPlayer.testAniPlayFlag(4))
					{
						if (Tentacle_Type == 1)
						{
							die(false);
						} else
						{
							setState(TState_Hide);
							setAnimAction(8);
						}
					}
				}
					break;
			}
		}
	}

	void ai_bullet()
	{
		// Removed once isRemote(10, 20) is true.
		if (isRemote(10, 20))
		{
			die(false);
		}
	}

	void ai_dici()
	{
		// Alternates between action 0 and the damaging action 1. Contact during action 1 deals the
		// actor-info value from key 16399, and when beAttack reports success the hero is marked as
		// hurt.
		if (m_actionID == 0 && aniPlayer.testAniPlayFlag(4))
		{
			setAnimAction(1);
		} else if (m_actionID == 1)
		{
			if (testColliding(CGame.m_hero))
			{
				if (CGame.m_hero.beAttack(getActorInfo(16399)))
				{
					// 设置角色被攻击标志
					CGame.m_hero.keyFrameHurt = true;
					CGame.m_hero.setFlag(1 << 30 | 1 << 20);
				}
			}
			if (aniPlayer.testAniPlayFlag(4))
			{
				setAnimAction(0);
			}
		}
	}

	public void ai_enemy()
	{
		// AI-301 bosses obey the boss gate; ordinary AI-100 enemies ignore it.
		if(!CGame.CouldBossAppear&&ResLoader.classAIIDs[m_classID] == 301){die(false);return;}
		if (testFlag(1 << 30 | 1 << 19))
		{
			m_parameters[IDX_PatrolRange] = getActorInfo(16399);
			m_parameters[IDX_SightRange] = getActorInfo(16400);
			m_parameters[IDX_Attack1P] = getActorInfo(16401);
			m_parameters[IDX_Attack2P] = getActorInfo(16402);
			m_parameters[IDX_DropMoney] = getActorInfo(16403);
			m_parameters[IDX_MoneyLink] = getActorInfo(16404);
			IfRefresh = getActorInfo(16405) == 1;
			AppEff = getActorInfo(16406) == 1;
			// Loads slots 6 to 11 from keys 16407 to 16412 (8 + i + 15 with bit 14 set).
			for (int i = 0; i < 6; i++)
			{
				m_parameters[6 + i] = getActorInfo(8 + i + 13 + 2 | 1 << 14);
			}
			{
				// 属性根据等级计算
				short l = getActorInfo(16413);
				// Each stat is a cubic in lv = level + 40 × Hardcore, with coefficients in
				// hundredths from ROLE_FORMULA_PARAM[l] rows 0, 4 and 5 for HP, attack and
				// defence. For example, coefficients {0, 100, 0, 0} at lv 10 give 100. Results are
				// cast to short.
				int lv = m_parameters[IDX_Note1] + CGame.Hardcore * 40;
				m_actorProperty[Item.PRO_HP] = m_actorProperty[Item.PRO_MAXHP] = (short) (Data.ROLE_FORMULA_PARAM[l][0][0] * lv * lv * lv / 100 + Data.ROLE_FORMULA_PARAM[l][0][1] * lv * lv / 100 + Data.ROLE_FORMULA_PARAM[l][0][2] * lv / 100 + Data.ROLE_FORMULA_PARAM[l][0][3] / 100);
				m_actorProperty[Item.PRO_ATK] = (short) (Data.ROLE_FORMULA_PARAM[l][4][0] * lv * lv * lv / 100 + Data.ROLE_FORMULA_PARAM[l][4][1] * lv * lv / 100 + Data.ROLE_FORMULA_PARAM[l][4][2] * lv / 100 + Data.ROLE_FORMULA_PARAM[l][4][3] / 100);
				m_actorProperty[Item.PRO_DFS] = (short) (Data.ROLE_FORMULA_PARAM[l][5][0] * lv * lv * lv / 100 + Data.ROLE_FORMULA_PARAM[l][5][1] * lv * lv / 100 + Data.ROLE_FORMULA_PARAM[l][5][2] * lv / 100 + Data.ROLE_FORMULA_PARAM[l][5][3] / 100);
			}
			clearFlag(1 << 30 | 1 << 19);
			droptoGround();
			if (AppEff)
			{
				setState(ST_ACTOR_PREPARE);
				setAnimAction(24);
			} else
			{
				setState(0);
				setAnimAction(4);
			}
			// Spawn point is recorded after droptoGround, so the patrol centre sits on the ground.
			FirstX = m_x;
			FirstY = m_y;
			if (ResLoader.classAIIDs[m_classID] == 301)
			{
				CElementor.IsLockInCameraHint = true;
				GameEffect.renderInfo[14] = 0x01;
				GameEffect.init_BossHp(m_actorProperty[Item.PRO_MAXHP]);
			}
		} else
		{
			if (ResLoader.classAIIDs[m_classID] == 301)
			{
				GameEffect.set_BossHp(m_actorProperty[Item.PRO_HP]);
				GameEffect.renderInfo[14] = 0x01;
			}
			// Order matters: hits are handled before physics and behaviour. A solid wall ahead
			// overrides the current state with a turn back to waiting before do_enemyBehavior
			// runs.
			checkInvincible();
			updateBeAttacked();
			doPhysics();
			getSurroundingEnvInfo(s_colBox1, getFaceDir(), 0);
			if (m_bBlockedFrontSolid)
			{
				turnAround();
				setState(0);
				setAnimAction(4);
			}
			do_enemyBehavior();
		}
	}

	public void ai_normalenemy()
	{
		// Dispatches the basic states to the do_ handlers; states other than 0 to 3 and 6 do
		// nothing.
		switch (m_currentState)
		{
			case 0:
				do_Wait();
				break;
			case 1:
				do_Walk();
				break;
			case 2:
				do_Run();
				break;
			case 3:
				do_Attack();
				break;
			case 6:
				do_Jump();
				break;
		}
	}

	void ai_wasp()
	{
		// Setup with 5 HP. The bit-19 flag is set again after each respawn, so every return starts
		// from full HP at the spawn point.
		if (testFlag(1 << 30 | 1 << 19))
		{
			FirstX = m_x;
			FirstY = m_y;
			m_parameters[IDX_PatrolRange] = getActorInfo(16399);
			m_actorProperty[Item.PRO_HP] = 5;
			m_actorProperty[Item.PRO_MAXHP] = 5;
			m_actorProperty[Item.PRO_DFS] = 20;
			setState(0);
			setAnimAction(24);
			HeadFrameCount = 0;
			clearFlag(1 << 30 | 1 << 19);
		}
		if (testFlag(1 << 30 | 1 << 20))
		{
			if (m_actorProperty[Item.PRO_HP] <= 0)
			{
				setState(2);
				setAnimAction(21);
				isKilled = true;
			}
			clearFlag(1 << 30 | 1 << 20);
		}
		switch (m_currentState)
		{
			case 0:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					setState(1);
					setAnimAction(6);
					// Flies at 5 pixels per frame in the facing direction.
					m_vX = 5 * 256;
				}
			}
				break;
			case 1:
			{
				getActorBoxInfo(1, s_colBox1);
				CGame.m_hero.getActorBoxInfo(1, s_colBox2);
				if (CTools.isIntersecting(s_colBox1, s_colBox2))
				{
					// Contact damage is 10, plus 3 per level-id step, plus 20 per Hardcore step;
					// level 2 at Hardcore 0 deals 19.
					CGame.m_hero.beAttack(10 + (CGame.curLevelID + 1) * 3 + CGame.Hardcore * 20);
				}
				m_x += m_vX * getFaceDir();
				// Height follows FirstY plus a sine of amplitude 20 pixels. The phase advances 10
				// of 256 per frame and wraps, so the swing repeats after about 26 frames.
				m_y = FirstY + CTools.lenSin(sineAmplitude, HeadFrameCount);
				HeadFrameCount = (HeadFrameCount + 10) % 256;
				// Reaching the patrol range ends the flight like a kill does, but without a drop,
				// since isKilled stays false.
				if (Math.abs(m_x - FirstX) >= m_parameters[IDX_PatrolRange] << 8)
				{
					setState(2);
					aniPlayer.setAniPlayFlag(2);
					aniPlayer.setAniPlayFlag(8);
					setAnimAction(24);
				}
			}
				break;
			case 2:
			{
				if (aniPlayer.testAniPlayFlag(4))
				{
					// A kill outside levels 1 and 12 throws a soul pickup worth 1.
					if (isKilled && CGame.curLevelID != 12 && CGame.curLevelID != 1)
					{
						final short evil_item = CGame.m_hero.getActorInfo(16401);
						CElementor evil_money = (CElementor) CObject.allocActor(evil_item, m_x, m_y - 30 * 256, getFaceDir() == -1);
						evil_money.m_vX = 3 * 256;
						evil_money.m_vY = -10 * 256;
						evil_money.m_aY = 2 * 256;
						evil_money.SoulExp = 1;
					}
					if (isKilled)
						// 死亡时创建动作特效
						CParticle.CreateEmitterK(m_x, m_y, getActorInfo(16412), 1, 0);
					isKilled = false;
					setAnimAction(24);
					aniPlayer.clearAniPlayFlag(2);
					aniPlayer.clearAniPlayFlag(8);
					// Parks off-screen at -50, -50 pixels while state 3 waits 200 frames, then
					// returns to the spawn point.
					m_x = -50 * 256;
					m_y = -50 * 256;
					HeadFrameCount = 0;
					setState(3);
				}
			}
				break;
			case 3:
			{
				HeadFrameCount++;
				if (HeadFrameCount >= 200)
				{
					HeadFrameCount = 0;
					m_x = FirstX;
					m_y = FirstY;
					setFlag(1 << 30 | 1 << 19);
					setState(0);
				}
			}
				break;
		}
	}
	
	public boolean canSeeHero(int faceDir, int dx, int dy)
	{
		boolean canSee = false;
		// The quick tests run first: the hero must be on the faceDir side or level with it, the
		// box centres within dy pixels vertically, and the x positions within dx pixels. Only then
		// do two testConnectivity line tests run, from this actor offset by box value 1 to the
		// hero offset by box value 3 and by box value 1.
		int px = m_x >> 8, py = m_y >> 8;
		getActorBoxInfo(1, s_colBox1);
		CObject hero = CGame.m_hero;
		int hx = hero.m_x >> 8, hy = hero.m_y >> 8;
		hero.getActorBoxInfo(1, s_colBox2);
		
		// 必须满足方向x距离y距离才被确认会用cansee
		if ((hx - px) * faceDir >= 0 && 
			Math.abs((s_colBox1[3]+s_colBox1[1])/2 - (s_colBox2[3]+s_colBox2[1])/2) < dy &&
			Math.abs(hx - px) < dx)
		{
			getActorOppBoxInfo(1, s_colBox1);
			hero.getActorOppBoxInfo(1, s_colBox2);
			canSee = CTools.testConnectivity(px, py + s_colBox1[1], hx, hy + s_colBox2[3]) ||
					 CTools.testConnectivity(px, py + s_colBox1[1], hx, hy + s_colBox2[1]);			
		}
		return canSee;
	}

	@Override
	public boolean checkCollionWithActor(final CObject actor)
	{
		return true;
	}

	@Override
	public void doCollionWithActor()
	{
		// Walks the active actor list. For each other actor with class flag 32, m_phyEvx is added
		// to m_vX before checkRelativeMisc runs, once for each such actor.
		for (int id = CGame.activeActorsListHead; id != -1; id = CGame.nextActorShellID[id])
		{
			CObject actor = CGame.m_actorShells[id];
			if (actor == this)
			{
				continue;
			}
			if (actor.testClasssFlag(32))
			{
				if (m_phyEvx != 0)
				{
					m_vX += m_phyEvx;
				}
				if (actor != this && checkCollionWithActor(actor))
				{
					checkRelativeMisc();
				} else if (m_phyEvx != 0)
				{
					m_vX -= m_phyEvx;
				}
			}
		}
	}

	@Override
	public void initialize()
	{
		// Actors with class flag 8 get physics, surroundings data, gravity and map collision. All
		// properties are zeroed before the base initialisation, so each setup routine starts from
		// 0.
		if (testClasssFlag(8))
		{
			initPhy();
			initSurroundingPro();
			m_phyAttrib |= PHY_GRAVITY | PHY_MAP;
		}
		for (int i = 0; i < m_actorProperty.length; i++)
		{
			m_actorProperty[i] = 0;
		}
		super.initialize();
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		// AI-301 bosses draw an extra effect animation over their sprite at the fixed-point
		// position converted to screen pixels relative to the camera's top-left.
		if (ResLoader.classAIIDs[m_classID] == 301)
		{
			if (EffAniPlayer == null)
			{
				EffAniPlayer = new AniPlayer(ResLoader.animations[16]);
				EffAniPlayer.setAnimAction(17);
			}
			EffAniPlayer.setSpritePos((m_x>>8) - Camera.cameraBox[0], (m_y>>8)-Camera.cameraBox[1]);
			EffAniPlayer.drawFrame(g);
			EffAniPlayer.updateAnimation();
		}
	}

	/* 检查是否结束巡逻 */
	public boolean patrol(int patrolRange)
	{
		boolean bEndPatrol = false;
		// Ends patrol when the actor is more than patrolRange pixels from m_initX and still moving
		// away. For class flag 8 actors it also ends when a solid wall is ahead, or when the tile
		// below the front edge is neither at least ENV_SOLID nor a platform. A range of 0 or less
		// never ends patrol.
		if (patrolRange > 0)
		{
			int enemyTX = m_x >> 8;
			int initX = m_initX >> 8;

			getActorBoxInfo(1, s_colBox1);
			int bottomY = s_colBox1[3] / MapDraw.TILE + 1;
			int faceSideX = (getFaceDir() == -1 ? s_colBox1[0] : s_colBox1[2]) / MapDraw.TILE;
			int eleBottom_T = MapDraw.mapRes.getTilePhyEnv(faceSideX, bottomY);
			boolean bGroundISWay = !(eleBottom_T < MapDraw.ENV_SOLID && eleBottom_T != MapDraw.ENV_PLATFORM);
			if (Math.abs(enemyTX - initX) > patrolRange && ((initX - enemyTX) * getFaceDir()) < 0 || testClasssFlag(8) && (m_bBlockedFrontSolid || !bGroundISWay))
			{
				bEndPatrol = true;
			}
		}
		return bEndPatrol;
	}

	@Override
	public boolean setState(int state)
	{
		// Both forms just pass the state to CObject; the return value only tells which form was
		// called.
		super.setState(state);
		return false;
	}

	@Override
	public boolean setState(int state, boolean ForceSet)
	{
		super.setState(state);
		return true;
	}

	@Override
	public boolean update()
	{
		boolean success = false;
		// The AI runs only when the base update succeeds and enemies are not globally stopped; the
		// return value reports whether it ran.
		if (super.update() && !bAllEnemyStop)
		{
			// Contact damage for every AI except wasp (101) and Octopus (105) is applied here
			// while CObject.m_invincible is 0. It comes on top of any damage the routine itself
			// deals.
			if (testColliding(CGame.m_hero) && ResLoader.classAIIDs[m_classID] != 101 && ResLoader.classAIIDs[m_classID] != 105)
			{
				if (CObject.m_invincible == 0)
				{
					if(SoundManager.bPlayMusic)SoundManager.playMusic(10, (byte) 10);
					CGame.m_hero.beAttack(m_actorProperty[Item.PRO_ATK]);
					CGame.m_hero.keyFrameHurt = true;
					CGame.m_hero.setFlag(1 << 30 | 1 << 20);
				}
			}
			// Plays the hit sound on frames where this actor carries the hit flag, except for the
			// Octopus.
			if (testFlag(1 << 30 | 1 << 20)&&ResLoader.classAIIDs[m_classID] != 105&&SoundManager.bPlayMusic)
			{
				SoundManager.playMusic((byte) 5);
			}
			switch (ResLoader.classAIIDs[m_classID])
			{
				case 4: //bullet_ai
					ai_bullet();
					break;
				case 55: //dici_ai
					ai_dici();
					break;
				case 100://普通怪物
				case 301: //dboss_ai
					ai_enemy();
					break;
				case 101: //wasp_ai
					ai_wasp();
					break;
				case 102: //FlyEvil_ai
					ai_FlyEvil();
					break;
				case 120: //FireLord_ai
					ai_FireLord();
					break;
				case 125: //LCF_ai
					ai_LCF();
					break;
				case 105: //Octopus_ai
					ai_Octopus();
					break;
				case 106 : //Tentacle_ai
					ai_Tentacle();
					break;
			}
			// initForcely is cleared after every frame in which the AI ran.
			initForcely = false;
			success = true;
		}
		return success;
	}
}
