/*
 * Shows the module list received in the serialized "moudle" extra in a vertical RecyclerView and
 * returns the tapped module's name to the caller. The adapter calls back through this activity's
 * function-type invoke, which forwards to finishWithSelection. The result intent carries only that
 * name, under "name".
 */
package com.zalrivik.user.ui.activity.setting.zdy_moudle_move

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.user.R
import com.zalrivik.user.adapter.MoudleSelectAdapter
import com.zalrivik.user.model.FunctionEntity
import kotlinx.android.synthetic.main.activity_moudle_select.*

//选择要转移的模块界面
class MoudleSelectActivity : BaseActivity(), (FunctionEntity, Int, Int) -> Unit {
    private var moduleList: ArrayList<FunctionEntity> = ArrayList()
    private lateinit var adapter: MoudleSelectAdapter
    override fun closeMvp() {
    }

    override fun getLayoutId(): Int = R.layout.activity_moudle_select

    override fun initView() {
        setToolBar("选择位置")
        val bundle = intent.extras!!
        // Both extras are required: the !! and the unchecked cast throw if the caller leaves them
        // out or passes another type.
        moduleList = bundle.getSerializable("moudle") as ArrayList<FunctionEntity>
        val fatherTitle = bundle.getString("father")!!
        adapter = MoudleSelectAdapter(self, moduleList, fatherTitle)
        adapter.setItemListener(this)
        rv_moudle.layoutManager = LinearLayoutManager(self)
        rv_moudle.adapter = adapter
    }

    override fun invoke(p1: FunctionEntity, p2: Int, p3: Int) {
        finishWithSelection(p1, p2, p3)
    }

    //设置选择项届面
    fun finishWithSelection(item: FunctionEntity, ext: Int, ext2: Int) {
        setResult(0, Intent().putExtra("name", item.name))
        finish()
    }
}
