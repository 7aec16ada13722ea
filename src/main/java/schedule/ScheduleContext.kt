package schedule

import android.content.Context

/** The context the schedule repository reads its settings with. */
class ScheduleContext(val context: Context)
