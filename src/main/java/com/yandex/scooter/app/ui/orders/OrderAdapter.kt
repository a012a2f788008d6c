/*
 * Shows delivery orders as expandable cards in a RecyclerView and handles a tap on each card's
 * action button. onCreateViewHolder wires the clicks, and bind fills every field of a card from
 * one Order. The adapter's own list backs all positions. setItems replaces that list, and
 * removeOrder and finishOrder take rows out or move them, notifying RecyclerView so it animates
 * the change. The accept button hands the order and its holder to acceptListener, which must be
 * set by the owner of the adapter.
 */
package com.yandex.scooter.app.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yandex.scooter.app.R
import com.yandex.scooter.app.data.MainRepository
import com.yandex.scooter.app.models.Order
import com.yandex.scooter.app.models.Status
import com.yandex.scooter.app.ui.base.view.CircleColorView
import java.util.concurrent.TimeUnit

class OrderAdapter : RecyclerView.Adapter<OrderAdapter.ViewHolder>() {
    /**
     * Single backing list: getItemCount, onBindViewHolder and the click handler all index into it,
     * so it must stay in step with the notify calls below.
     */
    private var items = mutableListOf<Order>()

    /**
     * Must be assigned before any accept button is tapped, or the lateinit access throws; the
     * holder is passed along so the caller can give it back to removeOrder.
     */
    lateinit var acceptListener: (Order, ViewHolder) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_order_list, parent, false)
        val holder = ViewHolder(view)
        // A tap anywhere on the card toggles the extra details group between shown and gone.
        holder.itemView.setOnClickListener {
            holder.fullCardGroup.visibility = if (holder.fullCardGroup.visibility == View.GONE) View.VISIBLE else View.GONE
        }
        holder.acceptButton.setOnClickListener {
            // The position is read at click time, not at bind time, so it follows any moves or
            // removals made since the row was bound.
            acceptListener(items[holder.adapterPosition], holder)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Replaces the whole list, and notifyDataSetChanged rebinds every visible row.
     */
    fun setItems(data: List<Order>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The item is only dropped from the list when the animation ends, so the row stays bound while
     * it plays; its index is found then, after any earlier removals.
     */
    fun removeOrder(order: Order, anim: Animation, holder: ViewHolder) {
        holder.itemView.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // bind sets the view VISIBLE again, so a recycled holder hidden here shows up when
                // reused.
                holder.itemView.visibility = View.GONE
                val pos = items.indexOf(order)
                items.remove(order)
                notifyItemRemoved(pos)
            }
        })
    }

    /**
     * Moves the order to the end of the list: for [A, B, C], finishing A reports a removal at 0
     * and an insertion at 2, giving [B, C, A]. The order must be in the list, as indexOf gives -1
     * otherwise and removeAt throws.
     */
    fun finishOrder(order: Order) {
        val pos = items.indexOf(order)
        items.removeAt(pos)
        notifyItemRemoved(pos)
        items.add(order)
        notifyItemInserted(items.size - 1)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderContainer = view.findViewById<ViewGroup>(R.id.order_container)
        val fullCardGroup = view.findViewById<Group>(R.id.full_card_group)
        val acceptButton = view.findViewById<Button>(R.id.accept)
        val address = view.findViewById<TextView>(R.id.address_input)
        val date = view.findViewById<TextView>(R.id.date_input)
        val metroName = view.findViewById<TextView>(R.id.metro_input)
        val metroColor = view.findViewById<CircleColorView>(R.id.merto_color)
        val firstName = view.findViewById<TextView>(R.id.first_name_input)
        val phone = view.findViewById<TextView>(R.id.phone_input)
        val lastName = view.findViewById<TextView>(R.id.last_name_input)
        val color = view.findViewById<TextView>(R.id.color_input)

        fun bind(item: Order) {
            // Undoes the GONE set when removeOrder's animation ends on this holder.
            itemView.visibility = View.VISIBLE
            address.text = item.address
            val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd")
            // Only the first ten characters are parsed, so anything after a year-month-day prefix
            // is ignored, and the date is shown as day.month.year.
            val time = dateFormat.parse(item.deliveryDate.substring(0, 10))
            val displayFormat = java.text.SimpleDateFormat("dd.MM.yyyy")
            date.text = displayFormat.format(time)

            // When the station code is not found, the card shows "Unknown" with a red circle.
            val station = MainRepository.getInstance().getStationByCode(item.metroStation)
            val name = station?.name ?: "Unknown"
            metroName.text = name
            val stationColor = station?.color ?: "#FF0000"
            metroColor.circleColor = stationColor
            firstName.text = item.firstName
            lastName.text = item.lastName

            try {
                if (item.color.isEmpty()) {
                    color.text = ""
                } else {
                    // Only black, grey and white are kept, case-insensitively: ["Black", "red",
                    // "GREY"] builds " black, grey,", trims to "black, grey," and drops the last
                    // comma to give "black, grey". If none match, the text stays empty.
                    var colors = ""
                    for (colorName in item.color) {
                        colors += when {
                            colorName.toLowerCase() == "black" -> " black,"
                            colorName.toLowerCase() == "grey" -> " grey,"
                            colorName.toLowerCase() == "white" -> " white,"
                            else -> ""
                        }
                    }
                    colors = colors.trim()
                    val tempColors = colors
                    try {
                        // drop the trailing comma
                        if (colors.isNotBlank())
                            colors = colors.substring(0, colors.length - 1)
                    } catch (e: Exception) {
                        colors = tempColors
                    }
                    color.text = colors
                }
            } catch (e: Exception) {
                color.text = ""
            }

            phone.text = item.phone

            // overdue by more than a day and not delivered yet
            if (time.time + TimeUnit.DAYS.toMillis(1) < System.currentTimeMillis() &&
                item.status.toInt() != Status.DELIVERY_DONE.id) {

                orderContainer.setBackgroundResource(R.drawable.white_bg_red_stroke_rounded_bg)
            } else {
                orderContainer.setBackgroundResource(R.drawable.white_bg_grey_stroke_rounded_bg)
            }

            // Any other status value leaves the button as the previous bind of this recycled
            // holder set it.
            when (item.status.toInt()) {
                Status.CREATED.id -> {
                    acceptButton.text = itemView.resources.getString(R.string.order_accept)
                    acceptButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                    acceptButton.background = ContextCompat.getDrawable(itemView.context, R.drawable.white_bg_black_stroke_rounded_bg)
                    acceptButton.isEnabled = true
                }
                Status.IN_DELIVERY.id -> {
                    acceptButton.text = itemView.resources.getString(R.string.order_finish)
                    acceptButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                    acceptButton.background = ContextCompat.getDrawable(itemView.context, R.drawable.white_bg_black_stroke_rounded_bg)
                    acceptButton.isEnabled = true
                }
                Status.DELIVERY_DONE.id -> {
                    acceptButton.text = itemView.resources.getString(R.string.order_finished)
                    acceptButton.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    acceptButton.background = ContextCompat.getDrawable(itemView.context, R.drawable.grey_rounded_bg)
                    acceptButton.isEnabled = false
                }
            }
        }
    }
}
