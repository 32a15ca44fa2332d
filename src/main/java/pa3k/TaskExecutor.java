/*
 * A CalendarMoving subclass implements this to act on each due task before a new one is planned.
 */
package pa3k;

public interface TaskExecutor {
	void execute(CalendarMoving m, CalendarMovingTask t);
}
