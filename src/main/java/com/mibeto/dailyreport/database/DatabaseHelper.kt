/*
 * Keeps users and their daily entry/exit records in a local SQLite database through
 * SQLiteOpenHelper, which calls onCreate to build both tables the first time a readable or
 * writable handle is requested. Writers fill contentValues and call insert or update, keying entry
 * rows by a user id and a date string. Readers run rawQuery, hold the result in cursor, and copy
 * columns into Users or EntryExit objects. The query, sqliDatabase, cursor and contentValues
 * fields are reassigned by every call, so overlapping calls on one instance share them. For one
 * user and date, addEnterEntry leaves outtime NULL, successfullyInOutData detects that state, and
 * addExitEntry fills the out, total and over times.
 */
package com.mibeto.dailyreport.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.mibeto.dailyreport.model.EntryExit
import com.mibeto.dailyreport.model.Users

/**
 * Passes null as the cursor factory, so SQLiteOpenHelper uses its default cursors; the file name
 * and schema version come from the companion object.
 */
class DatabaseHelper(mContext: Context) : SQLiteOpenHelper(mContext,DATABASE_NAME,null,DATABASE_VERSION) {

    var context: Context
    var query: String? = null
    /**
     * Reassigned to readableDatabase or writableDatabase at the start of every method; because it
     * is lateinit, reading it before any method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sqliDatabase: SQLiteDatabase
    /**
     * Holds only the most recent query's cursor, and each reader closes it before returning
     * normally, so it is not usable between calls.
     */
    lateinit var cursor: Cursor
    lateinit var contentValues: ContentValues

    init {
        this.context = mContext
    }

