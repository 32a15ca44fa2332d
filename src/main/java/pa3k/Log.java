/*
 * Static console log and paint queue: log prints when its level is at or below level, and the
 * paint methods queue shapes whose level is at or below paintLevel. Each onPaint draws every
 * queued shape, filling arcs and outlining the rest, and drops each one after its delay runs out.
 */
package pa3k;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Logging to the robot's console and painting on the battlefield.
 */
public class Log {
	/** the highest level logged */
	public static int level = 1;
	/** the highest level painted */
	public static int paintLevel = 4;

	protected static class Painting {
		Shape shape;
		Color color;
		int delay;
	}

	protected static LinkedList<Painting> paintings = new LinkedList<Painting>();

	public static void log(int level, String text) {
		if(level <= Log.level) System.out.println(text);
	}

	/**
	 * Queues a shape to be painted for delay more paints.
	 */
	protected static void paint(int level, Shape shape, Color color, int delay) {
		if(level > paintLevel) return;
		Painting p = new Painting();
		p.shape = shape;
		p.color = color;
		p.delay = delay;
		paintings.add(p);
		// Caps the queue at 300 by dropping the oldest shape.
		if(paintings.size() > 300) paintings.removeFirst();
	}

	public static void paintLine(int level, Position from, double angle, Color color, int delay) {
		// Robocode angles run clockwise from north, so x uses sine and y cosine; the length of
		// 1000 makes the line cross the field.
		paint(level, new Line2D.Double(from.x, from.y, from.x + 1000 * Math.sin(angle), from.y + 1000 * Math.cos(angle)), color, delay);
	}

	public static void paintArc(int level, Position centre, double start, double width, double radius, Color color, int delay) {
		paint(level, new Arc2D.Double(centre.x - radius, centre.y - radius, 2 * radius, 2 * radius,
				Math.toDegrees(start) - 90, Math.toDegrees(width), Arc2D.PIE), color, delay);
	}

	public static void paintPoint(int level, Position p, Color color, int delay) {
		paint(level, new Ellipse2D.Double(p.x - 4, p.y - 4, 8, 8), color, delay);
	}

	public static void onPaint(Graphics2D g) {
		for(Iterator<Painting> i = paintings.iterator(); i.hasNext();) {
			Painting p = i.next();
			g.setColor(p.color);
			if(p.shape instanceof Arc2D) g.fill(p.shape);
			else g.draw(p.shape);
			// Post-decrement: a shape queued with delay 0 is drawn once, and one with delay 2 is
			// drawn three times.
			if(p.delay-- <= 0) i.remove();
		}
	}
}
