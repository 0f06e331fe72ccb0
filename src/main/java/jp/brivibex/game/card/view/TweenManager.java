/*
 * Animates card views' bounds and transform matrices over time. Callers open a group with
 * beginTrack, describe it with putBoundsTarget, putMatrixTarget, setDuration and setStopCallback,
 * and close it with endTrack; once every open track is closed, the group is queued. update plays
 * queued groups one at a time. Starting a group samples each view's current values as start
 * points, and each later call sets every target to the curve value for its progress. A finished
 * track fires its callback and becomes null, and when all of a group's tracks are null the next
 * group may start.
 */
package jp.brivibex.game.card.view;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.core.Rect2;

public class TweenManager
{
	private TrackQueue trackQueue;
	private PlaybackState playback;
	/**
	 * Closed groups wait here to play, oldest first; an entry is null when no track in its group
	 * had targets.
	 */
	private ArrayList pendingQueues;
	
	public TweenManager()
	{
		trackQueue=new TrackQueue(this);
		playback=new PlaybackState(this);
		pendingQueues=new ArrayList();
	}
	
	private TrackTarget findTargetEntry(Track track,CdView target)
	{
		if(track!=null&&target!=null)
		{
			for(Iterator iterator=track.targets.iterator();iterator.hasNext();)
			{
				TrackTarget trackTarget=(TrackTarget)iterator.next();
				
				// Compares by identity, so putting the same view twice overwrites its end values
				// instead of adding a second entry.
				if(trackTarget!=null&&trackTarget.target==target)
					return trackTarget;
			}
			
			return null;
		}
		else
		{
			return null;
		}
	}
	
	private static void interpolateByType(int type,float[] start,float[] end,float t,float[] result)
	{
		switch(type)
		{
			// Types 0 to 2 are Bézier curves with different inner control points, 3 is linear, and
			// 4 or any other value leaves result unchanged.
			case 0:
				bezierInterpolate(start,end,t,-0.075F,1.05F,result);
				break;
			
			case 1:
				bezierInterpolate(start,end,t,0.05F,-0.1F,result);
				break;
			
			case 2:
				bezierInterpolate(start,end,t,1.15F,0.95F,result);
				break;
			
			case 3:
				lerpValues(start,end,t,result);
				break;
			
			default:
			case 4:
				break;
		}
	}
	
	private void beginPlayback(long startTime,ArrayList tracks)
	{
		playback.tracks=tracks;
		playback.startTime=startTime;
		if(!GameUtil.ENABLE_VIEW_ANIMATION_REAL_TIME)
			playback.elapsed=0;
		
		if(tracks!=null)
		{
			for(Iterator iteratorTrack=tracks.iterator();iteratorTrack.hasNext();)
			{
				Track track=(Track)iteratorTrack.next();
				
				if(track!=null)
				{
					for(Iterator iteratorTarget=track.targets.iterator();iteratorTarget.hasNext();)
					{
						TrackTarget target=(TrackTarget)iteratorTarget.next();
						CdView view=target.target;
						if(view!=null)
						{
							ValueSet source=target.startValues;
							// Start values are read from the view when the group begins playing,
							// not when it was described, so a group continues from wherever
							// earlier animation left the view; only properties that have end
							// values are sampled.
							if(target.endValues.boundsValues!=null)
							{
								source.boundsValues=new float[4];
								toFloats(view.bounds,source.boundsValues);
							}
							
							if(target.endValues.matrixValues!=null)
							{
								source.matrixValues=new float[9];
								view.transform().getValues(source.matrixValues);
							}
						}
					}
					
				}
			}
			
		}
	}
	
	private static void toFloats(Rect2 rect,float[] result)
	{
		// The layout is x, y, width, height, matching fromFloats.
		result[0]=rect.x;
		result[1]=rect.y;
		result[2]=rect.width;
		result[3]=rect.height;
	}
	
