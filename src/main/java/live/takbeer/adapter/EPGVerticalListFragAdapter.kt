/*
 * Shows electronic programme guide entries in a RecyclerView, one card per EPGDetailsResponse, and
 * lets each row be shared or turned into a reminder alarm. onCreateViewHolder stores the inflating
 * context before it builds the holder, because the holder's initializer already uses it. Tapping a
 * row's reminder icon first copies that entry's name, synopsis and start time into the holder's
 * fields. It then opens a dialog whose button saves the reminder to ReminderDatabase and schedules
 * an AlarmReceiver alarm from those fields. Sharing builds a plain-text send intent from the text
 * the row shows.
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
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.sdsmdg.tastytoast.TastyToast
import java.util.Calendar
import live.takbeer.BuildConfig
import live.takbeer.R
import live.takbeer.reminder.AlarmReceiver
import live.takbeer.reminder.Reminder
import live.takbeer.reminder.ReminderDatabase
import live.takbeer.response.EPGDetailsResponse

/**
 * datlist is read by position both when binding and when a reminder is built, so every index the
 * RecyclerView hands out must stay valid for it.
 */
class EPGVerticalListFragAdapter(
        internal var datlist: ArrayList<EPGDetailsResponse>
) : RecyclerView.Adapter<EPGVerticalListFragAdapter.HorizontalViewHolder>() {
    private var clicklistener: RecyclerViewClickListener? = null
    /**
     * Set on every inflation and read by the holder's init block and by its dialog, share and
     * database calls; reading it before the first onCreateViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.epgfrag_design, parent, false)
        // Must come before the constructor call on the next line, since HorizontalViewHolder's
        // init passes context to GoogleSignIn.
        context = v.context
        return HorizontalViewHolder(v)
    }

    /**
     * The texts set here are what share and popUp later read back from the views, so those actions
     * always use the row's current binding.
     */
    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        holder.epgtime.text = datlist[position].startTime
        holder.endtime.text = datlist[position].endTime
        holder.title.text = datlist[position].programName
        holder.title_description.text = datlist[position].programSynopsis
        holder.programtime.text = datlist[position].programTime
        holder.progduration.text = datlist[position].programDuration
    }

    override fun getItemCount(): Int {
        return datlist.size
    }

    interface RecyclerViewClickListener {
        fun onPlayerbannerItemClick(v: View, position: Int)
    }

    fun setClickListener(itemClickListener: RecyclerViewClickListener) {
        clicklistener = itemClickListener
    }

    // itemView is the row's root view
    inner class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var epgtime: TextView
        var endtime: TextView
        var title: TextView
        var title_description: TextView
        var programtime: TextView
        var progduration: TextView
        var epgcardview: CardView
        internal var account: GoogleSignInAccount? = null
        internal var isLoggedIn = false
        private var mTitle: String? = null
        private var mSubTitle: String? = null
        private var mDate: String? = null
        private var mTime: String? = null
        private var mActive: String? = null
        private var mRepeat: String? = null
        private var mRepeatType: String? = null
        private var mRepeatNo: String? = null
        private var mCatID: String? = null
        private var mChannelID: String? = null
        private var StreamLogo: String? = null
        private var StreamName: String? = null
        private var mYear = 0
        private var mMonth = 0
        private var mDay = 0
        private var mHour = 0
        private var mMinute = 0
        private var mSec = 0
        private var mGoogleSignInClient: GoogleSignInClient? = null
        private var mCalendar: Calendar? = null
        var shareEPG2: ImageView
        var AddReminder2: ImageView

        /**
         * Runs once per created holder, not per bind, so the click listeners set here serve
         * whatever row the holder is later bound to.
         */
        init {
            epgtime = itemView.findViewById(R.id.epgtime)
            endtime = itemView.findViewById(R.id.epgtime_endtime)
            title = itemView.findViewById(R.id.title)
            title_description = itemView.findViewById(R.id.title_description)
            // A TextView must be selected for a marquee to scroll, if the layout gives this view
            // one.
            title_description.isSelected = true
            programtime = itemView.findViewById(R.id.programtime)
            progduration = itemView.findViewById(R.id.progduration)
            epgcardview = itemView.findViewById(R.id.epgcardview)
            shareEPG2 = itemView.findViewById(R.id.share_epg)
            AddReminder2 = itemView.findViewById(R.id.add_reminder)
            account = GoogleSignIn.getLastSignedInAccount(context)
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso)


            shareEPG2.setOnClickListener {

                // The channel name passed is the fixed text "Sample TV", not a value from datlist.
                share(context, title.text.toString(), title_description.text.toString(), progduration.text.toString(), "Sample TV")

            }

            AddReminder2.setOnClickListener {

                // adapterPosition is read at click time, so the reminder fields come from the
                // entry bound to this holder at that moment. The next line then opens the dialog
                // in reminder mode.
                onEPGItemClicked(adapterPosition, datlist)
                popUp(true, title.text.toString(), title_description.text.toString(), progduration.text.toString(), "", "")
                Log.d("checkprogname", title.toString())
            }

        }

        override fun onClick(v: View) {
        }

        /**
         * Relies on onEPGItemClicked having filled the m* fields and mCalendar first. While
         * mCalendar is null, the safe calls below set nothing and setAlarm receives null.
         */
        fun saveReminder() {
            val mydb = ReminderDatabase(context)
            // The database row is written before the calendar is adjusted, and its returned id is
            // passed to setAlarm.
            val r = Reminder(mTitle, mSubTitle, mDate, mTime, mRepeat, mRepeatNo, mRepeatType, mActive, "", "", "https:\\/\\/epg.example\\/EPG\\/images\\/channel_logo\\/channel.png", "")
            val reminderId = mydb.addReminder(r)
            // mMonth was stored one-based, and the pre-decrement turns it back into Calendar's
            // zero-based month. It also changes mMonth itself, so the log line prints the
            // zero-based value.
            mCalendar?.set(Calendar.MONTH, --mMonth)
            mCalendar?.set(Calendar.YEAR, mYear)
            mCalendar?.set(Calendar.DAY_OF_MONTH, mDay)
            mCalendar?.set(Calendar.HOUR_OF_DAY, mHour)
            mCalendar?.set(Calendar.MINUTE, mMinute)
            // mSec is never assigned anywhere in this class, so it stays 0 and the alarm fires on
            // the whole minute.
            mCalendar?.set(Calendar.SECOND, mSec)
            Log.d("DataCheck", "$mDay - $mMonth-$mYear---$mHour::$mMinute:$mSec")
            Log.d("DataCheck2", "$mTitle - $mDate-$mTime---$mRepeat::$mRepeatNo $mRepeatType $mActive")
            val alarmReceiver = AlarmReceiver()
            alarmReceiver.setAlarm(context, mCalendar, reminderId)
            TastyToast.makeText(context, "Reminder Added!!", TastyToast.LENGTH_LONG, TastyToast.SUCCESS)
        }

        /**
         * The datlist parameter shadows the adapter field; the one call passes that same list.
         */
        fun onEPGItemClicked(position: Int, datlist: ArrayList<EPGDetailsResponse>) {

            // With no entry, nothing is assigned and the reminder fields keep whatever they held
            // before.
            if (datlist.size > 0) {
                StreamLogo = datlist[position].programImage
                mTitle = datlist[position].programName
                mSubTitle = datlist[position].programSynopsis
                mCalendar = Calendar.getInstance()
                // Expects programTime to begin with "HH:MM". For example "21:30:00" is cut to
                // "21:30", split on ":" and parsed as hour 21 and minute 30. Text with no colon in
                // its first five characters leaves strArray with one element, and strArray[1] then
                // throws.
                var tt = datlist[position].programTime.toString()
                val sTime = tt.substring(0, Math.min(tt.length, 5))
                val strArray = sTime.split(":")
                mHour = Integer.parseInt(strArray[0])
                Log.e("datevic", mHour.toString())
                mMinute = Integer.parseInt(strArray[1])
                // The date is always today's date from a fresh Calendar; only the hour and minute
                // come from the programme.
                mYear = mCalendar!![Calendar.YEAR]
                // Calendar.MONTH is zero-based, so a Calendar month of 2 is stored as 3.
                // saveReminder later subtracts the 1 again.
                mMonth = mCalendar!![Calendar.MONTH] + 1
                mDay = mCalendar!![Calendar.DAY_OF_MONTH]
                // The numbers are not zero-padded, so hour 9 and minute 5 give "9:5", and day 5 of
                // month 3 gives "5/3/" followed by the year.
                mTime = "$mHour:$mMinute"
                mDate = "$mDay/$mMonth/$mYear"
                mChannelID = "ChannelID"
                mCatID = "CatID"
                mActive = "true"
                mRepeat = "false"
                mRepeatNo = "1"
                mRepeatType = "Hour"
            }
        }

        fun share(context: Context, title: String, subTitle: String, time: String, name: String) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            // share_epg is formatted with five arguments in this order: name, title, subTitle,
            // time, then the application id.
            var shareBody = context.resources.getString(R.string.share_epg, name, title, subTitle, time, BuildConfig.APPLICATION_ID)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Program")
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            // The chooser lets the user pick the receiving app. startActivity is called on the
            // given context, which here is the row view's context.
            context.startActivity(Intent.createChooser(shareIntent, "Share using"))
        }

        fun popUp(remindercheck: Boolean, title: String, subTitle: String, time: String, image: String, link: String) {
            val mView = LayoutInflater.from(context).inflate(R.layout.dialog_popup, null)
            val itemTitle = mView.findViewById<TextView>(R.id.item_title)
            val itemSubTitle = mView.findViewById<TextView>(R.id.item_sub_title)
            val itemTime = mView.findViewById<TextView>(R.id.item_time)
            val Watch = mView.findViewById<TextView>(R.id.textView_watch)
            val Close = mView.findViewById<TextView>(R.id.textView_close)
            val AddReminder = mView.findViewById<ImageView>(R.id.add_reminder)
            val shareEPG = mView.findViewById<ImageView>(R.id.share_epg)
            // The dialog layout reuses the row's share and reminder icons, so both are hidden
            // inside the popup.
            shareEPG.visibility = View.GONE
            AddReminder.visibility = View.GONE
            itemTitle.text = title
            itemSubTitle.text = subTitle
            itemTime.text = time
            // When remindercheck is false, a link of "#" hides the action button and any other
            // link shows it as "Play". The only call site passes true, so it always gets "Set
            // Reminder".
            if (remindercheck) {
                Watch.text = "Set Reminder"
            } else {
                if (link == "#") {
                    Log.e("link", "Source Not Available!!")
                    Watch.visibility = View.GONE
                } else {
                    Watch.text = "Play"
                    Watch.visibility = View.VISIBLE
                    Close.setVisibility(View.VISIBLE)
                }
            }
            val mBuilder = AlertDialog.Builder(context)
            mBuilder.setView(mView)
            val ad = mBuilder.create()
            // Drops the title bar, and the transparent background lets the inflated layout supply
            // the visible shape.
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE)
            ad.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // In reminder mode the button saves the reminder and schedules the alarm before
            // closing. In the other mode it only logs, and either way the dialog is dismissed.
            Watch.setOnClickListener {
                if (remindercheck) {
                    saveReminder()
                } else {
                    Log.d("AlarmManager", "remindercheck")
                }
                ad.dismiss()
            }
            Close.setOnClickListener { ad.dismiss() }
            ad.show()
        }

    }
}
