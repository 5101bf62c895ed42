/*
 * Hosts a StaffTaskFragment under the "/main/StaffProjectToTask" route and passes the injected
 * projectName to it as a "projectName" argument. The fragment is created only on a fresh start.
 * After recreation, the activity looks up the fragment that the fragment manager restored into
 * R.id.content.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.fragment.StaffTaskFragment;

@Route(path = "/main/StaffProjectToTask")
public class StaffProjectToTaskActivity extends BaseMvpActivity {

    private Fragment taskFrament;

    @Autowired
    String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the argument bundle is filled; otherwise projectName would still
        // be null there.
        ARouter.getInstance().inject(this);
        setContentView("任务", R.layout.activity_staff_project_to_task);
        Bundle bundle = new Bundle();
        bundle.putString("projectName", projectName);
        if (savedInstanceState == null) {
            taskFrament = Fragment.instantiate(this, StaffTaskFragment.class.getName(), bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.content,taskFrament).commit();
        } else {
            // The restored fragment keeps its original arguments, so the bundle built above goes
            // unused on this path.
            taskFrament = getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }
}
