/*
 * Shows a bottom-anchored dialog that walks a tree of provinces, cities, districts and villages
 * one level at a time and reports the chosen indices. The selects array holds all the state. Every
 * item click goes through selectItem, which writes the index, clears deeper indices, and then
 * either advances with showLevel or finishes. showLevel and updateLists rebuild the three child
 * lists from selects each time, and the tabs are redrawn from the same state after every level
 * change. A tab click re-enters showLevel for that level without clearing any selection.
 */
package com.elrelix.ywmiss.os.inspect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrelix.ywmiss.os.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地址选择器：省→市→区县→乡镇逐级选择。
 * 顶部每一级一个标签（显示已选名称，当前级未选时为“请选择”），点击标签可回到该级重新选择；
 * 选完最后一级（或所选项没有下级）时关闭并回调各级选中项在列表中的下标。
 */
public class AreaPickerView extends Dialog {

    /**
     * Level constants double as indices into selects and tabViews, so their order must match the
     * tab order built in initView.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_AREA = 2;
    private static final int LEVEL_VILLAGE = 3;
    private static final int LEVEL_COUNT = 4;

    private static final int COLOR_SELECTED = Color.parseColor("#65C15C");
    private static final int COLOR_NORMAL = Color.parseColor("#444444");

    /**
     * A null province list is replaced by an empty one in the constructor, so size() calls in
     * updateLists and getLevelSize never meet null; the province adapter shows this same list
     * object.
     */
    private List<AddressBean> addressBeans;
    /**
     * The city, area and village lists are reused: updateLists clears and refills them in place,
     * so the adapters created over them in initView stay bound to the same objects and only need
     * notifyDataSetChanged.
     */
    private final List<AddressBean.CityBean> cityBeans = new ArrayList<>();
    private final List<AddressBean.CityBean.AreaBean> areaBeans = new ArrayList<>();
    private final List<AddressBean.CityBean.AreaBean.VillageBean> villageBeans = new ArrayList<>();

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    private VillageAdapter villageAdapter;

    private RecyclerView recyclerView;
    private TextView[] tabViews;

    /** 各级选中项的下标，-1 表示未选 */
    private final int[] selects = {-1, -1, -1, -1};
    /**
     * Level whose list is in the RecyclerView; it is read only to highlight that level's tab.
     */
    private int currentLevel = LEVEL_PROVINCE;

