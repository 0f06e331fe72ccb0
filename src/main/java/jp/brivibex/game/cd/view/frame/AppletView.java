/*
 * Hosts the game's own drawing inside the view tree. Each frame it drives an optional timer, and
 * it draws through the main view's `Brew` object unless that object reports a paint lock. Loading,
 * events, soft labels and level-up display are forwarded to the superview, which must be a
 * `MainView`. Closing is deferred: a register method records where to return, then starts a short
 * timer whose callback picks the matching close on `MainView`.
 */
package jp.brivibex.game.cd.view.frame;

import jp.brivibex.game.cd.brew.Brew;
import jp.brivibex.game.cd.event.CdEvent;
import jp.brivibex.game.cd.util.CdRect;
import jp.brivibex.game.cd.util.CdTimer;
import jp.brivibex.game.cd.view.CdView;
import jp.brivibex.game.cd.view.CdViewDrawInfo;
import jp.brivibex.game.cd.view.frame.levelup.LevelupStatus;
import jp.brivibex.game.lib.disp.MGraphics;

public class AppletView extends CdView
{
	public int m_skipcnt;
	public boolean m_skipmode;
	public boolean m_toMapSelectView;
	public CdTimer timer;

	//------------------------------- init --------------------------------
	public void initWithFrame(CdRect frame)
	{
		super.initWithFrame(frame);
		this.m_toMapSelectView = false;
		this.m_skipmode = false;
		this.m_skipcnt = 0;
	}

	public void eventEnterFrame(CdEvent event)
	{
		super.eventEnterFrame(event);
		// `timer` is null until a close is registered and after `release`, so frames normally skip
		// this.
		if(null != timer)
		{
			timer.control();
		}
	}

	//------------------------------- draw --------------------------------
	public void drawRect(MGraphics g, CdViewDrawInfo info)
	{
		Brew brew = getMainView().m_applet.m_brew;
		// While the `Brew` holds its paint lock, this view draws nothing for the frame.
		if(false == brew.isPaintLock())
		{
			brew.paint(g);
		}
	}

	//------------------------------- release --------------------------------
	public void release()
	{
		// The timer is invalidated and released, then cleared, so `eventEnterFrame` no longer
		// calls `control` on it.
		if(null != timer)
		{
			timer.invalidate();
			timer.release();
			timer = null;
		}
		super.release();
	}

	//------------------------------- method --------------------------------
	public MainView getMainView()
	{
		// The cast throws `ClassCastException` if the superview is not a `MainView`; every
		// forwarding method here depends on it.
		return (MainView)superView;
	}

	public void startLoading()
	{
		getMainView().startLoading();
	}

	public int sendEventWithId(int eventId, int param1, int param2)
	{
		return getMainView().sendEventWithId(eventId, param1, param2);
	}

	public void setSoftLabelWithLocation(int location , int id)
	{
		getMainView().setSoftLabelWithLocation(location, id);
	}

	public void setSkipMode(boolean isSkip)
	{
		m_skipmode = isSkip;
		// Both entering and leaving skip mode restart the skip count at zero.
		m_skipcnt = 0;
	}

	public void registerCloseAppletToMapSelectView()
	{
		m_toMapSelectView = true;
		startCloseTimer();
	}

	public void registerCloseApplet()
	{
		m_toMapSelectView = false;
		startCloseTimer();
	}

	public void startCloseTimer()
	{
		// Schedules a callback to this view after a 0.01 interval.
		timer = new CdTimer();
		// 601: timer callback event
		timer.scheduledTimerWithTimeInterval((float)(0.01), this, 601, null, false);
	}

	public void eventCallbackTimer(CdEvent event)
	{
		// The timer is stopped and released before closing, because the close is a one-time
		// request.
		timer.invalidate();
		timer.release();
		// The destination comes from whichever register method was called last.
		if (m_toMapSelectView)
			getMainView().closeAppletToMapSelectView();
		else
			getMainView().closeApplet();
	}

	public void viewLevelupStatus(LevelupStatus status)
	{
		getMainView().viewLevelupStatus(status);
	}
}
