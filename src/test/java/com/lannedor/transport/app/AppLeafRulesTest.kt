/*
 * Checks three small helpers: GeoPoint distance, the choice of path lists for the direction icon,
 * and interpolatePaths, which blends two PathNode lists node by node at a given fraction.
 */
package com.lannedor.transport.app

import androidx.compose.ui.graphics.vector.PathNode
import app.departures.DirectionFilter
import app.lazy.interpolatePaths
import app.lazy.listsFor
import app.lazy.pathCollapsed
import app.location.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class AppLeafRulesTest {

    @Test
    fun oneDegreeOfLatitudeIsAbout111Km() {
        // One degree of latitude is about 111195 m, with a 1 m tolerance; identical points must
        // give exactly 0.
        assertEquals(111195f, GeoPoint(53.0, 27.0).distanceTo(GeoPoint(54.0, 27.0)), 1f)
        assertEquals(0f, GeoPoint(53.9, 27.5).distanceTo(GeoPoint(53.9, 27.5)), 0f)
    }

    @Test
    fun directionIconMorphsBetweenMatchingNodes() {
        assertSame(pathCollapsed, listsFor(DirectionFilter.A).first)
        assertSame(pathCollapsed, listsFor(DirectionFilter.B).second)
        // At 0.5 each coordinate is the midpoint: MoveTo (0,0)/(2,2) gives (1,1) and LineTo
        // (6,10)/(12,12) gives (9,11). The trailing Close has no partner and does not appear, so
        // the result is as long as the shorter list.
        val mid = interpolatePaths(
            listOf(PathNode.MoveTo(0f, 0f), PathNode.LineTo(6f, 10f), PathNode.Close),
            listOf(PathNode.MoveTo(2f, 2f), PathNode.LineTo(12f, 12f)),
            0.5f,
        )
        assertEquals(listOf(PathNode.MoveTo(1f, 1f), PathNode.LineTo(9f, 11f)), mid)
    }

    /**
     * Nodes of different kinds in the same position throw IllegalStateException instead of being
     * blended.
     */
    @Test(expected = IllegalStateException::class)
    fun mismatchedPathNodesFail() {
        interpolatePaths(listOf(PathNode.Close), listOf(PathNode.LineTo(1f, 1f)), 0.5f)
    }
}
