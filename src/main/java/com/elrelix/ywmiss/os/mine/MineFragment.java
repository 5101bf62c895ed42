/*
 * Builds the personal tab. It inflates fragment_mine, shows the user name stored under USER_NAME
 * in the private "user" preferences, draws a fixed avatar bitmap into the round image view and
 * wires the user_info button. Tapping that button writes two navigation markers into the same
 * preferences before opening MyUserInfoActivity.
 */
package com.elrelix.ywmiss.os.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.manage.RoundImageView;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.mvp.avtivity.MyUserInfoActivity;

public class MineFragment extends Fragment {
    private View fView;
    private Context context;
    private AppUtils appUtils;
    private SharedPreferences userInfo;
    private TextView user_name;
    private RoundImageView user_photo;
    private LinearLayout ll_info;//基本信息
    private Button user_info;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        fView = inflater.inflate(R.layout.fragment_mine, container, false);
        context = getActivity();
        // The "user" preferences file read here is the same one the click handler writes its
        // markers into.
        userInfo = context.getSharedPreferences("user", context.MODE_PRIVATE);

        user_name = (TextView)fView.findViewById(R.id.user_name);
        // An empty string is shown when no name has been stored.
        user_name.setText(userInfo.getString("USER_NAME",""));

        user_photo = (RoundImageView)fView.findViewById(R.id.user_photo);
        // The avatar is decoded from resources on every onCreateView and handed to the
        // RoundImageView.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yw_photo);
        user_photo.setBitmap(bitmap);
        if (bitmap.isRecycled()){
            bitmap.recycle();
        }
        ll_info = (LinearLayout)fView.findViewById(R.id.ll_info);
        user_info = (Button)fView.findViewById(R.id.user_info);
        user_info.setOnClickListener(mlick);

        return fView;
    }

    /**
     * 点击监听
     */

    View.OnClickListener mlick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the user_info id is handled. prevActivity is set to "client" and clientActivity
            // to "2" before the Activity starts, so anything that reads those keys on launch
            // already sees the new values.
            if (view.getId() == R.id.user_info){
                appUtils.UpdateSharedPreferences(userInfo, "prevActivity","client");
                appUtils.UpdateSharedPreferences(userInfo, "clientActivity","2");
                Intent intent = new Intent(getActivity(), MyUserInfoActivity.class);
                startActivity(intent);
            }
        }
    };

}
