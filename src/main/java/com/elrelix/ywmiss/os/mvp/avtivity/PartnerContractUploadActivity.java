/*
 * Screen for uploading a partner's contract documents into six non-scrolling grids, one per
 * document type. Each grid uses a presenter adapter chosen by a string key. addPhoto is called
 * back through the listener handed to the presenter's adapters; it stores the grid's key in
 * tempKey and opens a popup that picks a gallery image (request 99) or takes a photo (request 98).
 * onActivityResult adds the resulting path to the presenter under tempKey and refreshes that grid
 * only. The commit button sends everything for productId, and tempFilePath and tempKey are kept
 * across recreation.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.PartnerUploadContract;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.PartnerUploadPresenter;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;

import java.io.File;
import java.util.UUID;

@Route(path = "/main/partnercontractupload")
public class PartnerContractUploadActivity extends BaseMvpActivity implements PartnerUploadContract.View, PartnerContractPhotoClickListener, View.OnClickListener
{
	@Autowired
	int											productId;
	
	private PartnerUploadPresenter				partnerUploadPresenter;	
	private SelectPicPopupWindow				menuWindow;
	private String								tempFilePath, tempKey;
	
	private Button								btn_commit;
	
	private NonScrollGridView					statement_gridView, invitation_gridView, gathering_auth_gridView, invoice_gridView, outbound_gridView, purchase_contract_gridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Restores the pending path and grid key, so a result that arrives after recreation is
			// filed under the right grid.
			tempFilePath = savedInstanceState.getString("tempFilePath");
			tempKey = savedInstanceState.getString("tempKey");
		}
		setContentView("资料提交", R.layout.activity_contract_upload);
		
		// Injection sets productId from the intent before any commit can read it.
		ARouter.getInstance().inject(this);
		
		partnerUploadPresenter = new PartnerUploadPresenter(this);
		menuWindow = new SelectPicPopupWindow(this, this,false);
		
		// initData is called before initView, which creates the presenter's adapters and attaches
		// them.
		partnerUploadPresenter.initData();
		initView();
	}
	
	
	@Override
	public void initView()
	{
		statement_gridView = (NonScrollGridView)findViewById(R.id.statement_gridView);
		invitation_gridView = (NonScrollGridView)findViewById(R.id.invitation_gridView);
		gathering_auth_gridView = (NonScrollGridView)findViewById(R.id.gathering_auth_gridView);
		invoice_gridView = (NonScrollGridView)findViewById(R.id.invoice_gridView);
		outbound_gridView = (NonScrollGridView)findViewById(R.id.outbound_gridView);
		purchase_contract_gridView = (NonScrollGridView)findViewById(R.id.purchase_contract_gridView);
		
		btn_commit = (Button)findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		
		// This activity is passed both as context and as the photo click listener, and initAdapter
		// must run before any getAdapter call.
		partnerUploadPresenter.initAdapter(this, this);
		
		statement_gridView.setAdapter(partnerUploadPresenter.getAdapter("statement"));
		invitation_gridView.setAdapter(partnerUploadPresenter.getAdapter("invitationLetter"));
		gathering_auth_gridView.setAdapter(partnerUploadPresenter.getAdapter("gatheringAuth"));
		invoice_gridView.setAdapter(partnerUploadPresenter.getAdapter("invoice"));
		outbound_gridView.setAdapter(partnerUploadPresenter.getAdapter("outbound"));
		purchase_contract_gridView.setAdapter(partnerUploadPresenter.getAdapter("purchaseContract"));
		
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("tempFilePath", tempFilePath);
		outState.putString("tempKey", tempKey);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored and leave tempFilePath and tempKey in place.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 99)
			{
				if (data != null)
				{
					Uri uri = data.getData();
					tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, uri);
				}
			}
			else if (requestCode == 98)
			{
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(tempFilePath)));
				sendBroadcast(intent);
			}
			// The path goes to the list for tempKey, and only that grid's adapter is notified; for
			// example, a photo taken after addPhoto("invoice") shows up in invoice_gridView. With
			// an empty path, both temp fields stay set.
			if (!StringUtil.isEmpty(tempFilePath)){
				partnerUploadPresenter.addPhoto(tempFilePath,tempKey);
				partnerUploadPresenter.getAdapter(tempKey).notifyDataSetChanged();
				tempFilePath = null;
				tempKey = null;
			}
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_commit:
				// The whole upload is sent for the productId received through the router.
				partnerUploadPresenter.commitToServer(productId);
				
				break;
			case R.id.pickPhotoBtn:
				menuWindow.dismiss();
				CommonUtil.selectPicture(this, 99);
				break;
			case R.id.takePhotoBtn:
				menuWindow.dismiss();
				String path = AppConfig.Picture_path;
				// A random UUID file name keeps shots from overwriting each other, and the path is
				// stored before launch because the request-98 branch reads it.
				String fname = UUID.randomUUID() + ".jpg";

				File file = new File(path, fname);

				tempFilePath = file.getAbsolutePath();
				
				CommonUtil.takePicture(file, this, 98);
				
				break;
		}
	}
	
	
	@Override
	public void photoClick(String path)
	{
		// 展示图片
		ImageShowFragment imageShowFragment = new ImageShowFragment();
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		imageShowFragment.setArguments(bundle);
		imageShowFragment.show(getFragmentManager(), "SurveyDataFilterFragment");
	}
	
	
	@Override
	public void addPhoto(String tempKey)
	{
		this.tempKey = tempKey;
		// Opens the shared picture popup at the bottom centre, offset 100 pixels on the y axis.
		menuWindow.showAtLocation((View) findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
	}
	
	
	@Override
	public void delPhoto(int position, String key)
	{
		// Deletion is handed to the presenter, which receives both the item position and the grid
		// key.
		partnerUploadPresenter.delPhoto(position, key);
		
	}
	
	
	@Override
	public void showToast(String str)
	{
		ToastHelper.ShowTextShort(this, str);
	}
	
	
	@Override
	public void uploadSuccess()
	{
		finish();
	}


	@Override
	public void setCommitEnable(boolean enable) {
		if (enable){
			btn_commit.setEnabled(true);
		}else {
			btn_commit.setEnabled(false);
		}
	}
}
