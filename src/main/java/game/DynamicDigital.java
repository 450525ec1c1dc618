/*
 * Turns a positive integer into one animated sprite per decimal digit and keeps them in a shared
 * static list until each animation reports it is done. CreateDDEffect adds the digit effects.
 * DrawDDEffect is then called once per frame to move, draw and advance each effect, and it drops
 * the finished ones.
 */
package game;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.ani.AniPlayer;

import game.res.ResLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class DynamicDigital {	//动态数字效果类    以逐位的数字动画显示一个数值
	public final static byte DDEffect_Type0 =0;
	private AniPlayer CurAniPlayer  =null ;
	private int  ShowDelayFrame =0  ;	//开始绘制前的延迟帧数
	private int  DelayFrame     =0  ;	//播放动画时，绘制之后停留的延迟帧数
	
	/**
	 * Shared by every effect: CreateType0DDEffect appends to it, and DrawDDEffect removes entries
	 * whose animation has finished.
	 */
	public static Vector AllDDEffect =new Vector();
	
	private int x =0 ;
	private int y =0 ;
	private int vx=0 ;	//在X轴上的速率
	private int vy=0 ;	//在Y轴上的速率
	private int ax=0 ;	//在X上加速度
	private int ay=0 ;	//在Y轴上的加速度
	
	public static void CreateDDEffect(int type ,int num , int x, int y,int flag,int param){
		if(	type==DDEffect_Type0	)	CreateType0DDEffect(num,x,y,flag) ;
	}
	private static void CreateType0DDEffect(int num , int x, int y,int flag){
		DynamicDigital temp ;
		int  len =0 ;
		int  An =1 ;
		// Counts the digits and sets An to 10^(len-1); a num of 0 or less gives len 0, so nothing
		// is created. Example 305: len 3 and An 100, then / and % peel off the digits 3, 0 and 5,
		// placed 15 pixels apart from x.
		for( int i=num;i>0;i=i/10){
			len++;
		}
		for(int i=0;i<len-1;i++){
			An *=10 ;
		}
		int No=0 ;
		for(int i=0;i<len;i++){
			No=num / An ;
			num %=An ;
			An /=10 ;
			temp =new DynamicDigital() ;
			temp.x = i*15+x ;
			temp.y = y;
			temp.vx = 0 ;
			temp.vy = -9 ;
			temp.ax = 0 ;
			temp.ay = 3;
			
			// With flag 1 the digit stays still. Otherwise DrawDDEffect moves it to 9, 15 and then
			// 18 pixels above y, and it stops there once vy reaches 0 and ay is cleared.
			if(flag==1){
				temp.ay =0 ;
				temp.vy =0 ;
			}
			
			temp.ShowDelayFrame=0;
			temp.DelayFrame=0 ;
			/*##############创建动画元素##################*/
			if(temp.CurAniPlayer==null){
				temp.CurAniPlayer=new AniPlayer(  ResLoader.animations[29]  );
				AniData.setMlgs(ResLoader.aniMlgs);
				temp.CurAniPlayer.setSpritePos( temp.x,temp.y);
			}
			if(flag==0){
				temp.CurAniPlayer.actionID=No  ;
			}else{
				temp.CurAniPlayer.actionID=No +10 ;
			}
			temp.CurAniPlayer.actionSequenceID=0;
			temp.CurAniPlayer.actionSequenceDuration=0  ;
			AllDDEffect.addElement(temp) ;
		}
	
	}
	public static void DrawDDEffect(Graphics g ){
		DynamicDigital temp ;
		for(int i=0 ;i <AllDDEffect.size() ;i++){
			temp =(DynamicDigital)AllDDEffect.elementAt( i );
			temp.x += temp.vx ;
			temp.y += temp.vy ;
			temp.vx += temp.ax ;
			temp.vy += temp.ay ;
			if( temp.vy ==0 ){
				temp.ay =0 ;
			}
			temp.CurAniPlayer.setSpritePos(temp.x   ,temp.y );
			// After a removal, i steps back so that the element shifted into slot i is not
			// skipped.
			if(temp.CurAniPlayer.testAniPlayFlag( 4 )){
				AllDDEffect.removeElementAt( i );
				i-- ;
				continue ;
			}
			if( temp.ShowDelayFrame>0 ){
				temp.ShowDelayFrame--;
				continue;
			}
			temp.CurAniPlayer.drawFrame(g);
			if(temp.DelayFrame >0	){
				temp.DelayFrame--;
				continue ;
			}
			temp.CurAniPlayer.updateAnimation();
			
		}
	}
}
