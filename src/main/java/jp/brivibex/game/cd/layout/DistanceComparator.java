/*
 * This is a raw Comparator for android.graphics.Point that orders by Euclidean distance to (120,
 * 120). compare casts both arguments, compareDistance measures each one with distanceFromCenter,
 * and then it ranks them.
 */
package jp.brivibex.game.cd.layout;

import android.graphics.Point;

import java.util.Comparator;

/**
 * Orders points by their distance from (120, 120), nearest first.
 */
public class DistanceComparator implements Comparator {
    public double distanceFromCenter(Point p) {
        return Math.sqrt(Math.pow(120 - p.x, 2) + Math.pow(120 - p.y, 2));
    }

    public int compareDistance(Point p1, Point p2) {
        double d1 = distanceFromCenter(p1);
        double d2 = distanceFromCenter(p2);

        // Equal distances return 0, so (120,100) and (140,120), both 20 away, tie.
        if (d1 > d2) return 1;
        else if (d1 < d2) return -1;
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // A non-Point argument throws ClassCastException, and a null one throws when its x is
        // read.
        Point p1 = (Point) o1;
        Point p2 = (Point) o2;
        return compareDistance(p1, p2);
    }
}
