package com.zalrivik.task_zdybb.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.MenuItem
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_zdybb.R
import com.zalrivik.task_zdybb.model.CodeQuery
import com.zalrivik.task_zdybb.model.GoodsItem
import com.zalrivik.task_zdybb.model.OptionItem
import com.zalrivik.task_zdybb.presenter.ReportPresenter
import com.zalrivik.task_zdybb.ui.contract.ZdyMenuView
import com.zalrivik.task_zdybb.ui.fragment.ControlFragment
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.table.v1.tab.TabListener
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_zdy_report_control.*
import org.json.JSONArray

/**
 * The activity of custom report with controls that support perform SQL.
 */
class ZdyReportControlActivity : BaseActivity(), ZdyMenuView {
    /**
     * Index into controls of the next control to check for an SQL value type; showResult and error
     * move it past the control just handled, so bindTabs resumes scanning after that control.
     */
    private var pageIndex = 0
    /**
     * Control list shared by all tabs, taken from the first tab on the first bindTabs call; it
     * stays null until then, which error uses to tell whether the menu has been parsed.
     */
    private var controls: ArrayList<GoodsItem>? = null
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private val tabs = ArrayList<CodeQuery>()
    private var menuId = ""
    private var menuName = ""
    /**
     * Created lazily, so the presenter is attached to this view on first use, normally at the
     * loadControl call in initView.
     */
    private val presenter: ReportPresenter by lazy {
        val presenter = ReportPresenter()
        presenter.attachView(this)
        presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_zdy_report_control

    override fun initView() {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        toolbar.setNavigationIcon(R.mipmap.main_back)
        setupTabs()
        menuId = intent.getStringExtra("menuid")
        menuName = intent.getStringExtra("menuname")
        // An empty menu id shows the error state and skips loading, so showMenus and bindTabs
        // never run.
        if (menuId.isEmpty()) {
            msv_zdy_control.showError("报表ID为空，不能正确读取报表")
        } else {
            presenter.loadControl(menuId, menuName)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // Every menu item, handled or not, reports itself as consumed by returning true.
            android.R.id.home -> finish()
        }
        return true
    }

    override fun showMenus(any: Any) {
        // Serializes the presenter result back to JSON so it can be read by position: element 0
        // holds the menu rows and element 1 the control rows.
        val jsonArray = JSONArray(Gson().toJson(any))
        val controlArray = jsonArray.getJSONArray(1)
        val itemList = ArrayList<GoodsItem>()
        for (i in 0 until controlArray.length()) {
            val jsonObject = controlArray.getJSONObject(i)
            // GoodsItem fields are reused as holders: name takes Title, spec DefaultValue, unit
            // ControlType, quantity ValueType, weight Value, barcode ParamName and remark Parent.
            val controlItem = GoodsItem()
            controlItem.setCode(jsonObject.getString("ID"))
            controlItem.name = jsonObject.getString("Title")
            controlItem.spec = jsonObject.getString("DefaultValue")
            controlItem.unit = jsonObject.getString("ControlType")
            controlItem.quantity = jsonObject.getString("ValueType")
            controlItem.weight = jsonObject.getString("Value")
            controlItem.setRemark(jsonObject.getString("Parent"))
            controlItem.barcode = jsonObject.getString("ParamName")
            itemList.add(controlItem)
        }
        val menuArray = jsonArray.getJSONArray(0)
        for (i in 0 until menuArray.length()) {
            // Each tab gets its own copy of the parsed controls, although bindTabs later replaces
            // every tab's items with the first tab's list.
            val list = ArrayList<GoodsItem>(itemList)
            val jsonObject = menuArray.getJSONObject(i)
            val codeQuery = CodeQuery()
            codeQuery.code = jsonObject.getString("ID")
            codeQuery.name = jsonObject.getString("Title")
            // The CodeQuery date, type and status setters carry the row's ControlType, Parent and
            // TSql values.
            codeQuery.setDate(jsonObject.getString("ControlType"))
            codeQuery.setType(jsonObject.getString("Parent"))
            codeQuery.setStatus(jsonObject.getString("TSql"))
            codeQuery.items = list
            tabs.add(codeQuery)
        }
        bindTabs()
    }

    override fun showResult(any: Any) {
        val jsonArray = JSONArray(Gson().toJson(any))
        // Options come from element 0; each row's Key and Value become an OptionItem attached to
        // the control at pageIndex, which is the control whose SQL was just executed.
        val optionArray = jsonArray.getJSONArray(0)
        val optionList = ArrayList<OptionItem>()
        for (i in 0 until optionArray.length()) {
            val jsonObject = optionArray.getJSONObject(i)
            val optionItem = OptionItem()
            optionItem.key = jsonObject.getString("Key")
            optionItem.value = jsonObject.getString("Value")
            optionList.add(optionItem)
            controls!![pageIndex].options = optionList
        }
        // Steps past the handled control, so bindTabs either fetches the next SQL control or
        // builds the pages.
        pageIndex++
        bindTabs()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun error(errorCode: Int, errorMsg: String) {
        showToast(errorMsg)
        // A failed query still moves on to the next control, so one failure does not stall page
        // building; a failure before the menu is parsed only shows the toast.
        if (controls != null) {
            pageIndex++
            bindTabs()
        }
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Initialize and setup tabs of the activity.
     */
    private fun setupTabs() {
        tl_zdy.setOnTabSelectListener(object : TabListener {
            override fun onTabSelected(position: Int) {
                vp_zdy.currentItem = position
            }

            override fun onTabUnselected(position: Int) {

            }
        })
        vp_zdy.adapter = ControlPagerAdapter(supportFragmentManager)
    }

    /**
     * Bind SlidingTabLayout with ViewPager.
     */
    private fun bindTabs() {
        if (tabs.size > 0) {
            // First initialize the collection of controls in order to reuse later.
            if (controls == null) {
                controls = tabs[0].items
            }
            val items = controls!!
            // Example: with controls A (plain), B (SQL) and C (SQL), the first call stops at B and
            // runs its SQL; showResult sets pageIndex to 2, the next call stops at C, and the
            // third call finds none and builds the pages.
            for (i in pageIndex until items.size) {
                // Need to execute SQL statement, need immediately exit the function.
                if (items[i].quantity == "SQL") {
                    pageIndex = i
                    // For an SQL control the weight field holds the statement, and the result
                    // comes back asynchronously through showResult or error.
                    presenter.execSql(items[i].weight)
                    return
                }
            }
            // After executed SQL statement rendering data on the screen UI.
            for (tab in tabs) {
                tab.items = items
                // A blank tab title falls back to the menu name from the intent.
                if (tab.name.trim().isEmpty()) {
                    tab.name = menuName
                }
                titles.add(tab.name)
                val fragment = ControlFragment()
                fragments.add(fragment.withEntity(tab))
            }
        }
        // Runs even when tabs is empty, binding the tab layout with empty titles and fragments.
        tl_zdy.setViewPager(vp_zdy, titles.toTypedArray(),
            this, fragments)
        vp_zdy.currentItem = 0
    }

    /**
     * Custom fragment adapter.
     *
     * @param fm FragmentManager base class
     */
    private inner class ControlPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Reads the activity's lists directly, so the pages reflect whatever fragments bindTabs
         * has added.
         */
        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): CharSequence = titles[position]

    }

}
