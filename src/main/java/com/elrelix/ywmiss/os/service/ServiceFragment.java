/*
 * A service-menu screen with three entry rows and three status tabs, all served by one shared
 * click listener. onCreateView inflates the layout, opens the user preferences and wires the
 * listener to every view. Only the error row opens another screen; the other rows show a notice,
 * and the tabs only change text colors.
 */
package com.elrelix.ywmiss.os.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.sys.AppUtils;

public class ServiceFragment extends Fragment {

	private View fView;
	private Context context;
	private LinearLayout ll_install;
	private LinearLayout ll_err;
	private LinearLayout ll_line;
	private TextView ser_divide;
	private TextView ser_ing;
	private TextView ser_finish;
	private SharedPreferences userInfo;
	private AppUtils appUtils;

	/**
	 * Highlight color for the tapped tab; the other two tabs turn grey.
	 */
	int orange = Color.rgb(255, 170, 50);
	int grey = Color.rgb(105, 105, 105);
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		fView=inflater.inflate(R.layout.activity_service_fragment, container ,false);

		context = getActivity();
		// A private preferences file named user; here, only the error-row click writes to it.
		userInfo = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		ll_install = (LinearLayout) fView.findViewById(R.id.ll_install);
		// mlick is set by a field initializer when the fragment is constructed, so it is already
		// non-null here even though it is declared further down.
		ll_install.setOnClickListener(mlick);
		ll_err = (LinearLayout) fView.findViewById(R.id.ll_err);
		ll_err.setOnClickListener(mlick);
		ll_line = (LinearLayout) fView.findViewById(R.id.ll_line);
		ll_line.setOnClickListener(mlick);

		ser_divide = (TextView) fView.findViewById(R.id.ser_divide);
		ser_divide.setOnClickListener(mlick);
		ser_ing = (TextView) fView.findViewById(R.id.ser_ing);
		ser_ing.setOnClickListener(mlick);
		ser_finish = (TextView) fView.findViewById(R.id.ser_finish);
		ser_finish.setOnClickListener(mlick);
		return fView;
	}
	/**
	 * One listener serves all six views and chooses its action from the view id.
	 */
	View.OnClickListener mlick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				// The install and line rows only show a notice that just after-sales
				// troubleshooting is available for now.
				case R.id.ll_install:
					Toast.makeText(getActivity(), "现在暂时只有售后故障排查功能哦~",
							Toast.LENGTH_SHORT).show();
					break;
				case R.id.ll_err:
					Intent intent1=new Intent(getActivity(),ReleTaskActivity.class);
                    // clientActivity is set to 1 in the user preferences before ReleTaskActivity
                    // is launched.
                    AppUtils.UpdateSharedPreferences(userInfo, "clientActivity", "1");
					startActivity(intent1);
					break;
				case R.id.ll_line:
					Toast.makeText(getActivity(), "现在暂时只有售后故障排查功能哦~",
							Toast.LENGTH_SHORT).show();
					break;
				// Each tab click only recolors the tabs, with the tapped one orange and the other
				// two grey; nothing else on the screen changes.
				case R.id.ser_divide:
					ser_divide.setTextColor(orange);
					ser_ing.setTextColor(grey);
					ser_finish.setTextColor(grey);
					break;
				case R.id.ser_ing:
					ser_ing.setTextColor(orange);
					ser_divide.setTextColor(grey);
					ser_finish.setTextColor(grey);
					break;
				case R.id.ser_finish:
					ser_finish.setTextColor(orange);
					ser_ing.setTextColor(grey);
					ser_divide.setTextColor(grey);
					break;
			}
		}
	};
}
