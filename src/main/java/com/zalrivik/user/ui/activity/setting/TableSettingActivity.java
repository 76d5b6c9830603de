/*
 * Lets the user reorder a table's columns by dragging rows in a vertical list, and stores the new
 * order when the toolbar menu item is chosen. initView reads the intent extra "state" to pick
 * which of five saved orders in UserPrefs to edit. It loads that text, turns it into ItemBean rows
 * through TableColumnConfig and shows them with TableSelectAdapter. An ItemTouchHelper reorders
 * tableList in place as rows are dragged. saveTable then turns the same list back into text
 * through TableColumnConfig and writes it under the key for that state. settingNum and mAdapter
 * are only set in initView, so the other methods rely on it having run first.
 */
package com.zalrivik.user.ui.activity.setting;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.table.ItemBean;
import com.zalrivik.basics.utils.table.TableColumnConfig;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.user.R;
import com.zalrivik.user.adapter.TableSelectAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class TableSettingActivity extends BaseActivity {
   /**
    * The one list shared by the adapter, the drag callback and saveTable. It is filled once and
    * then only reordered, never replaced, so the adapter always sees the same rows being edited.
    */
   private final ArrayList<ItemBean> tableList = new ArrayList();
   private TableSelectAdapter mAdapter;
   private TableColumnConfig settingNum;
   /**
    * Selects the preference key: values 1 to 5 each map to one table, and any other value (0 when
    * the extra is absent) makes both loading and saving do nothing.
    */
   private int state;
   /**
    * Written on every getMovementFlags call and read back straight away, so it only holds a
    * meaningful value inside that callback.
    */
   private int dragFlags;
   private int swipeFlags;
   /**
    * Raw stored order text for the chosen table. loadSavedOrder fills it and only initView reads
    * it.
    */
   private String savedOrder = "";
   private HashMap viewCache;

   public static final int getDragFlags(TableSettingActivity activity) {
      return activity.dragFlags;
   }

   // Stores the current column order for the table chosen by state
   private final void saveTable() {
      // The cases differ only in the UserPrefs setter. The text is produced by getListToChar from
      // the same TableColumnConfig whose getCharToList parsed it in initView, so the stored format
      // stays readable on the next load.
      switch (this.state) {
         case 1: {
            UserPrefs prefs = new UserPrefs();
            TableColumnConfig config = this.settingNum;
            if (config == null) {
               Intrinsics.throwUninitializedPropertyAccessException("settingNum");
            }

            String order = config.getListToChar(this.tableList);
            Intrinsics.checkExpressionValueIsNotNull(order, "settingNum.getListToChar(list)");
            prefs.setFhsmSort(order);
            break;
         }
         case 2: {
            UserPrefs prefs = new UserPrefs();
            TableColumnConfig config = this.settingNum;
            if (config == null) {
               Intrinsics.throwUninitializedPropertyAccessException("settingNum");
            }

            String order = config.getListToChar(this.tableList);
            Intrinsics.checkExpressionValueIsNotNull(order, "settingNum.getListToChar(list)");
            prefs.setCgsjSort(order);
            break;
         }
         case 3: {
            UserPrefs prefs = new UserPrefs();
            TableColumnConfig config = this.settingNum;
            if (config == null) {
               Intrinsics.throwUninitializedPropertyAccessException("settingNum");
            }

            String order = config.getListToChar(this.tableList);
            Intrinsics.checkExpressionValueIsNotNull(order, "settingNum.getListToChar(list)");
            prefs.setHwglSort(order);
            break;
         }
         case 4: {
            UserPrefs prefs = new UserPrefs();
            TableColumnConfig config = this.settingNum;
            if (config == null) {
               Intrinsics.throwUninitializedPropertyAccessException("settingNum");
            }

            String order = config.getListToChar(this.tableList);
            Intrinsics.checkExpressionValueIsNotNull(order, "settingNum.getListToChar(list)");
            prefs.setZxpdSort(order);
            break;
         }
         case 5: {
            UserPrefs prefs = new UserPrefs();
            TableColumnConfig config = this.settingNum;
            if (config == null) {
               Intrinsics.throwUninitializedPropertyAccessException("settingNum");
            }

            String order = config.getListToChar(this.tableList);
            Intrinsics.checkExpressionValueIsNotNull(order, "settingNum.getListToChar(list)");
            prefs.setSpywSort(order);
         }
      }

   }

   public static final void setDragFlags(TableSettingActivity activity, int flags) {
      activity.dragFlags = flags;
   }

   public static final int getSwipeFlags(TableSettingActivity activity) {
      return activity.swipeFlags;
   }

   // Reads the saved column order for the table chosen by state
   private final void loadSavedOrder() {
      // A state outside 1 to 5 leaves savedOrder at its initial value.
      switch (this.state) {
         case 1:
            this.savedOrder = new UserPrefs().getFhsmSort();
            break;
         case 2:
            this.savedOrder = new UserPrefs().getCgsjSort();
            break;
         case 3:
            this.savedOrder = new UserPrefs().getHwglSort();
            break;
         case 4:
            this.savedOrder = new UserPrefs().getZxpdSort();
            break;
         case 5:
            this.savedOrder = new UserPrefs().getSpywSort();
      }

   }

   public static final void setSwipeFlags(TableSettingActivity activity, int flags) {
      activity.swipeFlags = flags;
   }

   public static final ArrayList getTableList(TableSettingActivity activity) {
      return activity.tableList;
   }

   public static final TableSelectAdapter getAdapter(TableSettingActivity activity) {
      TableSelectAdapter adapter = activity.mAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      return adapter;
   }

   public void _$_clearFindViewByIdCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Calls findViewById once per id and keeps the result, so repeated lookups in initView cost one
    * map read. A null result is stored too, but get then returns null again, so that id is looked
    * up afresh each time.
    */
   public View _$_findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public void closeMvp() {
   }

   public int getLayoutId() {
      return R.layout.activity_table_setting;
   }

   public void initView() {
      this.state = this.getIntent().getIntExtra("state", 0);
      this.setToolBar("字段排序");
      this.settingNum = new TableColumnConfig();
      // Must come after state is read, because the preference key it reads depends on state.
      this.loadSavedOrder();
      ArrayList list = this.tableList;
      TableColumnConfig config = this.settingNum;
      if (config == null) {
         Intrinsics.throwUninitializedPropertyAccessException("settingNum");
      }

      // The list is filled before the adapter is built, so the first layout already shows the
      // saved order.
      list.addAll(config.getCharToList(this.savedOrder));
      this.mAdapter = new TableSelectAdapter(this, (List)this.tableList);
      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycleview);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycleview");
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.recycleview);
      Intrinsics.checkExpressionValueIsNotNull(listView, "recycleview");
      TableSelectAdapter adapter = this.mAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
      }

      listView.setAdapter(adapter);
      (new ItemTouchHelper(new ItemTouchHelper.Callback() {
         public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            Intrinsics.checkParameterIsNotNull(target, "target");
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            int index;
            // Move the dragged item one step at a time to its new position
            if(fromPosition < toPosition) {
               for(index = fromPosition; index < toPosition; ++index) {
                  Collections.swap(TableSettingActivity.getTableList(TableSettingActivity.this), index, index + 1);
               }
            } else {
               // Moving up from 4 to 1 gives index 2 and swaps (4,3), (3,2), (2,1), stopping once
               // current reaches index. When fromPosition equals toPosition, index is larger than
               // fromPosition and no swap happens.
               index = toPosition + 1;
               if(fromPosition >= index) {
                  int current = fromPosition;

                  while(true) {
                     Collections.swap(TableSettingActivity.getTableList(TableSettingActivity.this), current, current - 1);
                     if(current == index) {
                        break;
                     }

                     --current;
                  }
               }
            }

            // The list is reordered before the adapter is notified, so the adapter's positions
            // match the data when it animates the move.
            TableSettingActivity.getAdapter(TableSettingActivity.this).notifyItemMoved(fromPosition, toPosition);
            return true;
         }

         public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
         }

         public boolean isLongPressDragEnabled() {
            return true;
         }

         public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            // In ItemTouchHelper's flags, 15 allows up, down, left and right for a grid, while 3
            // allows only up and down. initView installs a LinearLayoutManager, so rows here move
            // only vertically.
            if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
               TableSettingActivity.setDragFlags(TableSettingActivity.this, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            } else {
               TableSettingActivity.setDragFlags(TableSettingActivity.this, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }

            // Swipe flags of 0 turn off swiping, which is why onSwiped has nothing to do.
            TableSettingActivity.setSwipeFlags(TableSettingActivity.this, 0);
            return makeMovementFlags(TableSettingActivity.getDragFlags(TableSettingActivity.this), TableSettingActivity.getSwipeFlags(TableSettingActivity.this));
         }

         public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle action state, such as an active drag, highlights the picked row;
            // clearView removes the highlight when the drag ends.
            if(actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
               if(viewHolder == null) {
                  Intrinsics.throwNpe();
               }

               viewHolder.itemView.setBackgroundResource(R.color.wfsm_tips_bg);
            }

            super.onSelectedChanged(viewHolder, actionState);
         }

         public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            super.clearView(recyclerView, viewHolder);
            // Colour 0 is fully transparent, which clears the background set in onSelectedChanged.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
         }
      })).attachToRecyclerView((RecyclerView)this._$_findCachedViewById(R.id.recycleview));
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      if(item.getItemId() == android.R.id.home) {
         // The order is written before finish, while tableList still holds the dragged order. Only
         // this menu id leads to a save.
         this.saveTable();
         this.finish();
      }

      return super.onOptionsItemSelected(item);
   }
}
