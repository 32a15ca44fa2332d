package pa3k;

/**
 * A planned change of the swinging movement.
 */
public class CalendarMovingTask {
	/** the time it is due */
	protected long time;

	/**
	 * The time is a robot turn, compared with getTime().
	 */
	public CalendarMovingTask(long time) {
		this.time = time;
	}
}
