package live.takbeer.reminder

class Reminder(
    var title: String?, var subTitle: String?, var date: String?, var time: String?,
    var repeat: String?, var repeatNo: String?, var repeatType: String?, var active: String?,
    var extra1: String?, var extra2: String?, var extra3: String?, var extra4: String?
)
