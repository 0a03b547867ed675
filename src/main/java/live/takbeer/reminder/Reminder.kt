package live.takbeer.reminder

/**
 * A programme reminder as the EPG adapters build it: title, subtitle, date "d/M/yyyy", time "H:m",
 * the repeat settings, "true" for active, then four more texts (the EPG tab passes the channel logo
 * as the third of them).
 */
class Reminder(
    var title: String?, var subTitle: String?, var date: String?, var time: String?,
    var repeat: String?, var repeatNo: String?, var repeatType: String?, var active: String?,
    var extra1: String?, var extra2: String?, var extra3: String?, var extra4: String?
)