	private void stopTrack(Track track,boolean ended)
	{
		if(track!=null&&track.callback!=null)
			track.callback.stopCallback(track.name,ended,track.argument);
	}
	
	private static void fromFloats(float[] input,Rect2 rect)
	{
		// Casting truncates, so 49.06 becomes 49.
		rect.x=(int)input[0];
		rect.y=(int)input[1];
		rect.width=(int)input[2];
		rect.height=(int)input[3];
	}
	
	private static void bezierInterpolate(float[] start,float[] end,float t,float cp1,float cp2,float[] result)
	{
		float t2=t*t;
		float t3=t2*t;
		float tInv=1.0F-t;
		float tInv2=tInv*tInv;
		for(int i=0;i<start.length;i++)
		{
			float delta=end[i]-start[i];
			// A cubic Bézier from 0 through cp1 and cp2 to 1, scaled by the distance, so t=0 gives
			// start and t=1 gives end. Type 0 at t=0.5 gives
			// -0.075*0.375+1.05*0.375+0.125=0.490625, so 0 to 100 yields about 49.06.
			result[i]=delta*t3+(delta*cp1*(3F*tInv2*t)+start[i]+delta*cp2*(3F*tInv*t2));
		}
		
	}
	
	private static void lerpValues(float[] start,float[] end,float t,float[] result)
	{
		for(int i=0;i<start.length;i++)
			result[i]=start[i]+(end[i]-start[i])*t;
		
	}
	
	private void updateTracks(long currentTime,ArrayList tracks)
	{
		if(tracks!=null)
		{
			float progress=1.0F;
			// Frame mode counts update calls since the group began, and all tracks in the group
			// share this count.
			if(!GameUtil.ENABLE_VIEW_ANIMATION_REAL_TIME)
				playback.elapsed++;
			// The wall-clock time is kept because frame mode overwrites currentTime with the frame
			// count, while the start-time check still needs the real time.
			long realTime=currentTime;
			for(int i=0;i<tracks.size();i++)
			{
				Track track=(Track)tracks.get(i);
				// A group begun in this same call has startTime equal to the time, so nothing
				// moves until a later call.
				if(track!=null&&playback.startTime<realTime)
				{
					long endTime;
					if(!GameUtil.ENABLE_VIEW_ANIMATION_REAL_TIME)
					{
						// frame-based timing at 12 frames per second
						currentTime=playback.elapsed;
						// Integer math: the default 200 ms gives 2400/1000 = 2 frames, and any
						// duration under 84 ms gives 0, which finishes at once.
						endTime=track.duration*12/1000L;
						if(endTime<=currentTime)
							progress=1.0F;
						else
							progress=(1.0F*(float)currentTime)/(float)endTime;
					}
					else
					{
						endTime=playback.startTime+track.duration;
						if(endTime<=currentTime)
							progress=1.0F;
						else
							progress=(float)(currentTime-playback.startTime)/(float)track.duration;
					}
					
					int type=track.type;
					ArrayList targets=track.targets;
					float[] _tmp=null;
					float[] boundsBuffer=null;
					Matrix transform=null;
					for(Iterator iterator=targets.iterator();iterator.hasNext();)
					{
						TrackTarget trackTarget=(TrackTarget)iterator.next();
						if(trackTarget!=null)
						{
							CdView target=trackTarget.target;
							if(target!=null)
							{
								if(trackTarget.endValues.boundsValues!=null)
								{
									if(boundsBuffer==null)
										boundsBuffer=new float[4];
									interpolateByType(type,trackTarget.startValues.boundsValues,trackTarget.endValues.boundsValues,progress,boundsBuffer);
									fromFloats(boundsBuffer,target.bounds);
								}
								if(trackTarget.endValues.matrixValues!=null)
								{
									if(_tmp==null)
										_tmp=new float[9];
									if(transform==null)
										transform=new Matrix();
									interpolateByType(type,trackTarget.startValues.matrixValues,trackTarget.endValues.matrixValues,progress,_tmp);
									transform.setValues(_tmp);
									target.transform(transform);
								}
							}
						}
					}
					
					// The slot is set to null rather than removed, so the indexes in this loop
					// stay valid; update treats an all-null list as finished.
					if(endTime<=currentTime)
					{
						stopTrack(track,true);
						tracks.set(i,null);
					}
				}
			}
			
		}
	}
	
