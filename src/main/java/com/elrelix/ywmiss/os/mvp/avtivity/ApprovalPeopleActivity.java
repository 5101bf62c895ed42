/*
 * Screen with a search box, a people list and a right-hand button. Pressing the button starts
 * CardReplaceActivity for result with request code 1, passing the selected person's id and name.
 * If there is no adapter, no list or no selection, the button simply closes this screen.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ApprovalPeoListAdapter;
import com.elrelix.ywmiss.os.mvp.entities.PeopleListAppBean;

import java.util.List;

public class ApprovalPeopleActivity extends AppCompatActivity {

    private EditText editText;
    private RecyclerView approval_peo;
    private Button btn_right;
    private ApprovalPeoListAdapter peoListAdapter;
    private LinearLayoutManager layoutManager;
    private List<PeopleListAppBean> listAppBeans;
    private String name;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_people);
        editText = findViewById(R.id.et_search);
        approval_peo = findViewById(R.id.approval_peo);
        btn_right = findViewById(R.id.btn_right);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        approval_peo.setLayoutManager(layoutManager);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three conditions must hold before indexing the list; -1 from getSelected is
                // treated as no selection. The same index is used for both the "id" and the "name"
                // extras.
                if (peoListAdapter != null && listAppBeans != null && peoListAdapter.getSelected() != -1) {
                    Intent intent = new Intent(ApprovalPeopleActivity.this, CardReplaceActivity.class);
                    intent.putExtra("id", listAppBeans.get(peoListAdapter.getSelected()).getId());
                    intent.putExtra("name", listAppBeans.get(peoListAdapter.getSelected()).getName());
                    // Request code 1 identifies this launch when CardReplaceActivity returns a
                    // result.
                    startActivityForResult(intent, 1);
                } else {
                    // This branch closes the screen without returning any result.
                    finish();
                }
            }
        });
    }
}
