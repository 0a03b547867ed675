/*
 * Keeps reminders in one SQLite table: an autoincrement id plus twelve TEXT columns in the same
 * order as Reminder's constructor parameters. addReminder maps fields to columns by position, and
 * getReminder rebuilds a Reminder from cursor indexes 0 to 11. The columns array, the field list
 * and the constructor call must therefore change together. The database is opened and closed on
 * each call.
 */
package live.takbeer.reminder

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The stored reminders, one row each; the row id is what the alarm carries.
 */
class ReminderDatabase(context: Context) : SQLiteOpenHelper(context, "ReminderDatabase", null, 1) {
    /**
     * The position here is the contract. Index 0 is title and index 11 is extra4, both when
     * writing and when reading by cursor index.
     */
    private val columns = arrayOf("title", "sub_title", "date", "time", "repeat", "repeat_no",
        "repeat_type", "active", "extra1", "extra2", "extra3", "extra4")

    override fun onCreate(db: SQLiteDatabase) {
        // Builds "CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,
        // sub_title TEXT, …, extra4 TEXT)".
        db.execSQL("CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                columns.joinToString(", ") { "$it TEXT" } + ")")
    }

    /**
     * The schema is version 1, so there is no upgrade step.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Stores the reminder and returns its row id. */
    fun addReminder(reminder: Reminder): Int {
        val values = ContentValues()
        // This list mirrors the columns array entry for entry. texts[i] goes into columns[i].
        val texts = with(reminder) { listOf(title, subTitle, date, time, repeat, repeatNo,
            repeatType, active, extra1, extra2, extra3, extra4) }
        columns.forEachIndexed { i, column -> values.put(column, texts[i]) }
        // insert returns -1 when it fails, so the caller gets -1 rather than an id. use closes the
        // database once the insert is done.
        return writableDatabase.use { it.insert("reminders", null, values).toInt() }
    }

    /** The reminder stored under [id], or null when there is none. */
    fun getReminder(id: Int): Reminder? =
        readableDatabase.use { db ->
            db.query("reminders", columns, "id = ?", arrayOf(id.toString()), null, null, null).use { c ->
                if (!c.moveToFirst()) null
                else Reminder(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7),
                    c.getString(8), c.getString(9), c.getString(10), c.getString(11))
            }
        }
}
