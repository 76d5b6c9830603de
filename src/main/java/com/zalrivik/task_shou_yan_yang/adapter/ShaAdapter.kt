/*
 * Shows a list of AccepEntity rows, each a label with an editable value, and copies typed text
 * back into the entity and, for view types 4 to 7, into one of four shared AppConfig values.
 * ShaAdapter only inflates the row layout, and ItemViewHolder.bindData does the rest. It fills the
 * fields, attaches a watcher chosen by type, makes the value field and icon open a DateTimePicker
 * for select rows or raise the keyboard for editable rows, and reports row taps through listener.
 * Because the watchers react to every text change, dates set by the picker reach the entity and
 * AppConfig just as typed text does.
 */
package com.zalrivik.task_shou_yan_yang.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.task_shou_yan_yang.R
import com.zalrivik.task_shou_yan_yang.helper.widget.DateTimePicker
import com.zalrivik.task_shou_yan_yang.state.AppConfig.INSTANCE as AppConfig
import com.zalrivik.ui.entity.AccepEntity

class ShaAdapter(mContext: Context, list: ArrayList<AccepEntity>) :
    BaseAdapter<AccepEntity>(list, mContext) {

    /**
     * Every row uses the same layout whatever viewType is, so rows differ only through the flags
     * and type handled in bindData.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AccepEntity> {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_edtext_text, parent, false)
        return ItemViewHolder(view)
    }

    private class ItemViewHolder(itemView: View) : BaseViewHolder<AccepEntity>(itemView) {

        /**
         * Holds the most recent picker only; each tap on the field or icon builds a new one and
         * replaces it.
         */
        private var widget: DateTimePicker? = null

        private var watcher: TextWatcher? = null

        /**
         * type selects the watcher, and types other than 4 to 7 get none, so edits in those rows
         * are neither written to the entity nor to AppConfig.
         */
        override fun bindData(obj: AccepEntity, type: Int) {
            itemView.findViewById<TextView>(R.id.teName).text = obj.name
            // The text is set before this bind adds its watcher, so filling in the stored value
            // does not fire the watcher added here.
            watcher?.let { itemView.findViewById<EditText>(R.id.edValue).removeTextChangedListener(it) }
            watcher = null
            itemView.findViewById<EditText>(R.id.edValue).setText(obj.value)
            when (type) {
                4 -> {
                    itemView.findViewById<EditText>(R.id.edValue)
                        .addTextChangedListener(ValueWatcherA(obj).also { watcher = it })
                }
                5 -> {
                    itemView.findViewById<EditText>(R.id.edValue)
                        .addTextChangedListener(ValueWatcherB(obj).also { watcher = it })
                }
                6 -> {
                    itemView.findViewById<EditText>(R.id.edValue)
                        .addTextChangedListener(ValueWatcherC(obj).also { watcher = it })
                }
                7 -> {
                    itemView.findViewById<EditText>(R.id.edValue)
                        .addTextChangedListener(ValueWatcherD(obj).also { watcher = it })
                }
            }

            // Tapping the value field opens a picker only for select rows; for other rows the tap
            // does nothing here.
            itemView.findViewById<EditText>(R.id.edValue).setOnClickListener {
                if (obj.isSelect) {
                    widget = DateTimePicker(
                        context,
                        object : DateTimePicker.OnDateSelectedListener {
                            override fun onDateSelected(time: String) {
                                // Keep only the date part of the picked date-time
                                itemView.findViewById<EditText>(R.id.edValue).setText(
                                    time.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()[0]
                                )
                            }
                        },
                        "2000-01-01 00:00",
                        "2100-01-01 00:00"
                    )
                    widget?.setDateEnabled(false)
                    widget?.setTimeEnabled(false)
                    // An empty field starts the picker at the fixed date "2018-01-01"; otherwise
                    // it starts from the current text, which after an earlier pick is a date with
                    // no time part.
                    if (itemView.findViewById<EditText>(R.id.edValue).text.toString().isEmpty()) {
                        widget?.setDateTime("2018-01-01")
                    } else {
                        widget?.setDateTime(itemView.findViewById<EditText>(R.id.edValue).text.toString())
                    }

                }
            }

            // The icon handles both flags in turn, so a row that is both editable and select gets
            // focus and the keyboard and then also a picker.
            itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                if (obj.isEdtext) {
                    // Focus is re-enabled here because the non-editable branch below turns it off
                    // when the row is bound.
                    itemView.findViewById<EditText>(R.id.edValue).isFocusable = true
                    itemView.findViewById<EditText>(R.id.edValue).requestFocus()
                    itemView.findViewById<EditText>(R.id.edValue).isFocusableInTouchMode = true
                    itemView.findViewById<EditText>(R.id.edValue).selectAll()
                    InputUtils.showKeyboard(context, itemView.findViewById<EditText>(R.id.edValue))
                }

                if (obj.isSelect) {
                    widget = DateTimePicker(
                        context,
                        object : DateTimePicker.OnDateSelectedListener {
                            override fun onDateSelected(time: String) {
                                // Keep only the date part of the picked date-time
                                itemView.findViewById<EditText>(R.id.edValue).setText(
                                    time.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                )
                            }
                        },
                        "2000-01-01 00:00",
                        "2100-01-01 00:00"
                    )
                    widget?.setDateEnabled(false)
                    widget?.setTimeEnabled(false)
                    if (itemView.findViewById<EditText>(R.id.edValue).text.toString().isEmpty()) {
                        widget?.setDateTime("2018-01-01")
                    } else {
                        widget?.setDateTime(itemView.findViewById<EditText>(R.id.edValue).text.toString())
                    }
                }
            }

            // The select check runs after this one on purpose: a select row shows the icon even
            // when it is not editable, and its image becomes the down arrow.
            if (obj.isEdtext) {
                itemView.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.image).visibility = View.GONE
                itemView.findViewById<EditText>(R.id.edValue).isFocusable = false
            }

            if (obj.isSelect) {
                itemView.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.image)
                    .setImageResource(R.drawable.ic_keyboard_arrow_down_red_a700_24dp)
            }

            itemView.setOnClickListener {
                // The row tap passes the entity, the holder's position and a fixed action code of
                // 0 to the adapter's listener, if one is set.
                listener?.invoke(obj, position, 0)
            }
        }

        // Each watcher mirrors the typed text into the entity and into its own shared config value
        class ValueWatcherA(private val entity: AccepEntity) : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            /**
             * Runs on every change, including setText from the picker, so entity.value and
             * AppConfig.valueOne always hold the field's latest text.
             */
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                entity.value = s.toString()
                AppConfig.valueOne = s.toString()
            }
        }

        class ValueWatcherB(private val entity: AccepEntity) : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            /**
             * Same as ValueWatcherA, but the text goes to AppConfig.valueTwo, for rows bound with
             * type 5.
             */
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                entity.value = s.toString()
                AppConfig.valueTwo = s.toString()
            }
        }

        class ValueWatcherC(private val entity: AccepEntity) : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            /**
             * Same as ValueWatcherA, but the text goes to AppConfig.valueThree, for rows bound
             * with type 6.
             */
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                entity.value = s.toString()
                AppConfig.valueThree = s.toString()
            }
        }

        class ValueWatcherD(private val entity: AccepEntity) : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            /**
             * Same as ValueWatcherA, but the text goes to AppConfig.valueFour, for rows bound with
             * type 7.
             */
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                entity.value = s.toString()
                AppConfig.valueFour = s.toString()
            }
        }
    }
}
