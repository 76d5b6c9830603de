/*
 * Shows a searchable list of ChoiceItem entries taken from the launching Intent and returns the
 * one the user taps. initView reads the extras, fills filteredItems and gives that same list to
 * SelAdapter. The search button and every text change call filterItems, which rebuilds
 * filteredItems in place and refreshes the adapter.
 */
package com.zalrivik.task_jcxx.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_jcxx.R
import com.zalrivik.task_jcxx.adapter.SelAdapter
import com.zalrivik.task_jcxx.model.ChoiceItem

class ReviewChoiceActivity : BaseActivity() {

    private var style: Int = 0
    private var allItems = ArrayList<ChoiceItem>()
    /**
     * The adapter holds this exact instance, so it is only cleared and refilled, never replaced.
     */
    private val filteredItems = ArrayList<ChoiceItem>()
    private lateinit var adapter: SelAdapter

    override fun closeMvp() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_review_choice
    }

    override fun initView() {
        findViewById<EditText>(R.id.ed_search).hint = "请输入"
        val bundle = intent.extras
        // The !! throws if the activity starts without extras. style becomes the adapter's
        // preselected position.
        style = bundle!!.getInt("style")
        val title = bundle.getString("title")
        setToolBar(title)
        allItems = bundle.getSerializable("list") as ArrayList<ChoiceItem>
        filteredItems.addAll(allItems)

        
        findViewById<Button>(R.id.btn_search).setOnClickListener {
            filterItems(findViewById<EditText>(R.id.ed_search).text.toString())
        }

        adapter = SelAdapter(self as Context, filteredItems)
        adapter.setSelectedPosition(style)
        // The caller reads back result code 1 with the tapped item's name and id, and the screen
        // closes at once.
        adapter.setItemListener { item, position, action ->
            setResult(
                1,
                Intent().putExtra("name", item.name).putExtra("id", item.id).putExtra("msg", "msg")
            )
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_choice).layoutManager = LinearLayoutManager(self as Context)
        findViewById<RecyclerView>(R.id.rv_choice)
            .addItemDecoration(DividerItemDecoration(self as Context, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.rv_choice).adapter = adapter

        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterItems(findViewById<EditText>(R.id.ed_search).text.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * 过滤列表数据
     */
    private fun filterItems(searchText: String) {

        filteredItems.clear()
        // Matching is two-way and case-sensitive. For an item named "red car", both "red" and "red
        // car wash" keep it, and an empty query restores every item.
        if (searchText.isEmpty()) {
            filteredItems.addAll(allItems)
        } else {
            for (item in allItems) {
                // 包含关系过滤：如果item名称包含搜索文本，或者搜索文本包含item名称
                if (item.name.contains(searchText) || searchText.contains(item.name)) {
                    filteredItems.add(item)
                }
            }
        }


        // The adapter reads filteredItems directly, so it only shows the rebuilt list after this
        // call.
        adapter.notifyDataSetChanged()
    }


}