    private AreaPickerViewCallback areaPickerViewCallback;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans == null ? new ArrayList<AddressBean>() : addressBeans;
        setContentView(R.layout.dialog_area_picker);
        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom of the screen at full width, with its height
            // following the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // initView ends with showLevel(LEVEL_PROVINCE), so the dialog opens on the province list
        // with nothing selected.
        initView(context);
    }

    private void initView(Context context) {
        findViewById(R.id.iv_area_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tv_area_picker_province),
                (TextView) findViewById(R.id.tv_area_picker_city),
                (TextView) findViewById(R.id.tv_area_picker_area),
                (TextView) findViewById(R.id.tv_area_picker_village)};
        // Each tab jumps back to its level. The loop index is copied into a final local for the
        // anonymous listener. Jumping back keeps deeper selections until a new item is picked
        // there.
        for (int i = 0; i < LEVEL_COUNT; i++) {
            final int level = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
        }

        recyclerView = findViewById(R.id.rv_area_picker);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // All four adapters share one item layout; only the adapter attached to the RecyclerView
        // changes between levels.
        provinceAdapter = new ProvinceAdapter(R.layout.item_area_picker, addressBeans);
        cityAdapter = new CityAdapter(R.layout.item_area_picker, cityBeans);
        areaAdapter = new AreaAdapter(R.layout.item_area_picker, areaBeans);
        villageAdapter = new VillageAdapter(R.layout.item_area_picker, villageBeans);
        // Each listener carries its own level, so one click handler serves every list.
        provinceAdapter.setOnItemClickListener(new LevelClickListener(LEVEL_PROVINCE));
        cityAdapter.setOnItemClickListener(new LevelClickListener(LEVEL_CITY));
        areaAdapter.setOnItemClickListener(new LevelClickListener(LEVEL_AREA));
        villageAdapter.setOnItemClickListener(new LevelClickListener(LEVEL_VILLAGE));

        showLevel(LEVEL_PROVINCE);
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    /**
     * 设置已选中的各级下标（为空时从省级重新选择），并显示最后选中的那一级
     */
    public void setSelect(int... selects) {
        // All levels are reset first, so passing fewer indices leaves the deeper levels
        // unselected, and entries beyond four are ignored. For example, setSelect(3, 5) gives {3,
        // 5, -1, -1} and opens the city level scrolled to item 5; null or no arguments opens the
        // province level with nothing selected.
        Arrays.fill(this.selects, -1);
        int lastLevel = LEVEL_PROVINCE;
        if (selects != null) {
            for (int i = 0; i < selects.length && i < LEVEL_COUNT; i++) {
                this.selects[i] = selects[i];
                lastLevel = i;
            }
        }
        showLevel(lastLevel);
    }

    /**
     * 选中某一级的第 position 项：清除更下级的选择，进入下一级；已是最后一级或没有下级时结束选择
     */
    private void selectItem(int level, int position) {
        selects[level] = position;
        // Deeper selections belong to the old parent and would index into a different child list,
        // so they are cleared.
        for (int i = level + 1; i < LEVEL_COUNT; i++) {
            selects[i] = -1;
        }
        // Lists are rebuilt before getLevelSize(level + 1) is checked, because that size comes
        // from the child list of the item just chosen.
        updateLists();
        // Finishes when the village level is picked or the chosen item has no children. For
        // example, picking province 2 when its child list is null or empty produces callback(2)
        // with one element; picking at all four levels produces four indices.
        if (level == LEVEL_VILLAGE || getLevelSize(level + 1) == 0) {
            // Refreshes tabs and highlights to the final state before the dialog is dismissed.
            showLevel(level);
            dismiss();
            if (areaPickerViewCallback != null) {
                // Only the levels up to the finishing one are copied, so the deeper -1 entries are
                // not passed.
                areaPickerViewCallback.callback(Arrays.copyOf(selects, level + 1));
            }
            return;
        }
        // Otherwise moves to the child level, where nothing is selected yet.
        showLevel(level + 1);
    }

    private void showLevel(int level) {
        currentLevel = level;
        // Child lists are rebuilt from selects before the adapter is swapped, so the attached
        // adapter sees current data.
        updateLists();
        switch (level) {
            case LEVEL_CITY:
                recyclerView.setAdapter(cityAdapter);
                break;
            case LEVEL_AREA:
                recyclerView.setAdapter(areaAdapter);
                break;
            case LEVEL_VILLAGE:
                recyclerView.setAdapter(villageAdapter);
                break;
            // Any level outside 1 to 3 falls back to the province list.
            default:
                recyclerView.setAdapter(provinceAdapter);
                break;
        }
        // The lists were refilled in place, so the attached adapter has to be told that its data
        // changed.
        recyclerView.getAdapter().notifyDataSetChanged();
        // Scrolls to the remembered item when returning to a level that already has a choice.
        if (selects[level] >= 0) {
            recyclerView.scrollToPosition(selects[level]);
        }
        updateTabs();
    }

    /**
     * 按当前选择刷新市、区县、乡镇列表及各项的选中状态
     */
    private void updateLists() {
        // Each pass starts from empty child lists and walks down. A level's children are filled
        // only when its index is in range and the item's child list is non-null, so an unset or
        // stale index leaves every deeper list empty.
        cityBeans.clear();
        areaBeans.clear();
        villageBeans.clear();
        for (int i = 0; i < addressBeans.size(); i++) {
            // setStatus receives true only for the item at the selected index; with -1 no item
            // matches, so every item gets false.
            addressBeans.get(i).setStatus(i == selects[LEVEL_PROVINCE]);
        }
        if (isValid(selects[LEVEL_PROVINCE], addressBeans) && addressBeans.get(selects[LEVEL_PROVINCE]).getChildren() != null) {
            cityBeans.addAll(addressBeans.get(selects[LEVEL_PROVINCE]).getChildren());
        }
        for (int i = 0; i < cityBeans.size(); i++) {
            cityBeans.get(i).setStatus(i == selects[LEVEL_CITY]);
        }
        if (isValid(selects[LEVEL_CITY], cityBeans) && cityBeans.get(selects[LEVEL_CITY]).getChildren() != null) {
            areaBeans.addAll(cityBeans.get(selects[LEVEL_CITY]).getChildren());
        }
        for (int i = 0; i < areaBeans.size(); i++) {
            areaBeans.get(i).setStatus(i == selects[LEVEL_AREA]);
        }
        if (isValid(selects[LEVEL_AREA], areaBeans) && areaBeans.get(selects[LEVEL_AREA]).getChildren() != null) {
            villageBeans.addAll(areaBeans.get(selects[LEVEL_AREA]).getChildren());
        }
        for (int i = 0; i < villageBeans.size(); i++) {
            villageBeans.get(i).setStatus(i == selects[LEVEL_VILLAGE]);
        }
    }

    /**
     * 标签：上一级已选的级别才显示；显示已选名称或“请选择”，当前级高亮
     */
    private void updateTabs() {
        for (int i = 0; i < LEVEL_COUNT; i++) {
            TextView tab = tabViews[i];
            // A tab is shown only when its level has items. For city and below, that means the
            // parent level holds a valid selection with a non-empty child list.
            boolean visible = getLevelSize(i) > 0;
            tab.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Unselected or out-of-range levels get null here, which shows the prompt text instead
            // of a name.
            String label = getSelectedLabel(i);
            tab.setText(label == null ? "请选择" : label);
            tab.setTextColor(i == currentLevel ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Sizes come from the lists rebuilt by updateLists, so updateLists must run first for the
     * values to be current.
     */
    private int getLevelSize(int level) {
        switch (level) {
            case LEVEL_PROVINCE:
                return addressBeans.size();
            case LEVEL_CITY:
                return cityBeans.size();
            case LEVEL_AREA:
                return areaBeans.size();
            case LEVEL_VILLAGE:
                return villageBeans.size();
            default:
                return 0;
        }
    }

    /**
     * Returns null when the level's index is -1 or past the end of its list.
     */
    private String getSelectedLabel(int level) {
        int index = selects[level];
        switch (level) {
            case LEVEL_PROVINCE:
                return isValid(index, addressBeans) ? addressBeans.get(index).getLabel() : null;
            case LEVEL_CITY:
                return isValid(index, cityBeans) ? cityBeans.get(index).getLabel() : null;
            case LEVEL_AREA:
                return isValid(index, areaBeans) ? areaBeans.get(index).getLabel() : null;
            case LEVEL_VILLAGE:
                return isValid(index, villageBeans) ? villageBeans.get(index).getLabel() : null;
            default:
                return null;
        }
    }

    /**
     * Guards every get() on the level lists; both -1 and indices at or beyond size() fail.
     */
    private static boolean isValid(int index, List<?> list) {
        return index >= 0 && index < list.size();
    }

    /**
     * Routes a click on any list to selectItem, with the level fixed when the listener is built.
     */
    private class LevelClickListener implements BaseQuickAdapter.OnItemClickListener {

        private final int level;

        LevelClickListener(int level) {
            this.level = level;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            selectItem(level, position);
        }
    }

    /**
     * Invoked only from selectItem, after dismiss(), when a selection completes; closing the
     * dialog any other way produces no call.
     */
    public interface AreaPickerViewCallback {
        /**
         * @param selects 省、市、区县、乡镇各级选中项的下标（所选项没有下级时少于 4 个）
         */
        void callback(int... selects);
    }
}
