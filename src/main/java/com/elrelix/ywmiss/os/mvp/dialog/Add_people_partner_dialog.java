/*
 * Shows a dialog listing staff, with a search box, for adding a partner. show stores the
 * presenter, copies presenter.getOtherDate() into two lists, inflates the layout, binds the
 * adapter to list and wires the listeners. Tapping a row sends that row's id to
 * presenter.addDatatoList, gated by the click flag. Searching hides the keyboard and calls
 * presenter.getotherList with a code that depends on whether the box is empty. Getters expose the
 * lists, adapter, views and flag to callers.
 */
package com.elrelix.ywmiss.os.mvp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.NewPartnerAdapter;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.presenter.NewPartnerPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Add_people_partner_dialog implements TextView.OnEditorActionListener {
    private Activity mContext;
    private AlertDialog dialog;
    private RecyclerView dialog_recy;
    public Button btn_search;
    private EditText edit_search;
    private List<StatffPersonBean> list;
    /**
     * A second copy of the rows loaded in show; the adapter is bound to list, not to this one.
     */
    private List<StatffPersonBean> list_old;
    private NewPartnerAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Gates row taps: the first tap sets it false, so later taps do nothing until setClick(true)
     * is called.
     */
    private Boolean click = true;
    private NewPartnerPresenter presenter;
    private TextView del;


    public Add_people_partner_dialog(Activity mContext) {
        this.mContext = mContext;

    }

    /**
     * Must run before clickSearch, onEditorAction or the view getters, because it creates the
     * dialog, finds the views and stores the presenter they use.
     */
    public void show(final NewPartnerPresenter presenter) {
        this.presenter = presenter;
        list_old = new ArrayList<>();
        list = new ArrayList<>();
        // Each list is its own ArrayList holding the same element objects, so adding to or
        // removing from one list leaves the other unchanged.
        list.addAll(presenter.getOtherDate());
        list_old.addAll(presenter.getOtherDate());
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_partner, null, false);
        dialog = new AlertDialog.Builder(mContext).setView(view).create();
        edit_search = view.findViewById(R.id.edit_search);
        del = view.findViewById(R.id.del);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so the visibility set here can
                // be stale; onTextChanged runs after the change and sets the final state.
                if (!edit_search.getText().toString().equals("")) {
                    // 唤起删除图标
                    del.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏删除图标
                    del.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_search.getText().toString().equals("")) {
                    // 隐藏删除图标
                    del.setVisibility(View.GONE);
                } else {
                    // 唤起删除图标
                    del.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 删除图标
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher, which hides the icon because the box
                // is now empty.
                edit_search.setText("");
                del.setVisibility(View.GONE);
            }
        });
        btn_search = view.findViewById(R.id.btn_search);
        dialog_recy = view.findViewById(R.id.dialog_recycler);
        // The adapter holds the same list object, so changes to list's contents show up once the
        // adapter is notified.
        adapter = new NewPartnerAdapter(R.layout.item_new_partner, list);
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog_recy.setLayoutManager(manager);
        dialog_recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // Positions index list, the adapter's data, so list.get(i) is the tapped row; the
                // flag turns off before the call, so a quick second tap is ignored.
                if (click) {
                    click = false;
                    Log.i("wdylist",new Gson().toJson(list));

                    Log.i("wdylist1", "" + list.get(i).id);
                    presenter.addDatatoList(String.valueOf(list.get(i).id));
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is made unclickable before the search, and nothing in this class
                // makes it clickable again; a caller must call setClickable(true) for later taps
                // to work.
                btn_search.setClickable(false);
                clickSearch();
            }
        });

        dialog.show();
        // Width and height are both 7/8 of the screen width, so the window is square; integer
        // division runs first, so a width of 1080 gives 135 * 7 = 945 px and 1000 gives 125 * 7 =
        // 875. It is applied after show so the size holds for the displayed window.
        dialog.getWindow().setLayout(CommonUtil.getScreenWidth(mContext) / 8 * 7, CommonUtil.getScreenWidth(mContext) / 8 * 7);
    }


    public EditText getEt_search() {
        return edit_search;
    }

    public Boolean getClick() {
        return click;
    }

    public void setClick(Boolean click) {
        this.click = click;
    }

    /**
     * Returns, in their original order, the entries of newlist whose name contains text.
     * Pattern.quote treats text literally, so characters like . or * match only themselves. Empty
     * text matches every entry. For example, "an" against names "Lan" and "Bo" returns only "Lan".
     * A null name throws NullPointerException in matcher.
     */
    public List<StatffPersonBean> search(String text, List<StatffPersonBean> newlist) {
        Log.i("wdysea", text + newlist.size());

        List<StatffPersonBean> de_list = new ArrayList<>();
        // 输入内容按普通文本匹配
        Pattern p = Pattern.compile(Pattern.quote(text));
        for (int i = 0; i < newlist.size(); i++) {
            Matcher m = p.matcher(newlist.get(i).name);
            if (m.find()) {
                de_list.add(newlist.get(i));
            }
        }
        return de_list;
    }

    public RecyclerView getDialog_recy() {
        return dialog_recy;
    }

    public void setDialog_recy(RecyclerView dialog_recy) {
        this.dialog_recy = dialog_recy;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public NewPartnerAdapter getAdapter() {
        return adapter;
    }

    public List<StatffPersonBean> getList() {
        return list;
    }

    public List<StatffPersonBean> getList_old() {
        return list_old;
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            clickSearch();
            return true;
        }
        return false;
    }

    /**
     * An empty box sends code 1 and any other text sends 4, so input made only of spaces counts as
     * text. The keyboard closes and focus clears before the request.
     */
    public void clickSearch() {
        CommonUtil.closeKeybord(mContext);
        edit_search.clearFocus();
        if (edit_search.getText().toString().equals("")) {
            presenter.getotherList(1);
        } else {
            presenter.getotherList(4);
        }
    }
}
