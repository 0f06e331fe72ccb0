/*
 * Keeps an ordered list of card views, draws them in list order and turns the polled touch state
 * into press, drag and release events. Each update first resets one shared event and hands code 1
 * to createEvent, which forwards it to every view only when its event type is 0. It then follows a
 * single touch from press to release, sending every event of that touch to the view hit at the
 * press. Last, it advances its TweenManager with the wall-clock time.
 */
package jp.brivibex.game.card.view;

import android.graphics.Point;

import java.util.ArrayList;

import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.event.GameEventDispatcher;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.device.TouchInput;
import jp.brivibex.game.lib.graphics.Graphics;

public class CardViewController extends GameEventDispatcher
{
	private ArrayList views;
	private Point touchPoint;
	private CdView hitView;
	/**
	 * viewWidth and viewHeight hold the last touch X and Y, not a size; a release reports these
	 * stored values instead of reading the input again.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * True while a touch is held; it switches update between waiting for a press and following the
	 * touch.
	 */
	private boolean active;
	/**
	 * One event object is reused for every frame and every handler, and it is reset at the start
	 * of each update.
	 */
	private GameEvent eventContext;
	private MatrixHolder matrixHolder;
	private TweenManager animator;
	
	public CardViewController()
	{
		animator=new TweenManager();
		touchPoint=null;
		views=new ArrayList();
		hitView=null;
		touchPoint=new Point();
		active=false;
		eventContext=new GameEvent(this);
		matrixHolder=new MatrixHolder();
	}
	
	public CdView findHitView(Point point)
	{
		CdView hitView=null;
		// Walks from the last added view down to the first, so a view drawn later, and so on top,
		// wins the hit test.
		for(int i=views.size()-1;i>=0;i--)
		{
			CdView view=(CdView)views.get(i);
			if(view==null)
			{
				AppLog.log("appli error CdViewController getHitView 001");
			}
			else
			{
				hitView=view.getHitView(point);
				if(hitView!=null)
					break;
			}
		}
		
		return hitView;
	}
	
	public TweenManager getAnimator()
	{
		return animator;
	}
	
	public void addView(CdView view)
	{
		views.add(view);
	}
	
	public void drawAll(Graphics gc)
	{
		int size=views.size();
		for(int i=0;i<size;i++)
		{
			CdView view=(CdView)views.get(i);
			if(view==null||!(view instanceof CdView))
			{
				AppLog.log("appli error CdViewController draw 001 i="+i);
				continue;
			}
			
			view.draw(gc,matrixHolder);
		}
	}
	
	public void setTextCacheEnabled(boolean enabled,Class backPanelClass)
	{
		int size=views.size();
		for(int i=0;i<size;i++)
		{
			CdView view=(CdView)views.get(i);
			if(view==null||!(view instanceof CdView))
			{
				AppLog.log("appli error CdViewController release 001 i="+i);
				continue;
			}
			
			view.setEnabledTextCash(enabled,backPanelClass,false);
		}
	}
	
	public void update()
	{
		boolean isTouchEvent=false;
		int eventCode=100;
		GameEvent event=null;
		eventContext.reset();
		event=eventContext;
		createEvent(1,event);
		if(!active)
		{
			boolean touchDown=TouchInput.isTouchDown();
			if(touchDown)
			{
				isTouchEvent=true;
				active=true;
				viewWidth=(int)TouchInput.getTouchX();
				viewHeight=(int)TouchInput.getTouchY();
				touchPoint.set(viewWidth,viewHeight);
				// Chosen once at the press; drag and release events go to this view even if the
				// touch moves off it, and nothing is sent while it is null.
				hitView=findHitView(touchPoint);
				eventCode=101;
				eventContext.setPosition(viewWidth,viewHeight);
			}
		}
		else
		{
			boolean touchDragged=TouchInput.isTouchDragged();
			if(touchDragged)
			{
				int prevX=viewWidth;
				int prevY=viewHeight;
				viewWidth=(int)TouchInput.getTouchX();
				viewHeight=(int)TouchInput.getTouchY();
				// A drag report at an unchanged position sends no event, so code 106 always means
				// real movement.
				if(prevX!=viewWidth||prevY!=viewHeight)
				{
					isTouchEvent=true;
					eventCode=106;
					eventContext.setPosition(viewWidth,viewHeight);
				}
			}
			else
			{
				// A touch that is neither down nor dragged counts as a release (102) at the last
				// known position.
				isTouchEvent=true;
				active=false;
				eventCode=102;
				eventContext.setPosition(viewWidth,viewHeight);
			}
		}
		
		if(isTouchEvent&&hitView!=null)
			hitView.createEvent(eventCode,event);
		
		animator.update(System.currentTimeMillis());
	}
	
	public void removeView(CdView view)
	{
		views.remove(view);
	}
	
	public void releaseAll()
	{
		hitView=null;
		int viewSize=views.size();
		for(int i=0;i<viewSize;i++)
		{
			CdView view=(CdView)views.get(i);
			// instanceof is false for null too, so null entries are logged and skipped.
			if(!(view instanceof CdView))
			{
				AppLog.log("appli error CdViewController release 001 i="+i);
				continue;
			}
			
			view.release();
		}
		
		views.clear();
	}
	
	@Override
	public boolean createEvent(int eventCode,GameEvent event)
	{
		boolean result=false;
		int eventType=getEventType(eventCode);
		switch(eventType)
		{
			case 0:
				// A view may remove itself while it handles the event (the battle's options closing).
				ArrayList snapshot=new ArrayList(views);
				for(int i=0;i<snapshot.size();i++)
				{
					CdView view=(CdView)snapshot.get(i);
					if(view==null)
						AppLog.log("appli error CdViewController createEvent 001");
					else
						view.createEventAll(eventCode,event);
				}
				
				// Only event type 0 is handled; any other type returns false.
				result=true;
				break;
		}
		
		return result;
	}
}
