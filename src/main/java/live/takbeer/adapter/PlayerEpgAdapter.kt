/*
 * Shows a list of programme-guide entries as RecyclerView rows and lets the user share an entry or
 * set a reminder for it. onCreateViewHolder inflates each row and stores its context in the
 * adapter's shared context field. The holder's share, dialog and reminder code all read that
 * field, so a holder must exist before any of them runs. onBindViewHolder styles each row by its
 * playStatus. Tapping the reminder icon first copies the entry into the holder's fields through
 * onEPGItemClicked, then opens a dialog whose button calls saveReminder, which stores a Reminder
 * and arms an alarm for today at the entry's hour and minute.
 */
package live.takbeer.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdsmdg.tastytoast.TastyToast
import java.util.Calendar
import live.takbeer.BuildConfig
import live.takbeer.R
import live.takbeer.reminder.AlarmReceiver
import live.takbeer.reminder.Reminder
import live.takbeer.reminder.ReminderDatabase
import live.takbeer.response.EPGDetailsResponse

/**
 * Rows are read straight from datlist by position, both when binding and when a reminder is
 * prepared, so the list and the positions RecyclerView reports must stay in step.
 */
class PlayerEpgAdapter(internal var datlist: ArrayList<EPGDetailsResponse>) :
    RecyclerView.Adapter<PlayerEpgAdapter.HorizontalViewHolder>() {
    private var clicklistener: RecyclerViewClickListener? = null

    /**
     * Assigned in onCreateViewHolder, and reading it before the first row is created throws
     * UninitializedPropertyAccessException. Each new row overwrites it, so all holders use the
     * context of the most recently created row.
     */
    lateinit var context: Context


    /**
     * Each holder keeps its own reminder fields, which onEPGItemClicked fills and saveReminder
     * reads, so a reminder always uses the data last loaded into that holder.
     */
    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var progname: TextView
        private var mYear: Int = 0
        var progdesp: TextView
        var progduration: TextView
        var shareEPG2: ImageView
        var AddReminder2: ImageView
        var prev: LinearLayout
        var next: LinearLayout
        var parent: RelativeLayout
        var fromview: View
        var liveicon: TextView
        /**
         * Holds the 1-based month after onEPGItemClicked; saveReminder decrements it in place to
         * Calendar's 0-based form.
         */
        private var mMonth: Int = 0
        private var mDay: Int = 0
        private var mHour: Int = 0

        private var mTitle: String? = null
        private var mSubTitle: String? = null
        private var mDate: String? = null
        private var mTime: String? = null
        private var mRepeat: String? = null
        private var mRepeatNo: String? = null
        private var mRepeatType: String? = null
        private var mActive: String? = null
        private var mImage: String? = null
        private var mLink: String? = null
        /**
         * Created fresh with the current time in onEPGItemClicked; saveReminder then overwrites
         * its date and time fields before using it for the alarm.
         */
        private var mCalendar: Calendar? = null
        private var mMinute = 0
        /**
         * Never changed here, so the alarm is set for second 0 of the chosen minute.
         */
        private var mSec = 0
        private var mChannelID: String? = null
        private var mCatID: String? = null

        init {
            progname = itemView.findViewById(R.id.title)
            progdesp = itemView.findViewById(R.id.title2)
            progduration = itemView.findViewById(R.id.epg_date)
            shareEPG2 = itemView.findViewById(R.id.share_epg)
            AddReminder2 = itemView.findViewById(R.id.add_reminder)
            prev = itemView.findViewById(R.id.previousid)
            next = itemView.findViewById(R.id.nextid)
            parent = itemView.findViewById(R.id.parentlayout)
            fromview = itemView.findViewById(R.id.fromview)
            liveicon = itemView.findViewById(R.id.liveicon)
            // Shares the text currently shown in the row, so the time arrives with the "From :"
            // prefix that onBindViewHolder added, and the channel name is a fixed string.
            shareEPG2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    share(
                        context,
                        progname.getText().toString(),
                        progdesp.getText().toString(),
                        progduration.getText().toString(),
                        "Sample Channel"
                    )
                }
            })

            AddReminder2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Must run before popUp, because the dialog's button calls saveReminder, which
                    // reads only the fields this call fills.
                    onEPGItemClicked(adapterPosition, datlist)
                    popUp(
                        true,
                        progname.getText().toString(),
                        progdesp.getText().toString(),
                        progduration.getText().toString(),
                        "",
                        ""
                    )
                    Log.d("checkprogname", progname.toString())
                }
            })
        }

        override fun onClick(view: View) {
        }

        fun onEPGItemClicked(position: Int, datlist: ArrayList<EPGDetailsResponse>) {
            // Fields are refreshed only when the list holds an entry. With none, they keep
            // whatever values they had before, which may be null.
            if (datlist.size > 0) {
                mTitle = datlist.get(position).programName
                mSubTitle = datlist.get(position).programSynopsis
                mCalendar = Calendar.getInstance()
                // For programTime "09:05:00" the substring is "09:05", the split gives
                // ["09","05"], mHour is 9 and mMinute is 5. A time with no ":" fails on index 1,
                // and non-digit parts make toInt throw NumberFormatException.
                var strTime = datlist.get(position).programTime.toString()
                strTime = strTime.substring(
                    0,
                    Math.min(strTime.length, 5)
                ) // so that it does not throw exception if the time is shorter than 5 characters
                val time_aray =
                    strTime.split(":")
                mHour = time_aray[0].toInt()
                mMinute = time_aray[1].toInt()
                // The date comes from the device clock, not from the entry, so the reminder is
                // always for today. Calendar.MONTH is 0-based, hence the +1, so March gives 3.
                mYear = mCalendar?.get(Calendar.YEAR)!!
                mMonth = (mCalendar?.get(Calendar.MONTH)!!) + 1
                mDay = mCalendar?.get(Calendar.DAY_OF_MONTH)!!
                // Parts are not zero-padded: 09:05 gives "9:5", and the fifth of March gives
                // "5/3/" followed by the year.
                mTime = "$mHour:$mMinute"
                mDate = ("$mDay" + "/" + mMonth + "/" + mYear)
                mChannelID = "ChannelID"
                mCatID = "CatID"
                // These are fixed values rather than entry data, so each reminder is stored as
                // active and non-repeating.
                mActive = "true"
                mRepeat = "false"
                mRepeatNo = "1"
                mRepeatType = "Hour"
            }

        }

        /**
         * Builds a plain-text ACTION_SEND from the share_epg string resource, filled in order with
         * name, title, subTitle, time and the application id, and lets the user pick the target
         * app from a chooser.
         */
        fun share(
            context: Context,
            title: String,
            subTitle: String,
            time: String,
            name: String
        ) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            var body: String =
                context.resources.getString(R.string.share_epg, name, title, subTitle,
                    time, BuildConfig.APPLICATION_ID)

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Program")
            shareIntent.putExtra(Intent.EXTRA_TEXT, body)
            context.startActivity(Intent.createChooser(shareIntent, "Share using"))
        }

        fun popUp(
            remindercheck: Boolean, title: String, subTitle: String, time: String,
            image: String, link: String
        ) {
            val li = LayoutInflater.from(context)
            val promptsView: View = li.inflate(R.layout.dialog_popup, null)
            val item_title = promptsView.findViewById<TextView>(R.id.item_title)
            val item_sub_title = promptsView.findViewById<TextView>(R.id.item_sub_title)
            val item_time = promptsView.findViewById<TextView>(R.id.item_time)
            val textView_watch = promptsView.findViewById<TextView>(R.id.textView_watch)
            val textView_close = promptsView.findViewById<TextView>(R.id.textView_close)
            val add_reminder = promptsView.findViewById<ImageView>(R.id.add_reminder)
            val share_epg = promptsView.findViewById<ImageView>(R.id.share_epg)

            // The dialog layout has its own share and reminder icons; both are hidden so the
            // dialog only offers its text buttons.
            share_epg.visibility = View.GONE
            add_reminder.visibility = View.GONE

            item_title.text = title
            item_sub_title.text = subTitle
            item_time.text = time

            // With remindercheck true the button sets a reminder. Otherwise a link of "#" hides
            // the button, and any other link shows it as "Play", whose click here only logs.
            if (remindercheck) {
                textView_watch.text = "Set Reminder"
            } else {
                if (link == "#") {
                    Log.e("link", "Source Not Available!!")
                    textView_watch.visibility = View.GONE
                } else {
                    textView_watch.text = "Play"
                    textView_watch.visibility = View.VISIBLE
                    textView_close.visibility = View.VISIBLE
                }
            }


            val alertDialogBuilder = AlertDialog.Builder(context)

            // set prompts.xml to alertdialog builder
            alertDialogBuilder.setView(promptsView)
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the inflated layout's own background be the
            // only visible frame.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            // Both buttons close the dialog. The watch button saves first when remindercheck is
            // set, so a reminder is stored at most once per tap.
            textView_watch.setOnClickListener {

                if (remindercheck) {
                    saveReminder()
                } else {
                    Log.d("AlarmManager", "remindercheck")
                }

                alertDialog.dismiss()
            }
            textView_close.setOnClickListener {
                alertDialog.dismiss()
            }

            // show it
            alertDialog.show()
        }

        /**
         * The Reminder is stored first, while mMonth is still 1-based and matches mDate. Only then
         * is the month turned 0-based for the Calendar: March is stored as 3 and then set as MONTH
         * 2. Because the decrement changes the field itself, each save must follow a fresh
         * onEPGItemClicked. If mCalendar was never created, the ?. calls are skipped and setAlarm
         * receives null.
         */
        fun saveReminder() {

            val db = ReminderDatabase(context)
            val reminder = Reminder(
                mTitle,
                mSubTitle,
                mDate,
                mTime,
                mRepeat,
                mRepeatNo,
                mRepeatType,
                mActive,
                "",
                "",
                "",
                ""
            )
            val insertId = db.addReminder(reminder)
            mCalendar?.set(Calendar.MONTH, --mMonth)
            mCalendar?.set(Calendar.YEAR, mYear)
            mCalendar?.set(Calendar.DAY_OF_MONTH, mDay)
            mCalendar?.set(Calendar.HOUR_OF_DAY, mHour)
            mCalendar?.set(Calendar.MINUTE, mMinute)
            mCalendar?.set(Calendar.SECOND, mSec)
            Log.d("DataCheck", "$mDay - $mMonth-$mYear---$mHour::$mMinute:$mSec")
            Log.d(
                "DataCheck2",
                "$mTitle - $mDate-$mTime---$mRepeat::$mRepeatNo $mRepeatType $mActive"
            )
            val alarmReceiver = AlarmReceiver()
            alarmReceiver.setAlarm(context, mCalendar, insertId)
            TastyToast.makeText(context, "Reminder Added!!", TastyToast.LENGTH_LONG, TastyToast.SUCCESS)
        }
    }

    /**
     * Inflating with the parent but attachToRoot false applies the parent's layout params while
     * leaving it to RecyclerView to attach the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.new_epg_list_item, parent, false)
        context = itemView.context
        return HorizontalViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // The three branches below do not reset the same properties: PREVIOUS leaves the text
        // colours alone and LIVE leaves prev and next alone. Keeping holders out of reuse stops
        // one entry's styling from carrying over to another.
        holder.setIsRecyclable(false)
        holder.progname.text = datlist[position].programName
        holder.progdesp.text = datlist[position].programSynopsis
        holder.progduration.text = "From :" + datlist[position].programTime
        // The match ignores case, so "live" also counts. A null playStatus fails both tests and
        // gets the upcoming style.
        if (datlist[position].playStatus.equals("LIVE", true)) {
            holder.parent.background = context.resources.getDrawable(R.drawable.epgnext_bg)

            holder.AddReminder2.visibility = View.GONE
            holder.shareEPG2.visibility = View.VISIBLE
            holder.liveicon.visibility = View.VISIBLE
            holder.progname.setTextColor(Color.BLACK)
            holder.progdesp.setTextColor(Color.BLACK)
            holder.progduration.setTextColor(Color.BLACK)
            holder.fromview.setBackgroundResource(R.color.black)
        } else if (datlist[position].playStatus.toString().equals("PREVIOUS", true)) {
            holder.prev.visibility = View.GONE
            holder.next.visibility = View.GONE
            holder.AddReminder2.visibility = View.GONE
            holder.shareEPG2.visibility = View.GONE
            holder.parent.background = context.resources.getDrawable(R.drawable.epgprevious_bg)

            Log.e("status", datlist[position].playStatus.toString())
        } else {
            holder.prev.visibility = View.GONE
            holder.next.visibility = View.GONE
            holder.AddReminder2.visibility = View.VISIBLE
            holder.shareEPG2.visibility = View.VISIBLE
            holder.progname.setTextColor(Color.GRAY)
            holder.progdesp.setTextColor(Color.GRAY)
            holder.progduration.setTextColor(Color.GRAY)
            holder.fromview.setBackgroundResource(R.color.grey_40)
            holder.parent.background = context.resources.getDrawable(R.drawable.epgnext_bg)

        }
    }

    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        clicklistener = itemClickListener
    }

    /**
     * Taken from datlist at call time, so changes to the list only show after the usual
     * RecyclerView notify calls.
     */
    override fun getItemCount(): Int {
        return datlist.size

    }

    /**
     * Declares a callback taking the tapped view and its position. setClickListener stores it in
     * clicklistener.
     */
    interface RecyclerViewClickListener {
        fun onPlayerbannerItemClick(v: View?, position: Int)
    }
}
