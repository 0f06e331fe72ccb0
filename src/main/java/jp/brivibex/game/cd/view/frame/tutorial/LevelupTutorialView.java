/*
 * Runs a timed level-up tutorial over the game view. A text panel scales in, then a finger image
 * appears offset from a target point, changes image, slides to the target in 20 steps, pauses, and
 * asks the superview to show the level-up view, after which touches are accepted. m_moveTimer
 * holds the single pending step: eventEnterFrame ticks it, and each step clears it and schedules
 * the next with a delay and a selector id, while animation tracks report back through
 * stopCallback. initWithFrame creates the finger and panel and setDestPos sets m_dest, so both
 * must run before start.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.card.view.ImageView;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.AppLog;

public class LevelupTutorialView extends PositionedView implements defCdTutorial, StopCallback {
	
	/**
	 * Track ids given to beginTrack; stopCallback matches them and raises the matching selector
	 * event.
	 */
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 0;
	private static final int ANIMATION_EVENT_ID_DRAW_FINGER  = 1;

	public ImageView m_finger = null;
	/**
	 * The one pending step timer; it advances only when eventEnterFrame ticks it.
	 */
	public CountdownTimer m_moveTimer = null;
	public TutorialTextView m_textView = null;
	/**
	 * Target point for the finger, computed by setDestPos from a unit position plus an offset for
	 * its region.
	 */
	public Point m_dest = null;
	public int m_state;
	/**
	 * Quadrant of the target chosen by setDestPos: 0 left-up, 1 right-up, 2 left-down, 3
	 * right-down.
	 */
	public int m_unitArea;
	public Point m_tapPos;
	/**
	 * Full displacement from the slide's start to m_dest, spread over 20 steps by eventMoveFinger.
	 */
	public Point m_vec;
	private Point m_fingerPos;
	private Point m_moveFingerBasePos;
	/**
	 * Steps taken in the current slide, capped at 20.
	 */
	private int m_moveFingerCount;
	private Rect2 m_tempRect;
	/**
	 * Set once eventShowLevelupView has asked for the level-up view; touchesEnded ignores touches
	 * until then.
	 */
	public boolean m_closeable;
	public boolean m_isSuspend;

	/**
	 * Allocates the reusable Points and the scratch rect; the finger and panel views are created
	 * later, in initWithFrame.
	 */
	public LevelupTutorialView() {
		m_finger = null;
		m_moveTimer = null;
		m_textView = null;
		m_dest = new Point();
		m_tapPos = new Point();
		m_vec = new Point();
		m_tempRect = new Rect2();
		m_moveFingerBasePos = new Point();
	}
	
	/**
	 * Shrinks the panel to zero scale over 0.2 s; when the track stops, stopCallback sees
	 * ANIMATION_EVENT_ID_END_TUTORIAL and raises selector 511.
	 */
	public void close() {
	    CdView.getAnimationController().beginTrack( null, ANIMATION_EVENT_ID_END_TUTORIAL );
	    CdView.getAnimationController().setStopCallback( this );
	    CdView.getAnimationController().setDuration( 0.2f );
	    Matrix matrix = new Matrix();
	    matrix.setScale( 0.0f, 0.0f );
	    CdView.getAnimationController().putMatrixTarget( m_textView, matrix );
	    CdView.getAnimationController().endTrack();
	}

	@Override
	public void eventCloseLevelupView(GameEvent event) {
		// Needs a pending timer, as m_moveTimer is used here without a null check.
		m_moveTimer.reset();
		m_moveTimer.stop();
		
		m_moveTimer = null;
		
		superView.performSelector( 326 );
		m_moveTimer = new CountdownTimer();

		m_moveTimer.schedule( 0.5f, this, 501, null, true );
	}

	@Override
	public void eventDrawFinger(GameEvent event) {
		// Restarts from the first state; the null check lets this run when no timer is pending.
		m_state	= LevelupTutorialState.MoveCursor;
		if ( null != m_moveTimer ) {
			m_moveTimer.reset();
			m_moveTimer.stop();
			m_moveTimer = null;
		}

		// start the finger offset from the destination toward the screen centre
		if( m_unitArea == 0 ) {
			// For example, a left-up target at (100, 90) puts the finger start at (180, 130).
			m_tapPos.set( m_dest.x + 80 ,
						  m_dest.y + 40 );
		}
		else if ( m_unitArea == 1 ) {
			m_tapPos.set( m_dest.x - 80 ,
						  m_dest.y + 40 );
		}
		else if ( m_unitArea == 2 ) {
			m_tapPos.set( m_dest.x + 80 ,
						  m_dest.y - 40 );
		}
		else {
			m_tapPos.set( m_dest.x - 80 ,
						  m_dest.y - 40 );
		}


		
		// The finger is first framed 40 px above the tap point; eventMoveFinger later frames it at
		// m_tapPos itself.
		m_tempRect.set( m_tapPos.x , m_tapPos.y - 40 ,
						m_finger.bounds.width, m_finger.bounds.height );
		m_finger.frame( m_tempRect );

		addSubView( m_finger );
		
		// Holds the finger still for 0.5 s before the next step.
		pushFinger();

	}

	@Override
	public void eventEndTutorial(GameEvent event) {
		m_textView.removeFromSuperView();
		superView.performSelector( 511 );
	}

	@Override
	public void eventEnterFrame(GameEvent event) {
		// The parent's frame handling runs first, then the step timer is ticked once per frame, so
		// all tutorial timing depends on frames being delivered.
		super.eventEnterFrame( event );
		
		if ( null != m_moveTimer ) {
			 m_moveTimer.tick();
		}
	}

	@Override
	public void eventMoveFinger(GameEvent event) {
		Point pt;
		int x,y;

		// While suspended the count does not advance, so the finger stays where it is.
		if ( !m_isSuspend ) {
			m_moveFingerCount++;
			if( 20 < m_moveFingerCount )
			{
				m_moveFingerCount = 20;
			}

			// The position is linear in the step count with integer division, so step 20 lands
			// exactly on m_dest. For example, base (180, 130), vec (-80, -40) and count 5 give
			// (160, 120).
			m_tapPos.set(
					m_moveFingerBasePos.x + ( m_vec.x * m_moveFingerCount / 20 ) ,
					m_moveFingerBasePos.y + ( m_vec.y * m_moveFingerCount / 20 ) );
			m_tempRect.set( m_tapPos.x, m_tapPos.y, m_finger.bounds.width, m_finger.bounds.height );
			m_finger.frame( m_tempRect );


			x = m_tapPos.x;
			y = m_tapPos.y;
			
	        // the finger has reached the destination
	        if( ( x - 2 < m_dest.x ) && ( m_dest.x < x + 2 ) &&
	        	( y - 2 < m_dest.y ) && ( m_dest.y < y + 2 ) ) {
	            // UpCursor makes touchesEnded send selector 510 instead of 508.
	            m_state			= LevelupTutorialState.UpCursor;
				m_moveTimer.reset();
				m_moveTimer.stop();
				m_moveTimer = null;
	            
	            m_moveTimer = new CountdownTimer();
	            m_moveTimer.schedule( 0.5f , this , 505 , null , true );
	        }
	        else {
	        	// Each step sends a new Point holding the current position, unlike startMoveFinger
	        	// and eventShowLevelupView, which pass m_tapPos itself.
	        	GameEvent event2 = new GameEvent( this );
	        	pt = new Point( x , y );
	        	event2.point = IdPoint.create( pt );
	        	// メインビューに座標を送る
	        	superView.performSelector( 506 , event2 );
	        }
		}
	}

	@Override
	public void eventRotateFinger(GameEvent event) {
		// Needs a pending timer; it switches the finger to its second image and starts the slide.
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;
		
		m_finger.image	= SpriteFactory.createSprite( R.drawable.land_finger_01 );
		
		startMoveFinger();
	}

	@Override
	public void eventShowLevelupView(GameEvent event) {
		m_state		= LevelupTutorialState.ShowLevelupView;
		m_moveTimer.reset();
		m_moveTimer.stop();
		
		m_moveTimer = null;

		GameEvent event2 = new GameEvent( this );
		// m_tapPos is passed as is, so the superview receives the finger's final position.
		event2.point = IdPoint.create( m_tapPos );
		superView.performSelector( 508 , event2 );
		
		m_finger.removeFromSuperView();
		
		// From here a touch ends the tutorial through touchesEnded.
		m_closeable	= true;

		m_moveTimer = new CountdownTimer();
		// A touch before this 1.5 s timer fires cancels it in touchesEnded.
		m_moveTimer.schedule( 1.5f , this , 509 , null , true );
	}

	@Override
	public void eventTouchUpInside(GameEvent event) {
		// Touches inside and outside the view are handled the same way.
		touchesEnded();

	}

	@Override
	public void eventTouchUpOutside(GameEvent event) {
		touchesEnded();
	}

	@Override
	public void eventUnRotateFinger(GameEvent event) {
		m_moveTimer.reset();
		m_moveTimer.stop();
		
		m_moveTimer = null;
		m_finger.image	= SpriteFactory.createSprite( R.drawable.land_finger_00 );
		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule( 0.2f , this , 507 , null , true );
	}

	@Override
	public void initWithFrame(Rect2 r) {
		super.initWithFrame( r );
		// A fully transparent background, so only the finger and panel draw over what lies
		// beneath.
		backgroundColor	= Color.argb(0, 0, 0, 0);

		m_finger	= new ImageView();
		m_finger.attachImage( SpriteFactory.createSprite( R.drawable.land_finger_00 ) );
		
		m_textView	= new TutorialTextView();
		// This frame is replaced in start, which picks a top or bottom position for the panel.
		m_tempRect.set( 240 , 10 , 0 , 0 );
		m_textView.initWithFrame( m_tempRect , 1 );

		// Touches stay ignored until eventShowLevelupView sets this.
		m_closeable	= false;
		
		m_state	= LevelupTutorialState.MoveCursor;

		m_isSuspend	= false;

	}
	
	/**
	 * Overwrites m_moveTimer without stopping it, so callers clear any pending timer first.
	 */
	public void pushFinger() {
		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule( 0.5f , this , 502 , null , true );
	}

	@Override
	public void release() {
		// Releases the finger and panel created in initWithFrame, then the parent.
		m_finger.release();
		m_textView.release();
		
		super.release();
	}
	
	@Override
	public void resume() {
		// Suspension is checked only in eventMoveFinger and touchesEnded; eventEnterFrame still
		// ticks the timer, so other scheduled steps still run.
		m_isSuspend	= false;
	}
	
	@Override
	public void setDestPos( Point position ) {
		// Splits the screen at x 240 and y 160, then adds a y offset chosen by y band, plus 8 to x
		// in every right-half band and in the top left-up band. For example, (100, 40) is left-up
		// with 24 <= y < 57, giving m_dest (100, 80).
		if ( ( position.x < 240 ) && ( position.y < 160 ) ) {
	        // LU
	        m_unitArea  = 0;

			if ( position.y < 24 ) {
				m_dest.set( position.x + 8 , position.y + 36 );
				AppLog.log( "appli LevelupTutorialView LU dest x=" + position.x + " y=" + position.y + " add x=8 y=36" );
			}
			else if ( position.y < 57 ) {
				m_dest.set( position.x + 0 , position.y + 40 );
				AppLog.log( "appli LevelupTutorialView LU dest x=" + position.x + " y=" + position.y + " add x=0 y=40" );
			}
			else if ( position.y < 151 ) {
				m_dest.set( position.x , position.y + 32 );
				AppLog.log( "appli LevelupTutorialView LU dest x=" + position.x + " y=" + position.y + " add x=0 y=32" );
			}
			else {
				m_dest.set( position.x , position.y + 24 );
				AppLog.log( "appli LevelupTutorialView LU dest x=" + position.x + " y=" + position.y + " add x=0 y=24" );
			}

		}
		else if ( ( position.x >= 240 ) && ( position.y < 160 ) ) {
	        // RU
	        m_unitArea  = 1;

			if ( position.y < 24 ) {
				m_dest.set( position.x + 8 , position.y + 44 );
				AppLog.log( "appli LevelupTutorialView RU dest x=" + position.x + " y=" + position.y + " add x=8 y=44" );
			}
			else if ( position.y < 48 ) {
				m_dest.set( position.x + 8 , position.y + 40 );
				AppLog.log( "appli LevelupTutorialView RU dest x=" + position.x + " y=" + position.y + " add x=8 y=40" );
			}
			else if ( position.y < 88 ) {
				m_dest.set( position.x + 8 , position.y + 36 );
				AppLog.log( "appli LevelupTutorialView RU dest x=" + position.x + " y=" + position.y + " add x=8 y=36" );
			}
			else if ( position.y < 151 ) {
				m_dest.set( position.x + 8 , position.y + 32 );
				AppLog.log( "appli LevelupTutorialView RU dest x=" + position.x + " y=" + position.y + " add x=8 y=32" );
			}
			else {
				m_dest.set( position.x + 8 , position.y + 24 );
				AppLog.log( "appli LevelupTutorialView RU dest x=" + position.x + " y=" + position.y + " add x=8 y=24" );
			}

		}
		else if ( ( position.x < 240 ) && ( position.y >= 160 ) ) {
	        // LD
	        m_unitArea  = 2;

			// For example, (50, 300) falls in the last band and gives (50, 312).
			if ( position.y < 200 ) {
				m_dest.set( position.x + 0 , position.y + 28 );
				AppLog.log( "appli LevelupTutorialView LD dest x=" + position.x + " y=" + position.y + " add x=0 y=28" );
			}
			else if ( position.y < 295 ) {
				m_dest.set( position.x + 0 , position.y + 20 );
				AppLog.log( "appli LevelupTutorialView LD dest x=" + position.x + " y=" + position.y + " add x=0 y=20" );
			}
			else {
				m_dest.set( position.x + 0 , position.y + 12 );
				AppLog.log( "appli LevelupTutorialView LD dest x=" + position.x + " y=" + position.y + " add x=0 y=12" );
			}

		}
		else {
	        // RD
	        m_unitArea  = 3;

			// The offsets do not fall steadily with y: y 180 gets +24 but y 190 gets +28.
			if ( position.y < 176 ) {
				m_dest.set( position.x + 8 , position.y + 32 );
				AppLog.log( "appli LevelupTutorialView RD dest x=" + position.x + " y=" + position.y + " add x=8 y=32" );
			}
			else if ( position.y < 183 ) {
				m_dest.set( position.x + 8 , position.y + 24 );
				AppLog.log( "appli LevelupTutorialView RD dest x=" + position.x + " y=" + position.y + " add x=8 y=24" );
			}
			else if ( position.y < 200 ) {
				m_dest.set( position.x + 8 , position.y + 28 );
				AppLog.log( "appli LevelupTutorialView RD dest x=" + position.x + " y=" + position.y + " add x=8 y=28" );
			}
			else if ( position.y < 248 ) {
				m_dest.set( position.x + 8 , position.y + 20 );
				AppLog.log( "appli LevelupTutorialView RD dest x=" + position.x + " y=" + position.y + " add x=8 y=20" );
			}
			else {
				m_dest.set( position.x + 8 , position.y + 16 );
				AppLog.log( "appli LevelupTutorialView RD dest x=" + position.x + " y=" + position.y + " add x=8 y=16" );
			}

		}

	}

	@Override
	public void start() {
		// A target at y <= 144 puts the panel low, at y 189; otherwise it sits near the top, at y
		// 20, which keeps the panel on the other half from the target.
		if ( m_dest.y <= 144 ) {
			m_textView.frame( new Rect2( 100 , 189 , 320 , 80 ));
		}
		else {
			m_textView.frame( new Rect2( 100 , 20 , 320 , 80 ));
		}

		addSubView( m_textView );
		
		// The panel starts at zero scale and grows to full size over 0.2 s; the track's stop
		// callback then raises selector 501.
		Matrix matrix = new Matrix();
		matrix.setScale( 0.0f , 0.0f );
		m_textView.transform( matrix );
        CdView.getAnimationController().beginTrack( null, ANIMATION_EVENT_ID_DRAW_FINGER );
        CdView.getAnimationController().setStopCallback( this );
        CdView.getAnimationController().setDuration( 0.2f );
        matrix.setScale( 1.0f , 1.0f );
        CdView.getAnimationController().putMatrixTarget( m_textView , matrix );
        CdView.getAnimationController().endTrack();

		

	}

	/**
	 * The event sent here holds m_tapPos itself, which eventMoveFinger then moves. Twenty steps at
	 * 0.03 s take 0.6 s if each fires on time.
	 */
	public void startMoveFinger() {

		GameEvent event = new GameEvent( this );
		event.point = IdPoint.create( m_tapPos );
		superView.performSelector( 503 , event );
		m_vec.set( ( m_dest.x - m_tapPos.x ) , ( m_dest.y - m_tapPos.y ) );
		m_moveFingerCount		= 0;
		
		m_moveFingerBasePos.set( m_tapPos.x , m_tapPos.y );
		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule( 0.03f , this , 504 , null , true );
	}
	
	@Override
	public void stopCallback(String name, boolean success, Object pointer) {
		Object id;
        // A null pointer, and ids other than the two track constants, are ignored.
        id = ( null != pointer )? (Integer)pointer : null;

        GameEvent event2;
        if ( null != id ) {
            switch ( ( ( Integer )id ) )
            {
                case ANIMATION_EVENT_ID_END_TUTORIAL:
                    event2  = new GameEvent( this );
                    createEvent( 511 , event2 );
                    break;
                case ANIMATION_EVENT_ID_DRAW_FINGER:
                	event2	= new GameEvent( this );
                	createEvent( 501 , event2 );
                	break;
            }
        }
		
	}

	@Override
	public void suspend() {
		m_isSuspend	= true;
	}
	
	/**
	 * Acts only after eventShowLevelupView and while not suspended. It cancels any pending step,
	 * hides the finger, reports the current state to the superview, then shrinks the panel.
	 */
	public void touchesEnded() {
		GameEvent event2;
		
		if ( ( m_closeable ) && ( !m_isSuspend ) ) {
			if ( null != m_moveTimer ) {
				m_moveTimer.reset();
				m_moveTimer.stop();
			
				m_moveTimer = null;
			}
			
			m_finger.removeFromSuperView();
			event2	= new GameEvent( this );

			// MoveCursor sends 508 and UpCursor sends 510, each with a copy of the finger
			// position; ShowLevelupView sends 326 with no event.
			switch ( m_state ) {
			case LevelupTutorialState.MoveCursor:
				event2.point	= IdPoint.create( new Point( m_tapPos.x, m_tapPos.y ) );
				superView.performSelector( 508 , event2 );
				break;
			case LevelupTutorialState.UpCursor:
				event2.point	= IdPoint.create( new Point( m_tapPos.x, m_tapPos.y ) );
				superView.performSelector( 510 , event2 );
				break;
			case LevelupTutorialState.ShowLevelupView:
				superView.performSelector( 326 );
				break;
			}
			// Cleared before close, so a second touch during the shrink animation does nothing.
			m_closeable	= false;
			close();
		}
		
	}

}
