/*
 * A service calendar, kept as a Room entity, serialised to JSON by a Moshi-generated adapter and
 * passed between components as a Parcelable. toStringDays folds the seven day flags into a string,
 * Monday first, and getOrderNumber and weekdaysTitle both map that string to a number or a string
 * resource. writeToParcel and CREATOR must list the fields in the same order.
 */
package com.lannedor.transport.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lannedor.transport.minsk.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity
data class Calendar(@PrimaryKey
                    val serviceId_ : String,
                    val monday: Boolean,
                    val tuesday: Boolean,
                    val wednesday: Boolean,
                    val thursday: Boolean,
                    val friday: Boolean,
                    val saturday: Boolean,
                    val sunday: Boolean,
                    val startDate: Long,
                    val endDate: Long
): Parcelable {

    /**
     * For example, Monday to Friday gives "1111100" and Saturday with Sunday gives "0000011".
     */
    private fun toStringDays(): String {
        return (if (this.monday) "1" else "0") +
                (if (this.tuesday) "1" else "0") +
                (if (this.wednesday) "1" else "0") +
                (if (this.thursday) "1" else "0") +
                (if (this.friday) "1" else "0") +
                (if (this.saturday) "1" else "0") +
                (if (this.sunday) "1" else "0")
    }

    /**
     * Compares only the seven day flags; serviceId_ and the dates are ignored, unlike the data
     * class equals.
     */
    fun equalsDays(other: Calendar): Boolean {
        return this.monday == other.monday &&
                this.tuesday == other.tuesday &&
                this.wednesday == other.wednesday &&
                this.thursday == other.thursday &&
                this.friday == other.friday &&
                this.saturday == other.saturday &&
                this.sunday == other.sunday
    }

    /**
     * For example, "0000011" gives 10 and "0000001" gives 7. Monday–Saturday, Monday–Friday,
     * Monday–Thursday and Monday alone all give 1, and any unlisted pattern, such as every day
     * "1111111", gives 0.
     */
    fun getOrderNumber(): Int {
        return when(toStringDays()) {
            "1111110" -> 1 //1,1,1,1,1,1,0 (понедельник - суббота)
            "1111100" -> 1 //1,1,1,1,1,0,0 (понедельник - пятница)
            "1111000" -> 1 //1,1,1,1,0,0,0 (понедельник - четверг)
            "0111100" -> 2 //0,1,1,1,1,0,0 (вторник - пятница)
            "1000000" -> 1 //1,0,0,0,0,0,0 (только понедельник)
            "0000001" -> 7 //0,0,0,0,0,0,1 (только воскресенье)
            "0000100" -> 5 //0,0,0,0,1,0,0 (только пятница)
            "0000010" -> 6 //0,0,0,0,0,1,0 (только суббота)
            "0000011" -> 10 //0,0,0,0,0,1,1 (суббота-воскресенье)
            else -> 0
        }
    }

    // Возвращает ресурс строки по расписанию
    val weekdaysTitle: Int
        get() = when(toStringDays()) {
                "1111110" -> R.string.monday_saturday // пн-сб
                "1000000" -> R.string.monday // пн
                "0000010" -> R.string.saturday // сб
                "1111100" -> R.string.working_days // пн-пт (рабочие дни)
                "0111100" -> R.string.tuesday_friday // вт-пт
                "0000100" -> R.string.friday // пт
                "0000011" -> R.string.weekend // сб и вс
                "0000001" -> R.string.sunday // вс
                "1111000" -> R.string.monday_thursday // пн-чт
                else -> R.string.all_days // ежедневно
        }

    /**
     * Only serviceId_ is passed to CalendarJson; the day flags and dates are not carried over.
     */
    fun toCalendarJson(): CalendarJson {
        return CalendarJson(serviceId = serviceId_)
    }

    /**
     * Booleans are written as 1 or 0 ints, in constructor order, and createFromParcel reads them
     * back in exactly that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serviceId_)
        dest.writeInt(if (monday) {1} else {0})
        dest.writeInt(if (tuesday) {1} else {0})
        dest.writeInt(if (wednesday) {1} else {0})
        dest.writeInt(if (thursday) {1} else {0})
        dest.writeInt(if (friday) {1} else {0})
        dest.writeInt(if (saturday) {1} else {0})
        dest.writeInt(if (sunday) {1} else {0})
        dest.writeLong(startDate)
        dest.writeLong(endDate)
    }

    override fun describeContents(): Int {
        return 0
    }



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Calendar> = object : Parcelable.Creator<Calendar> {
            // A null string is read back as "", and any int other than 1 becomes false.
            override fun createFromParcel(parcel: Parcel): Calendar {
                return Calendar(
                    parcel.readString() ?: "",
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readInt() == 1,
                    parcel.readLong(),
                    parcel.readLong(),
                )
            }

            override fun newArray(size: Int): Array<Calendar?> {
                return arrayOfNulls(size)
            }
        }

        private const val H24 = 24 * 60 * 60 * 1000 - 60 * 1000 // 86340000
    }
}
