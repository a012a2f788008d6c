/*
 * Shows stations as rows with a name, a color circle and a checkbox, and writes checkbox changes
 * back into the Station objects in data, so that list itself holds the selection.
 */
package com.yandex.scooter.app.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yandex.scooter.app.R
import com.yandex.scooter.app.models.Station
import com.yandex.scooter.app.ui.base.view.CircleColorView

import java.util.ArrayList

class StationAdapter : RecyclerView.Adapter<StationAdapter.ViewHolder>() {

    /**
     * This is a plain property, so assigning a new list does not call any notify method.
     */
    var data: List<Station> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.station_dialog_item, parent, false)
        val holder = ViewHolder(view)
        // The listener is attached once per holder and looks up adapterPosition when the event
        // fires, so a recycled holder writes to the station it currently shows, and NO_POSITION
        // during layout changes is ignored.
        holder.check.setOnCheckedChangeListener{_, isChecked ->
            if (holder.adapterPosition != RecyclerView.NO_POSITION) data[holder.adapterPosition].checked = isChecked
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val station = data[position]
        holder.bind(station)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.title)
        val color = view.findViewById<CircleColorView>(R.id.color)
        val check = view.findViewById<CheckBox>(R.id.checkbox)


        fun bind(station: Station) {
            title.text = station.name
            color.circleColor = station.color
            check.isChecked = station.checked
        }
    }
}
