/*
 * Fragment for the shopping cart that only inflates fragment_shop_car and keeps the view and host
 * activity. Because false is passed as attachToRoot, the fragment framework attaches the returned
 * view itself. No cart data is bound here.
 */
package com.elrelix.ywmiss.os.shopcar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrelix.ywmiss.os.R;

public class ShopCarFragment extends Fragment {

    private View fView;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.fView = inflater.inflate(R.layout.fragment_shop_car, container, false);
        context = getActivity();
        return fView;
    }
}
