/*
 * Binds a list of EntryExit records to monthly rows in a RecyclerView, each showing a formatted
 * date and a coloured status badge. The status string picks one of three layouts: "p" shows in,
 * out, total and over time, "l" shows the leave layout, and "h" shows the holiday layout. All
 * three show the note only when it is non-empty. Date and time strings are reformatted through a
 * DateSet built from the given context. Row taps are passed to the supplied listener with the
 * row's position at tap time.
 */
package com.mibeto.dailyreport.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.interfaces.OnItemClickListener
import com.mibeto.dailyreport.model.EntryExit
import com.mibeto.dailyreport.utils.DateSet

import java.util.ArrayList

class MonthlyDetailsAdapter(
    var context: Context,
    var allDataArrayList: ArrayList<EntryExit>,
    var onItemClickListener: OnItemClickListener,
) : RecyclerView.Adapter<MonthlyDetailsAdapter.MonthlyDetailsViewHolder>() {
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    lateinit var view: View
    var dateSet: DateSet = DateSet(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthlyDetailsViewHolder {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_monthly_details_screen, parent, false)
        val monthlyDetailsViewHolder = MonthlyDetailsViewHolder(view)
        // The listener reads the holder's position when tapped rather than capturing it now,
        // because the same holder is rebound to different rows.
        view.setOnClickListener {
            onItemClickListener.onItemClick(it, monthlyDetailsViewHolder.position)


        }
        return monthlyDetailsViewHolder
    }

    override fun getItemCount(): Int {
        return allDataArrayList.size
    }

    /**
     * A status other than "p", "l" or "h" changes no visibility, badge or text except the date, so
     * the row keeps whatever a previous binding of this recycled holder set.
     */
    override fun onBindViewHolder(holder: MonthlyDetailsViewHolder, position: Int) {
        val entryExitAdpter = allDataArrayList[position]

        // The date is unwrapped with !!, so a record with a null date throws here.
        holder.dateTV.text = dateSet.convertDateFormatYMDToDEY(entryExitAdpter.date!!)
        when (entryExitAdpter.status) {


            "p" -> {
                holder.presentAdapterLayout.visibility = View.VISIBLE
                holder.leaveAdapterLayout.visibility = View.GONE
                holder.holidayAdapterLayout.visibility = View.GONE

                    // Null and the empty string both hide the note and the divider line.
                    // Visibility is set in both directions because holders are recycled and may
                    // arrive with the note shown.
                    if (entryExitAdpter.notes!=null && entryExitAdpter.notes!=""){
                        holder.viewNotesLine.visibility = View.VISIBLE
                        holder.presentNoteText.visibility = View.VISIBLE
                    holder.presentNoteText.text = "Note - ${entryExitAdpter.notes.toString()}"}else{
                        holder.presentNoteText.visibility = View.GONE
                        holder.viewNotesLine.visibility = View.GONE
                    }



                holder.statusView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.white
                    )
                )
                holder.statusView.text = "P"
                holder.statusView.setBackgroundResource(R.drawable.present)
                // Each missing time shows a dash placeholder instead of calling the formatter with
                // null.
                if (entryExitAdpter.inTime == null) {
                    holder.inTimeTV.text = "In Time - -"
                } else {
                    holder.inTimeTV.text =
                        "In Time - ${dateSet.convertDateFormatDMYHMSToHMAMPM(entryExitAdpter.inTime!!)}"
                }

                if (entryExitAdpter.outTime == null) {
                    holder.outTimeTV.text = "Out Time - -"
                } else {
                    holder.outTimeTV.text =
                        "Out Time - ${dateSet.convertDateFormatDMYHMSToHMAMPM(entryExitAdpter.outTime!!)}"
                }

                if (entryExitAdpter.totalTime == null) {
                    holder.totalTimeTV.text = "Total Hours - -"
                } else {
                    holder.totalTimeTV.text =
                        "Total Hours - ${dateSet.convertDateFormatDMYHMSToHM(entryExitAdpter.totalTime!!)}"
                }


                // An overtime of exactly "00:00:00" is shown like a missing one, as "Over Time -
                // -". Any other value, such as "01:30:00", goes to convertDateFormatHMSToHM.
                if (entryExitAdpter.overTime == null || entryExitAdpter.overTime.equals("00:00:00")) {
                    holder.overTimeTV.text = "Over Time - -"
                } else {
                    holder.overTimeTV.text =
                        "Over Time - ${dateSet.convertDateFormatHMSToHM(entryExitAdpter.overTime!!)}"
                }

            }

            "l" -> {
                holder.presentAdapterLayout.visibility = View.GONE
                holder.leaveAdapterLayout.visibility = View.VISIBLE
                holder.holidayAdapterLayout.visibility = View.GONE
                if (entryExitAdpter.notes!=null && entryExitAdpter.notes!=""){
                    holder.viewNotesLine.visibility = View.VISIBLE
                    holder.leaveNoteText.visibility = View.VISIBLE
                    holder.leaveNoteText.text = "Note - ${entryExitAdpter.notes.toString()}"
                }else{
                    holder.leaveNoteText.visibility = View.GONE
                    holder.viewNotesLine.visibility = View.GONE
                }

                // The leave badge uses black text, while the present and holiday badges use white.
                holder.statusView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.black
                    )
                )
                holder.statusView.text = "L"
                holder.statusView.setBackgroundResource(R.drawable.leave)


            }

            "h" -> {
                holder.presentAdapterLayout.visibility = View.GONE
                holder.leaveAdapterLayout.visibility = View.GONE
                holder.holidayAdapterLayout.visibility = View.VISIBLE
                if (entryExitAdpter.notes!=null && entryExitAdpter.notes!=""){
                    holder.viewNotesLine.visibility = View.VISIBLE
                    holder.holidayNoteText.visibility = View.VISIBLE
                    holder.holidayNoteText.text = "Note - ${entryExitAdpter.notes.toString()}"}else{
                    holder.holidayNoteText.visibility = View.GONE
                    holder.viewNotesLine.visibility = View.GONE
                }

                holder.statusView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.white
                    )
                )
                holder.statusView.text = "H"
                holder.statusView.setBackgroundResource(R.drawable.holiday)


            }

        }

    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets text, colour and
     * visibility.
     */
    class MonthlyDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateTV: TextView = itemView.findViewById(R.id.entryDateTV)
        val statusView: TextView = itemView.findViewById(R.id.statusView)
        val inTimeTV: TextView = itemView.findViewById(R.id.inTimeAdapterTV)
        val outTimeTV: TextView = itemView.findViewById(R.id.outTimeAdapterTV)
        val totalTimeTV: TextView = itemView.findViewById(R.id.totalHoursAdapterTV)
        val overTimeTV: TextView = itemView.findViewById(R.id.overTimeAdapterTV)
        val presentAdapterLayout: LinearLayout = itemView.findViewById(R.id.presentDataAdapterLayout)
        val leaveAdapterLayout: LinearLayout = itemView.findViewById(R.id.leaveDataAdapterLayout)
        val holidayAdapterLayout: LinearLayout = itemView.findViewById(R.id.holidayDataAdapterLayout)
        val presentNoteText: TextView = itemView.findViewById(R.id.presetNotesTV)
        val leaveNoteText: TextView = itemView.findViewById(R.id.leaveNotesTV)
        val holidayNoteText: TextView = itemView.findViewById(R.id.holidayNotesTV)
        val viewNotesLine: View = itemView.findViewById(R.id.adapterViewLine)
    }
}
