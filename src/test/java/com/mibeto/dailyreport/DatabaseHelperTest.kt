/*
 * Runs the database helper directly: user lookups, the rows of one day, and date-range queries.
 * entry prefixes times with the date, so they take the stored "yyyy-MM-dd HH:mm:ss" form.
 */
package com.mibeto.dailyreport

import com.mibeto.dailyreport.model.EntryExit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseHelperTest {

    private fun entry(userId: Int, date: String, status: String, inTime: String? = null, outTime: String? = null): EntryExit {
        val entry = EntryExit()
        entry.userId = userId
        entry.date = date
        entry.status = status
        entry.inTime = inTime?.let { "$date $it" }
        entry.outTime = outTime?.let { "$date $it" }
        return entry
    }

    /** Users are found by mobile number, by mobile and PIN, and by id and PIN. */
    @Test
    fun usersAreFoundByMobileAndPin() {
        val user = loggedInUser("4321")
        val db = db()
        assertEquals(user.id, db.getUserDetails("1234567890").id)
        assertEquals("Ann Lee", db.getUserDetails("1234567890", "4321").fullName)
        // A lookup that finds nothing gives a user with id 0 rather than null, and an unknown
        // mobile's PIN is the empty string.
        assertEquals(0, db.getUserDetails("1234567890", "1111").id)
        assertEquals(0, db.getUserDetails("0987654321", "4321").id)
        assertEquals(user.id, db.getUserDetailsFromId(user.id, "4321").id)
        assertEquals(0, db.getUserDetailsFromId(user.id + 1, "4321").id)
        assertEquals("4321", db.getUserPinDetails("1234567890"))
        assertEquals("", db.getUserPinDetails("0987654321"))
        db.updatePassword(user.id, "2468")
        assertEquals(user.id, db.getUserDetails("1234567890", "2468").id)
    }

    /** A day's row is found for its user only; it counts as punched in until it has an out time. */
    @Test
    fun todaysRowAndTheInWithoutOutRow() {
        val db = db()
        db.addEnterEntry(entry(1, "2026-03-05", "p", "09:00:00"))
        db.addLeaveEntry(entry(1, "2026-03-06", "l"))
        assertTrue(db.getInOutData("2026-03-05", 1))
        assertFalse(db.getInOutData("2026-03-05", 2))
        // successfullyInOutData holds only while the day has an in time and no out time. The leave
        // row, which has no in time, fails. So does this row once addExitEntry, which finds it by
        // user and date, has written its out time.
        assertTrue(db.successfullyInOutData("2026-03-05", 1))
        assertFalse(db.successfullyInOutData("2026-03-06", 1))
        db.addExitEntry(entry(1, "2026-03-05", "p", null, "18:00:00"), 1, "2026-03-05")
        assertFalse(db.successfullyInOutData("2026-03-05", 1))
        assertEquals("2026-03-05 18:00:00", db.getTodayData("2026-03-05", 1)[0].outTime)
    }

    /** Both ends of a range are included; the monthly list and export get the newest first. */
    @Test
    fun dateRangesIncludeBothEnds() {
        val db = db()
        // 28 February and 1 April lie just outside the range, and user 2's row lies inside it, so
        // only three rows may come back.
        for (date in listOf("2026-02-28", "2026-03-01", "2026-03-15", "2026-03-31", "2026-04-01")) {
            db.addLeaveEntry(entry(1, date, "h"))
        }
        db.addLeaveEntry(entry(2, "2026-03-10", "l"))
        assertEquals(listOf("2026-03-31", "2026-03-15", "2026-03-01"),
            db.getAllInOutData(1, "2026-03-01", "2026-03-31").map { it.date })
        assertEquals(listOf("2026-03-01", "2026-03-15", "2026-03-31"),
            db.getAllInOutDateForSelectedMonth("2026-03-01", "2026-03-31", 1).map { it.date!! }.sorted())
    }
}
