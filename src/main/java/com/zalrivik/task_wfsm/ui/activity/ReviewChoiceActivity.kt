/*
 * Lets the user pick one ChoiceItem from a list the caller passes in, and returns that pick as the
 * activity result. initView copies the bundle's "list" into allItems and visibleItems, and the
 * adapter draws visibleItems. Typing, or pressing search, rebuilds visibleItems from allItems and
 * refreshes the adapter. Tapping a row sends back that item's name and id with result code 1 and
 * closes the screen.
 */
package com.zalrivik.task_wfsm.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher

import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_wfsm.R
import com.zalrivik.task_wfsm.bean.ChoiceItem
import com.zalrivik.task_wfsm.adapter.SelAdapter
import kotlinx.android.synthetic.main.activity_review_choice.*

class ReviewChoiceActivity : BaseActivity() {
    override fun closeMvp() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_review_choice
    }

    // Display mode read from the "style" extra and passed to the adapter. If the extra is missing,
    // getInt gives 0.
    private var style: Int = 0
    // The adapter holds this same list object, so filtering clears and refills it in place instead
    // of replacing it.
    private val visibleItems = ArrayList<ChoiceItem>()
    private var allItems=ArrayList<ChoiceItem>()
    private lateinit var mAdapter: SelAdapter

    override fun initView() {
        ed_search.hint = "请输入"

        val bundle = intent.extras
        style = bundle.getInt("style")
        val title: String = bundle.getString("title")
        setToolBar(title)
        allItems=bundle.getSerializable("list") as ArrayList<ChoiceItem>
        visibleItems.addAll(allItems)
        btn_search.setOnClickListener {
            filterItems(ed_search.text.toString())
        }
        mAdapter = SelAdapter(getSelf(), visibleItems)
        mAdapter.setMode(style)
        mAdapter.setItemListener { obj, position, viewType ->
            setResult(
                1, Intent()
                    .putExtra("name", obj.name).putExtra("id", obj.id).putExtra("msg", "msg")
            )
            finish()
        }
        rv_choice.layoutManager = LinearLayoutManager(getSelf())
        rv_choice.addItemDecoration(DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL))
        rv_choice.adapter = mAdapter

        ed_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The list is filtered on every keystroke, so the search button only repeats the
                // current filter.
                filterItems(ed_search.text.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

    }

    // 名称包含输入内容的项会保留
    private fun filterItems(filterString: String) {
        // An empty query restores every item. Otherwise, with names "A1" and "A" and the query
        // "A", both stay, because partial matches are kept.
        visibleItems.clear()
        if (filterString.isEmpty()) {
            visibleItems.addAll(allItems)
        } else {
            for (item in allItems) {
                if(item.name.contains(filterString)){
                    visibleItems.add(item)
                    continue
                }
                if(filterString.contentEquals(item.name)){
                    visibleItems.add(item)
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }
}
