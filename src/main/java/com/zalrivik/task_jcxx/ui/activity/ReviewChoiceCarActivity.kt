/*
 * Lets the user search a list of ChoiceItem entries passed in the launching Intent and pick one,
 * with rows drawn by SelCarAdapter. The extras supply the title, a preselected position and the
 * full list. filteredItems is shared with the adapter, and every search or keystroke rebuilds it
 * from allItems before the view is refreshed. A tap sends result code 1 back with the chosen name
 * and id, then finishes.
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
import com.zalrivik.task_jcxx.adapter.SelCarAdapter
import com.zalrivik.task_jcxx.model.ChoiceItem

class ReviewChoiceCarActivity : BaseActivity() {
    private var style:Int = 0
    private var allItems = ArrayList<ChoiceItem>()
    /**
     * This is the adapter's backing list. Swapping in a new list object would leave the adapter
     * showing the old one.
     */
    private val filteredItems = ArrayList<ChoiceItem>()
    private lateinit var adapter:SelCarAdapter

    override fun closeMvp() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_review_choice
    }

    override fun initView() {
        findViewById<EditText>(R.id.ed_search).hint = "请输入"
        val bundle = intent.extras
        // The bundle must exist, because !! throws otherwise. style is used only as the initial
        // selected position.
        style = bundle!!.getInt("style")
        val title = bundle.getString("title")
        setToolBar(title)
        // allItems is kept intact as the source that every filter pass copies from.
        allItems = bundle.getSerializable("list") as ArrayList<ChoiceItem>
        filteredItems.addAll(allItems)


        findViewById<Button>(R.id.btn_search).setOnClickListener {
            filterItems(findViewById<EditText>(R.id.ed_search).text.toString())
        }

        adapter = SelCarAdapter(self as Context, filteredItems)
        adapter.setSelectedPosition(style)
        // Selecting a row ends the screen with result code 1 and the item's name and id as extras.
        adapter.setItemListener { item, position, action ->
            setResult(
                1,
                Intent().putExtra("name", item.name).putExtra("id", item.id).putExtra("msg", "msg")
            )
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_choice).layoutManager = LinearLayoutManager(self as Context)
        findViewById<RecyclerView>(R.id.rv_choice)
            .addItemDecoration(
                DividerItemDecoration(
                    self as Context,
                    DividerItemDecoration.VERTICAL
                )
            )
        findViewById<RecyclerView>(R.id.rv_choice).adapter = adapter

        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering on every keystroke means results change as the user types, without a
                // button press.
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
        // A query keeps an item if either string contains the other. An item "bus" matches both
        // "bu" and "bus stop", and the match is case-sensitive.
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
        // This runs after the list is rebuilt, because the adapter holds no copy of it.
        adapter.notifyDataSetChanged()
    }
}