    /**
     * Runs only when the database file does not exist yet; the framework passes a non-null handle
     * here, so the !! does not throw.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL(CREATE_TABLE_USERS)
        db.execSQL(CREATE_TABLE_ENTRY_EXIT)
    }

    /**
     * Left empty, so raising DATABASE_VERSION calls this and changes nothing: existing tables keep
     * their old columns and onCreate does not run again.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Returns the password column of the user whose mobile number matches, or the empty string
     * when no row matches. If several users share the number, each pass of the loop overwrites
     * pinNumber, so the last row wins: with rows A then B, B's password is returned.
     */
    fun getUserPinDetails(mobileNumber: String): String {

        var pinNumber = ""

        query = "SELECT * FROM $DATABASE_TABLE_USER WHERE $USER_COLOUMN_MOBILE = ?;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(mobileNumber))

        if (cursor.moveToFirst()) {

            do {

                pinNumber = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_PASSWORD))

            } while (cursor.moveToNext())
        }
        cursor.close()

        return pinNumber
    }

    /**
     * Each field goes through a string template, so a null property is stored as the text null
     * rather than SQL NULL. The id column is left out so AUTOINCREMENT assigns it. The result is
     * the constant true; the row id that insert returns, or -1 on failure, is dropped.
     */
    fun addUserDetails(users: Users): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(USER_COLOUMN_FULLNAME, "${users.fullName}")
        contentValues.put(USER_COLOUMN_MOBILE, "${users.mobileNumber}")
        contentValues.put(USER_COLOUMN_EMAIL, "${users.emailAddress}")
        contentValues.put(USER_COLOUMN_SALARY, "${users.salary}")
        contentValues.put(USER_COLOUMN_PASSWORD, "${users.password}")
        contentValues.put(USER_COLOUMN_CREATEDAT, "${users.createAt}")

        sqliDatabase.insert(DATABASE_TABLE_USER, null, contentValues)

        return true
    }

    /**
     * Fills a fresh Users from the row matching mobileNumber; with no match the defaults of
     * Users() come back unchanged. Unlike the other lookups it does not copy mobileNumber into the
     * result, so that field keeps its default. Several matches leave the last row's values.
     */
    fun getUserDetails(mobileNumber: String): Users {

        val user: Users = Users()

        query = "SELECT * FROM $DATABASE_TABLE_USER WHERE $USER_COLOUMN_MOBILE = ?;"

        sqliDatabase= this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(mobileNumber))

        if (cursor.moveToFirst()) {
            do {

                // id is read as text and parsed; as an INTEGER PRIMARY KEY it cannot be NULL, so
                // toInt always gets digits.
                user.id = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_ID)).toInt()
                user.fullName = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_FULLNAME))
                user.emailAddress = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_EMAIL))
                user.salary = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_SALARY))
                user.password = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_PASSWORD))
                user.createAt = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_CREATEDAT))

            } while (cursor.moveToNext())
        }
        cursor.close()

        return user
    }

    /**
     * Both mobile number and password are bound as arguments and both must match, so a wrong
     * password gives the same default Users() as an unknown number; callers can tell the cases
     * apart only from the returned fields.
     */
    fun getUserDetails(mobileNumber: String, userPassword: String): Users {

        val user: Users = Users()

        query = "SELECT * FROM $DATABASE_TABLE_USER WHERE $USER_COLOUMN_MOBILE = ? AND $USER_COLOUMN_PASSWORD = ?;"

        sqliDatabase= this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(mobileNumber, userPassword))

        if (cursor.moveToFirst()) {
            do {

                user.id = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_ID)).toInt()
                user.fullName = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_FULLNAME))
                user.mobileNumber = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_MOBILE))
                user.emailAddress = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_EMAIL))
                user.salary = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_SALARY))
                user.password = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_PASSWORD))
                user.createAt = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_CREATEDAT))

            } while (cursor.moveToNext())
        }
        cursor.close()

        return user
    }

    /**
     * Same query as the one-argument getUserDetails, but this one also copies mobileNumber. The
     * password column is still copied into the result.
     */
    fun getUserDetailsWithOutPin(mobileNumber: String): Users {

        val user: Users = Users()

        query = "SELECT * FROM $DATABASE_TABLE_USER WHERE $USER_COLOUMN_MOBILE = ?;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(mobileNumber))

        if (cursor.moveToFirst()) {
            do {

                user.id = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_ID)).toInt()
                user.fullName = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_FULLNAME))
                user.mobileNumber = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_MOBILE))
                user.emailAddress = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_EMAIL))
                user.salary = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_SALARY))
                user.password = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_PASSWORD))
                user.createAt = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_CREATEDAT))

            } while (cursor.moveToNext())
        }
        cursor.close()

        return user
    }

    /**
     * userId is written into the SQL text as a number while password is bound; both must match
     * before any field is filled, otherwise the default Users() is returned.
     */
    fun getUserDetailsFromId(userId: Int, password: String): Users {

        val user: Users = Users()

        query = "SELECT * FROM $DATABASE_TABLE_USER WHERE $USER_COLOUMN_ID = $userId AND $USER_COLOUMN_PASSWORD = ?;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(password))

        if (cursor.moveToFirst()) {
            do {

                user.id = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_ID)).toInt()
                user.fullName = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_FULLNAME))
                user.mobileNumber = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_MOBILE))
                user.emailAddress = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_EMAIL))
                user.salary = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_SALARY))
                user.password = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_PASSWORD))
                user.createAt = cursor.getString(cursor.getColumnIndex(USER_COLOUMN_CREATEDAT))

            } while (cursor.moveToNext())
        }
        cursor.close()

        return user
    }

    /**
     * Starts a day's record with user id, date, in time, status and notes only, leaving outtime,
     * totaltime and overtime NULL. There is no uniqueness constraint on userid and date, so a
     * second call adds a second row, and later updates keyed on that pair change both rows.
     */
    fun addEnterEntry(entryExit: EntryExit): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        // userId is put as an Int, but the column has TEXT affinity, so SQLite stores it as text,
        // e.g. 7 becomes '7'; the readers parse it back with toInt.
        contentValues.put(ENTRY_EXIT_COLOUMN_USERID, entryExit.userId)
        contentValues.put(ENTRY_EXIT_COLOUMN_DATE, entryExit.date)
        contentValues.put(ENTRY_EXIT_COLOUMN_INTIME, entryExit.inTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_STATUS, entryExit.status)
        contentValues.put(ENTRY_EXIT_COLOUMN_NOTES, entryExit.notes)

        sqliDatabase.insert(DATABASE_TABLE_ENTRY_EXIT, null, contentValues)

        return true
    }

    /**
     * Inserts a complete record in one step, with out, total and over times set at once, unlike
     * addEnterEntry, which leaves those columns for addExitEntry.
     */
    fun addManuallyEntry(entryExit: EntryExit): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(ENTRY_EXIT_COLOUMN_USERID, entryExit.userId)
        contentValues.put(ENTRY_EXIT_COLOUMN_DATE, entryExit.date)
        contentValues.put(ENTRY_EXIT_COLOUMN_INTIME, entryExit.inTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_OUTTIME, entryExit.outTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_TOTALTIME, entryExit.totalTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_OVERTIME, entryExit.overTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_STATUS, entryExit.status)
        contentValues.put(ENTRY_EXIT_COLOUMN_NOTES, entryExit.notes)

        sqliDatabase.insert(DATABASE_TABLE_ENTRY_EXIT, null, contentValues)

        return true
    }

    /**
     * Rewrites the time, status and notes columns of every row for that user id and date, leaving
     * userid and date as they were. A null property in entryExit writes SQL NULL into its column.
     */
    fun updateManuallyEntry(entryExit: EntryExit, userId: Int, date: String): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(ENTRY_EXIT_COLOUMN_INTIME, entryExit.inTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_OUTTIME, entryExit.outTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_TOTALTIME, entryExit.totalTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_OVERTIME, entryExit.overTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_STATUS, entryExit.status)
        contentValues.put(ENTRY_EXIT_COLOUMN_NOTES, entryExit.notes)

        // The user id is compared as an unquoted number against a TEXT column; SQLite applies the
        // column's text affinity to the literal, so 7 matches a stored '7'. True is returned even
        // when no row matched.
        sqliDatabase.update(DATABASE_TABLE_ENTRY_EXIT, contentValues, "$ENTRY_EXIT_COLOUMN_USERID = $userId" + " AND $ENTRY_EXIT_COLOUMN_DATE = ?", arrayOf(date))

        return true
    }

    /**
     * Changes only notes on the user's rows for that date; every other column keeps its value.
     */
    fun updateEntryForNotes(entryExit: EntryExit, userId: Int, date: String): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(ENTRY_EXIT_COLOUMN_NOTES, entryExit.notes)

        sqliDatabase.update(DATABASE_TABLE_ENTRY_EXIT, contentValues, "$ENTRY_EXIT_COLOUMN_USERID = $userId" + " AND $ENTRY_EXIT_COLOUMN_DATE = ?", arrayOf(date))

        return true
    }

    /**
     * Inserts user id, date, status and notes with no times, so intime is NULL and
     * successfullyInOutData stays false for that day.
     */
    fun addLeaveEntry(entryExit: EntryExit): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(ENTRY_EXIT_COLOUMN_USERID, entryExit.userId)
        contentValues.put(ENTRY_EXIT_COLOUMN_DATE, entryExit.date)
        contentValues.put(ENTRY_EXIT_COLOUMN_STATUS, entryExit.status)
        contentValues.put(ENTRY_EXIT_COLOUMN_NOTES, entryExit.notes)

        sqliDatabase.insert(DATABASE_TABLE_ENTRY_EXIT, null, contentValues)

        return true
    }

    /**
     * Writes the same six columns with the same key as updateManuallyEntry, so the two behave
     * identically; the values in entryExit decide what the row becomes.
     */
    fun updateLeaveEntry(entryExit: EntryExit, userId: Int, date: String): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(ENTRY_EXIT_COLOUMN_INTIME, entryExit.inTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_OUTTIME, entryExit.outTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_TOTALTIME, entryExit.totalTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_OVERTIME, entryExit.overTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_STATUS, entryExit.status)
        contentValues.put(ENTRY_EXIT_COLOUMN_NOTES, entryExit.notes)

        sqliDatabase.update(DATABASE_TABLE_ENTRY_EXIT, contentValues, "$ENTRY_EXIT_COLOUMN_USERID = $userId" + " AND $ENTRY_EXIT_COLOUMN_DATE = ?", arrayOf(date))

        return true
    }

    /**
     * Replaces the password of the row whose id equals userId; no whereArgs are needed because the
     * id is written into the clause. The stored text is exactly newPassword, the value that the
     * two password-checking lookups compare against.
     */
    fun updatePassword(userId: Int, newPassword: String): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(USER_COLOUMN_PASSWORD, newPassword)

        sqliDatabase.update(DATABASE_TABLE_USER, contentValues, "$USER_COLOUMN_ID = $userId", null)

        return true
    }

    /**
     * Completes a day by setting out, total and over times on that user's rows for the date, while
     * intime, status and notes keep their values. If no row exists for that pair, nothing is
     * written and true is still returned.
     */
    fun addExitEntry(entryExit: EntryExit, userId: Int, date: String): Boolean {

        sqliDatabase = this.writableDatabase

        contentValues = ContentValues()
        contentValues.put(ENTRY_EXIT_COLOUMN_OUTTIME, entryExit.outTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_TOTALTIME, entryExit.totalTime)
        contentValues.put(ENTRY_EXIT_COLOUMN_OVERTIME, entryExit.overTime)

        sqliDatabase.update(DATABASE_TABLE_ENTRY_EXIT, contentValues, "$ENTRY_EXIT_COLOUMN_USERID = $userId" + " AND $ENTRY_EXIT_COLOUMN_DATE = ?", arrayOf(date))

        return true
    }

    /**
     * True when at least one row exists for that date and user, whatever its times hold;
     * cursor.use closes the cursor even if moveToFirst throws.
     */
    fun getInOutData(date: String, userId: Int): Boolean {

        query = "SELECT * FROM $DATABASE_TABLE_ENTRY_EXIT WHERE $ENTRY_EXIT_COLOUMN_DATE = ? AND $ENTRY_EXIT_COLOUMN_USERID = $userId;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(date))

        return cursor.use { it.moveToFirst() }
    }

    fun successfullyInOutData(date: String, userId: Int): Boolean {

        // In SQLite, intime NOT NULL is the postfix form of IS NOT NULL, so this matches a row
        // with an in time but no out time: the state addEnterEntry leaves and addExitEntry ends.
        query =
            "SELECT * FROM $DATABASE_TABLE_ENTRY_EXIT WHERE $ENTRY_EXIT_COLOUMN_DATE = ? AND $ENTRY_EXIT_COLOUMN_USERID = $userId AND $ENTRY_EXIT_COLOUMN_INTIME NOT NULL AND $ENTRY_EXIT_COLOUMN_OUTTIME IS NULL;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(date))

        return cursor.use { it.moveToFirst() }
    }

    /**
     * Runs the same query as getInOutData and returns the same answer.
     */
    fun availableInOutData(date: String, userId: Int): Boolean {

        query = "SELECT * FROM $DATABASE_TABLE_ENTRY_EXIT WHERE $ENTRY_EXIT_COLOUMN_DATE = ? AND $ENTRY_EXIT_COLOUMN_USERID = $userId;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(date))

        return cursor.use { it.moveToFirst() }
    }

    /**
     * BETWEEN is inclusive at both ends and compares the date texts as strings, so the range
     * follows the calendar only when dates are stored in a fixed-width, year-first form. No ORDER
     * BY is given, so row order is not fixed; no matches give an empty list.
     */
    fun getAllInOutDateForSelectedMonth(startDate: String, endDate: String, userId: Int): ArrayList<EntryExit> {

        val entryExitArray: ArrayList<EntryExit> = ArrayList()

        query = "SELECT * FROM $DATABASE_TABLE_ENTRY_EXIT WHERE $ENTRY_EXIT_COLOUMN_USERID = $userId AND $ENTRY_EXIT_COLOUMN_DATE BETWEEN ? AND ?;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(startDate, endDate))

        if (cursor.moveToFirst()) {
            do {
                val entryExit: EntryExit = EntryExit()

                entryExit.id = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_ID)).toInt()
                entryExit.userId = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_USERID)).toInt()
                entryExit.date = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_DATE))
                entryExit.inTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_INTIME))
                // getString returns null for SQL NULL, so rows written by addEnterEntry or
                // addLeaveEntry come back with null out, total and over times.
                entryExit.outTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_OUTTIME))
                entryExit.totalTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_TOTALTIME))
                entryExit.overTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_OVERTIME))
                entryExit.status = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_STATUS))
                entryExit.notes = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_NOTES))
                // None of the insert or update methods here write perdayincome, so rows they
                // create read back null for it.
                entryExit.perDayIncome = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_PERDAYINCOME))

                entryExitArray.add(entryExit)

            } while (cursor.moveToNext())
        }
        cursor.close()

        return entryExitArray
    }

    /**
     * Same inclusive string-range filter as getAllInOutDateForSelectedMonth, written with >= and
     * <=, but ordered by date text descending, so the greatest date string comes first.
     */
    fun getAllInOutData(userId: Int, firstDate: String, endDate: String): ArrayList<EntryExit> {

        val entryExitArray: ArrayList<EntryExit> = ArrayList()

        query = "SELECT * FROM $DATABASE_TABLE_ENTRY_EXIT WHERE $ENTRY_EXIT_COLOUMN_USERID = $userId AND $ENTRY_EXIT_COLOUMN_DATE >= ? AND $ENTRY_EXIT_COLOUMN_DATE <= ? ORDER BY $ENTRY_EXIT_COLOUMN_DATE DESC;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(firstDate, endDate))

        if(cursor.moveToFirst()) {
            do {
                val entryExit: EntryExit = EntryExit()

                entryExit.id = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_ID)).toInt()
                entryExit.userId = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_USERID)).toInt()
                entryExit.date = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_DATE))
                entryExit.inTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_INTIME))
                entryExit.outTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_OUTTIME))
                entryExit.totalTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_TOTALTIME))
                entryExit.overTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_OVERTIME))
                entryExit.status = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_STATUS))
                entryExit.notes = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_NOTES))
                entryExit.perDayIncome = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_PERDAYINCOME))

                entryExitArray.add(entryExit)

            } while(cursor.moveToNext())
        }
        cursor.close()

        return entryExitArray
    }

    /**
     * Returns a list rather than one record because nothing keeps userid and date unique; every
     * row for that user on that date is included, and none gives an empty list.
     */
    fun getTodayData(date: String, userId: Int): ArrayList<EntryExit> {

        val entryExitArray: ArrayList<EntryExit> = ArrayList()

        query = "SELECT * FROM $DATABASE_TABLE_ENTRY_EXIT WHERE $ENTRY_EXIT_COLOUMN_USERID = $userId AND $ENTRY_EXIT_COLOUMN_DATE = ?;"

        sqliDatabase = this.readableDatabase

        cursor = sqliDatabase.rawQuery(query, arrayOf(date))

        if(cursor.moveToFirst()) {
            do {
                val entryExit: EntryExit = EntryExit()

                entryExit.id = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_ID)).toInt()
                entryExit.userId = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_USERID)).toInt()
                entryExit.date = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_DATE))
                entryExit.inTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_INTIME))
                entryExit.outTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_OUTTIME))
                entryExit.totalTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_TOTALTIME))
                entryExit.overTime = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_OVERTIME))
                entryExit.status = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_STATUS))
                entryExit.notes = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_NOTES))
                entryExit.perDayIncome = cursor.getString(cursor.getColumnIndex(ENTRY_EXIT_COLOUMN_PERDAYINCOME))

                entryExitArray.add(entryExit)

            } while(cursor.moveToNext())
        }
        cursor.close()

        return entryExitArray
    }

    companion object {

        const val DATABASE_NAME: String = "dailyReport.db"

        /**
         * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade
         * when it is higher.
         */
        const val DATABASE_VERSION: Int = 1

        const val DATABASE_TABLE_USER: String = "users"
        const val USER_COLOUMN_ID: String = "id"
        const val USER_COLOUMN_FULLNAME: String = "fullname"
        const val USER_COLOUMN_MOBILE: String = "mobileNumber"
        const val USER_COLOUMN_EMAIL: String = "emailAddress"
        const val USER_COLOUMN_SALARY: String = "salary"
        const val USER_COLOUMN_PASSWORD: String = "password"
        const val USER_COLOUMN_CREATEDAT: String = "createdAt"

        /**
         * No unique constraint is placed on mobileNumber, which is why the lookups loop over
         * possibly several rows. Every column except id is TEXT.
         */
        const val CREATE_TABLE_USERS =
                "CREATE TABLE " + DATABASE_TABLE_USER +
                        "(" + USER_COLOUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        USER_COLOUMN_FULLNAME + " TEXT, " +
                        USER_COLOUMN_MOBILE + " TEXT, " +
                        USER_COLOUMN_EMAIL + " TEXT, " +
                        USER_COLOUMN_SALARY + " TEXT, " +
                        USER_COLOUMN_PASSWORD + " TEXT, " +
                        USER_COLOUMN_CREATEDAT + " TEXT);"


        const val DATABASE_TABLE_ENTRY_EXIT: String = "entryExit"
        const val ENTRY_EXIT_COLOUMN_ID: String = "id"
        /**
         * Declared TEXT although the writers pass an Int, so values are stored as text and parsed
         * back when read.
         */
        const val ENTRY_EXIT_COLOUMN_USERID: String = "userid"
        const val ENTRY_EXIT_COLOUMN_DATE: String = "date"
        const val ENTRY_EXIT_COLOUMN_INTIME: String = "intime"
        const val ENTRY_EXIT_COLOUMN_OUTTIME: String = "outtime"
        const val ENTRY_EXIT_COLOUMN_TOTALTIME: String = "totaltime"
        const val ENTRY_EXIT_COLOUMN_OVERTIME: String = "overtime"
        const val ENTRY_EXIT_COLOUMN_STATUS: String = "status"
        const val ENTRY_EXIT_COLOUMN_NOTES: String = "notes"
        const val ENTRY_EXIT_COLOUMN_PERDAYINCOME: String = "perdayincome"

        /**
         * date is TEXT, so range filters and ORDER BY compare strings; id alone is the key, and no
         * foreign key ties userid to the users table.
         */
        const val CREATE_TABLE_ENTRY_EXIT =
                "CREATE TABLE " + DATABASE_TABLE_ENTRY_EXIT +
                        "(" + ENTRY_EXIT_COLOUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        ENTRY_EXIT_COLOUMN_USERID + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_DATE + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_INTIME + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_OUTTIME + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_TOTALTIME + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_OVERTIME + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_STATUS + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_NOTES + " TEXT, " +
                        ENTRY_EXIT_COLOUMN_PERDAYINCOME + " TEXT)"
    }
}
