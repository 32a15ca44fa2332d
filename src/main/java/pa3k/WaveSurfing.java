/*
 * Surfs the closest enemy wave by predicting where up to seven movement options would leave the
 * robot when the wave arrives, mapping each spot to a bin of the wave's escape-bin scores, and
 * picking the lowest score. The chosen option is turned into speed, budget and direction settings,
 * and the enemy's last position is set as the pivot; CalendarMoving's turn then performs the
 * movement. A plan is made only when the closest wave changes, and the pivot is cleared once that
 * wave is evaded.
 */
package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * Wave surfing.
 */
public class WaveSurfing extends CalendarMoving implements TaskExecutor {
    
    /**
     * The wave currently being surfed, compared by identity so each wave is planned only once.
     */
    protected BulletTracking wave = null;

    public WaveSurfing(AdvancedRobot robot, Tracking tracking) {
	super(robot, tracking);
    }
   
    /**
     * Evades the waves by finding an escape path and using the superclass 
     * to do the actual movement.
     */
    @Override
    public void turn() {
	Position myPos = new Position(robot);
	
	/*
	 * Get only the closest wave.
	 */
	BulletTracking b = tracking.getClosestBullet();
	if(b != wave && b != null) {
	    wave = b;
	    
	    long t = robot.getTime();
	    
	    double[] bins = wave.getEscapeBins();
	    for(int i=0; i<bins.length; i++) {
		Log.log(4, "Escape bins: " + i + ": " + bins[i]);
	    }
	    
	    Opponent owner = wave.getOwner();
	    // Ticks left before the wave reaches us, minus a three-tick margin; an ETA of 30 at time
	    // 10 gives 17.
	    long timeDelta = wave.getETA(myPos) - t - 3;
	    double distance = myPos.distance(owner.getLastPosition());
	    double angle = owner.getLastPosition().getDirectionTo(myPos);
	    
	    /*
	     * Various paths to be investigated for evading.
	     */
	    double positiveProjection = myPos.projectAngle(timeDelta, 8, robot.getVelocity(), owner, 0, false); // full speed
	    // Each projection is an angular offset, seen from the owner, for full, stopped,
	    // stop-variant or half speed, with the fifth argument choosing the side.
	    double negativeProjection = myPos.projectAngle(timeDelta, 8, robot.getVelocity(), owner, 1, false); // full speed
	    double stopProjection = myPos.projectAngle(timeDelta, 0, robot.getVelocity(), owner, 0, false); // no movement
	    
	    double positiveProjectionS = myPos.projectAngle(timeDelta, 8, robot.getVelocity(), owner, 0, true); // full speed
	    double negativeProjectionS = myPos.projectAngle(timeDelta, 8, robot.getVelocity(), owner, 1, true); // full speed

	    double positiveProjectionSlow = myPos.projectAngle(timeDelta, 4, robot.getVelocity(), owner, 0, false); // half speed
	    double negativeProjectionSlow = myPos.projectAngle(timeDelta, 4, robot.getVelocity(), owner, 1, false); // half speed
	    
	    // position after the time will come
	    Position[] escapes = new Position[7];
	    int choices = escapes.length;
	    // Fewer bins allow fewer options, tried in array order: with 12 to 19 bins only the first
	    // five are compared, and with fewer than 6 bins only full speed ahead and backwards.
	    if(bins.length>=20) choices = escapes.length;
	    else if(bins.length>=12) choices=5;
	    else if(bins.length>=6) choices=3;
	    else choices = 2;
	    
	    for(int i=0;i<escapes.length; i++) {
		escapes[i] = new Position(wave.getOwner().getLastPosition());
	    }
	    // mirror the projections when standing still while heading backwards
	    int swap = 1;
	    // While stopped and heading backwards, every offset except the stop one is mirrored.
	    if(direction == -1 && robot.getVelocity() == 0) {
		swap = -1;
	    }
	    // Each escape starts from the owner's last position and is modified with the current
	    // distance and the bearing shifted by one projection.
	    escapes[0].modify(1, distance, Utils.normalAbsoluteAngle(angle + swap * positiveProjection));
	    escapes[1].modify(1, distance, Utils.normalAbsoluteAngle(angle + swap * negativeProjection));
	    escapes[2].modify(1, distance, Utils.normalAbsoluteAngle(angle + stopProjection));
	    escapes[3].modify(1, distance, Utils.normalAbsoluteAngle(angle + swap * positiveProjectionS));
	    escapes[4].modify(1, distance, Utils.normalAbsoluteAngle(angle + swap * negativeProjectionS));
	    escapes[5].modify(1, distance, Utils.normalAbsoluteAngle(angle + swap * positiveProjectionSlow));
	    escapes[6].modify(1, distance, Utils.normalAbsoluteAngle(angle + swap * negativeProjectionSlow));
	    
	    double adv = wave.getAngleAdvance();
	    int[] idx = new int[choices];
	    for(int i=0; i<idx.length; i++) {
		// The bearing from the wave's source is measured from half a bin before the negative edge
		// and truncated to a bin; 2.6 bin widths maps to bin 2, and the result is clamped into the
		// array.
		idx[i] = (int) (AngleUtils.difference(wave.getSource().getDirectionTo(escapes[i]), wave.getNegativeAngle() - adv/2) / adv);
		if(idx[i]<0) idx[i] = 0;
		if(idx[i] >= bins.length) idx[i] = bins.length-1;
		Log.log(3, "Wave surfing escpe " + i + " = bin " + idx[i] + " (" + bins[idx[i]] + ")");
	    }
	    
	    // don't go too close to the wall
	    int closest = 0;
	    for(int i=1; i<choices; i++) {
		if(escapes[i].getWallDistance() < escapes[closest].getWallDistance()) {
		    closest = i;
		}
	    }
	    // Only the single option nearest a wall is penalised, and only if it is under 100 away;
	    // any other option mapping to that same bin gets the 100000 penalty too.
	    if(escapes[closest].getWallDistance() < 100) {
		// closest is to close to the wall
		Log.log(4, "Deleting the idx " + closest + " as it is too close to the wall");
		bins[idx[closest]] = 100000;
	    }
	    
	    // find the best
	    int low = 0;
	    for(int i=1; i<idx.length; i++) {
		// Using <= lets a later option win a tie, so for example stopping beats full speed ahead
		// when both score equally.
		if(bins[idx[i]] <= bins[idx[low]]) {
		    low = i;
		}
		Log.paintPoint(2, escapes[i], Color.RED, 2);
	    }
	    Log.paintPoint(2, escapes[low], Color.BLACK, 4);
	    
	    // Backward options flip direction, and the stop-variant options limit travel to the
	    // straight-line distance to their escape point instead of capping speed.
	    switch(low) {
	    case 0:
		setMaxSpeed(8);
		Log.log(3, "Full speed ahead");
		break;
	    case 1:
		setMaxSpeed(8);
		direction *= -1;
		Log.log(3, "Full speed backwards");
		break;
	    case 2:
		setMaxSpeed(0);
		Log.log(3, "Stop");
		break;
	    case 3:
		setMovingBudget(myPos.distance(escapes[low]));
		Log.log(3, "Farward with stop");
		break;
	    case 4:
		setMovingBudget(myPos.distance(escapes[low]));
		direction *= -1;
		Log.log(3, "Backward with stop");
		break;
	    case 5:
		setMaxSpeed(4);
		Log.log(3, "Slow forward");
		break;
	    case 6:
		setMaxSpeed(4);
		direction *= -1;
		Log.log(3, "Slow backward");
		break;
	    default:
		break;
	    }
	    
	    setPivot(new Position(owner.getLastPosition()));
	}
	
	if(wave != null) {
	    // Once the wave is evaded the pivot is dropped, but wave stays set, so the same bullet is
	    // not planned again.
	    if(wave.getEvaded()) {
		setPivot(null);
	    }
	}
	super.turn();
    }
    
    

    /**
     * The new goal of the swinging movement. Go in opposite direction.
     */
    @Override
    public void execute(CalendarMoving m, CalendarMovingTask t) {
	// Scheduled task callback that reverses direction, making the robot swing back and forth.
	direction *= -1;
    }

}