	private Track currentTrack()
	{
		// Returns the first track of the open group, so the setters act on it even when later
		// tracks are open.
		if(isTracking()&&!trackQueue.active.isEmpty())
			return(Track)trackQueue.active.get(0);
		else
			return null;
	}
	
	public void setDuration(float duration)
	{
		Track track=currentTrack();
		if(track!=null)
			track.duration=(int)(1000F*duration);
	}
	
	public void update(long currentTime)
	{
		while(true)
		{
			// Starts the next group only when none is playing, and the group starts at this call's
			// time.
			if(playback.tracks==null&&!pendingQueues.isEmpty())
			{
				beginPlayback(currentTime,(ArrayList)pendingQueues.get(0));
				pendingQueues.remove(0);
			}
			
			ArrayList tracks=playback.tracks;
			if(tracks==null)
				break;
			
			updateTracks(currentTime,tracks);
			boolean completed=true;
			for(Iterator iterator=tracks.iterator();iterator.hasNext();)
			{
				Track track=(Track)iterator.next();
				
				if(track==null)
					continue;
				
				completed=false;
				break;
			}
			
			if(!completed)
				break;
			
			// Clears the finished group and loops, so the next queued group can start in this same
			// call.
			playback.tracks=null;
		}
	}
	
	public void beginTrack(String name,Object argument)
	{
		if(trackQueue.active==null)
			trackQueue.active=new ArrayList();
		Track track=new Track(this,name,argument);
		trackQueue.active.add(track);
	}
	
	public void putMatrixTarget(CdView view,Matrix matrix)
	{
		Track track=currentTrack();
		if(track!=null)
		{
			TrackTarget entry=findTargetEntry(track,view);
			if(entry==null)
			{
				entry=new TrackTarget(this);
				entry.target=view;
				track.targets.add(entry);
			}
			// Each put allocates a fresh array and copies the matrix values into it, so later
			// changes to the caller's matrix do not reach the track.
			entry.endValues.matrixValues=new float[9];
			matrix.getValues(entry.endValues.matrixValues);
		}
	}
	
	public void putBoundsTarget(CdView view,Rect2 rect)
	{
		Track track=currentTrack();
		if(track!=null)
		{
			TrackTarget entry=findTargetEntry(track,view);
			if(entry==null)
			{
				entry=new TrackTarget(this);
				entry.target=view;
				track.targets.add(entry);
			}
			entry.endValues.boundsValues=new float[4];
			toFloats(rect,entry.endValues.boundsValues);
		}
	}
	
	public void setStopCallback(StopCallback callback)
	{
		Track track=currentTrack();
		if(track!=null)
			track.callback=callback;
	}
	
	public boolean isTracking()
	{
		return trackQueue.active!=null;
	}
	
	public void endTrack()
	{
		if(trackQueue.active!=null&&!trackQueue.active.isEmpty())
		{
			Track track=(Track)trackQueue.active.get(trackQueue.active.size()-1);
			// A track with no targets is dropped without ever firing its callback.
			if(!track.targets.isEmpty())
			{
				if(trackQueue.pending==null)
					trackQueue.pending=new ArrayList();
				trackQueue.pending.add(track);
			}
			trackQueue.active.remove(trackQueue.active.size()-1);
			// Closing the last open track queues the whole group, even a null pending list, which
			// update then discards.
			if(trackQueue.active.isEmpty())
			{
				pendingQueues.add(trackQueue.pending);
				trackQueue.clear();
			}
		}
	}
}
