/*
 * Screen for a partner certification request. The user fills four text fields, attaches a business
 * licence image and an invoice image, and submits everything through PartnerApplyPresenter. On
 * start the presenter checks the certification status and calls back setViewByAuthorized, which
 * shows either the status panel or the form. Both image slots share one popup that picks from the
 * gallery (request 99) or takes a photo (request 98). The field tag remembers which slot opened
 * the popup and tempFilePath holds the chosen file; both survive recreation through the saved
 * state, and onActivityResult fills the slot named by tag.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.AppConfig;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.PartnerApplyContract;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.PartnerApplyPresenter;
import com.elrelix.ywmiss.os.net.utils.FilesPathUtil;
import com.elrelix.ywmiss.os.widget.GlideRoundTransform;
import com.elrelix.ywmiss.os.widget.SelectPicPopupWindow;

import java.io.File;
import java.util.UUID;

@Route(path = "/main/partnerapply")
public class PartnerApplyActivity extends BaseMvpActivity implements PartnerApplyContract.View, View.OnClickListener
{
	private EditText									edt_partner_name, et_contact_man, et_contact_man_phone,et_pattner_address;
	
	private ImageView									iv_business_license, iv_invoice, del_business_license, del_invoice;
	
	private Button										btn_commit_apply, btn_apply_again;
	
	/**
	 * View id of the slot waiting for a picture, R.id.iv_business_license or R.id.iv_invoice, or 0
	 * when none is pending.
	 */
	private int tag;
	/**
	 * Null before any image is added, and an empty string after one is deleted; either empty state
	 * makes a tap on the slot open the popup instead of the preview.
	 */
	private String	businessLicensePath, invoicePath;
	
	private PartnerApplyPresenter						partnerApplyPresenter;
	private SelectPicPopupWindow						menuWindow;
	/**
	 * Path of the picture being chosen, held from the click that starts the pick or shot until
	 * onActivityResult uses it.
	 */
	private String										tempFilePath;
	private View	conslay_status_hint;
	private TextView tv_partner_apply_status, tv_partner_apply_remark;

	private ConstraintLayout consLay_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the values written in onSaveInstanceState, so a result that arrives after
		// recreation still reaches the right slot.
		if (savedInstanceState != null)
		{
			tempFilePath = savedInstanceState.getString("tempFilePath");
			tag = savedInstanceState.getInt("tag");
		}
		setContentView("合作伙伴认证", R.layout.activity_partner_apply);
		
		partnerApplyPresenter = new PartnerApplyPresenter(this);
		
		initView();

		//检查合作认证的状态
		partnerApplyPresenter.checkAuthorized();
	}
	
	@Override
	public void initView()
	{	
		consLay_content = findViewById(R.id.consLay_content);
		
		edt_partner_name = (EditText)findViewById(R.id.edt_partner_name);
		et_contact_man = (EditText)findViewById(R.id.et_contact_man);
		et_contact_man_phone = (EditText)findViewById(R.id.et_contact_man_phone);
		et_pattner_address = (EditText) findViewById(R.id.et_pattner_address);
		
		iv_business_license = (ImageView)findViewById(R.id.iv_business_license);
		iv_invoice = (ImageView)findViewById(R.id.iv_invoice);
		
		del_business_license = (ImageView)findViewById(R.id.del_business_license);
		del_invoice = (ImageView)findViewById(R.id.del_invoice);
		
		btn_commit_apply = (Button)findViewById(R.id.btn_commit_apply);
		
		iv_business_license.setOnClickListener(this);
		iv_invoice.setOnClickListener(this);
		
		del_business_license.setOnClickListener(this);
		del_invoice.setOnClickListener(this);
		
		btn_commit_apply.setOnClickListener(this);
		
		// This activity is passed in as the second argument, and onClick handles the popup's
		// pickPhotoBtn and takePhotoBtn ids.
		menuWindow = new SelectPicPopupWindow(this, this,false);

		//合作认证状态相关视图
		tv_partner_apply_status = findViewById(R.id.tv_partner_apply_status);
		conslay_status_hint = findViewById(R.id.conslay_status_hint);
		tv_partner_apply_remark = findViewById(R.id.tv_partner_apply_remark);
		btn_apply_again = findViewById(R.id.btn_apply_again);
		btn_apply_again.setOnClickListener(this);
	}

	@Override
	public void setViewByAuthorized(boolean isAuthorized, String partnerStatus, String partnerRemark, boolean isApplyAgain) {
		// Authorized: the form and submit button are hidden and the status panel is shown. The
		// remark is set only when it is non-empty, and the reapply button is shown only when
		// isApplyAgain is true.
		if (isAuthorized){  //已认证
			tv_partner_apply_status.setText(partnerStatus);
			conslay_status_hint.setVisibility(View.VISIBLE);
			consLay_content.setVisibility(View.GONE);
			btn_commit_apply.setVisibility(View.GONE);
			if (!StringUtil.isEmpty(partnerRemark)){
				tv_partner_apply_remark.setText("备注："+partnerRemark);
			}
			if (isApplyAgain){
				btn_apply_again.setVisibility(View.VISIBLE);
			}
		}else {  //未认证

			conslay_status_hint.setVisibility(View.GONE);
			consLay_content.setVisibility(View.VISIBLE);
			btn_commit_apply.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void uploadSuccess() {
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("tempFilePath", tempFilePath);
		outState.putInt("tag", tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled pick or shot leaves tag and
		// tempFilePath unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 99)
			{
				// Gallery result: the returned content Uri is resolved to a file path, and when
				// data is null tempFilePath keeps its earlier value.
				if (data != null)
				{
					Uri uri = data.getData();
					tempFilePath = FilesPathUtil.getRealFilePathFromUriImgs(this, uri);
				}
			}
			else if (requestCode == 98)
			{
				// Camera result: the photo was written to the tempFilePath set in onClick, and
				// this broadcast asks the media scanner to index that file.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(tempFilePath)));
				sendBroadcast(intent);
			}
			// No path means nothing to show, so the pending slot is cleared.
			if (StringUtil.isEmpty(tempFilePath)){
				tag = 0;
				return;
			}
			// tag picks the slot; for example, after a tap on iv_invoice tag equals
			// R.id.iv_invoice and the picture goes to invoicePath. Both fields are then reset so
			// the next pick starts fresh.
			if (tag == R.id.iv_business_license){
				setShowLicenseImg(true,tempFilePath);
			}else if (tag == R.id.iv_invoice){
				setShowInvoiceImg(true,tempFilePath);
			}
			tag = 0;
			tempFilePath = null;
		}
	}

	//显示营业执照
	private void setShowLicenseImg(boolean isShow,String path){
		// When showing, stores the path, reveals the delete icon and loads the picture; otherwise
		// sets the path to an empty string, hides the icon and shows the add-image placeholder.
		if (isShow){
			businessLicensePath = path;
			del_business_license.setVisibility(View.VISIBLE);
			loadImage(businessLicensePath,iv_business_license);
		}else {
			businessLicensePath = "";
			del_business_license.setVisibility(View.GONE);
			iv_business_license.setImageResource(R.mipmap.ic_addimage);
		}
	}

	//显示开票图片
	private void setShowInvoiceImg(boolean isShow,String path){
		// Same steps as the licence slot, but for invoicePath, iv_invoice and del_invoice.
		if (isShow){
			invoicePath = path;
			del_invoice.setVisibility(View.VISIBLE);
			loadImage(path,iv_invoice);
		}else {
			invoicePath = "";
			del_invoice.setVisibility(View.GONE);
			iv_invoice.setImageResource(R.mipmap.ic_addimage);
		}
	}

	/**
	 * Loads the file without disk caching; the transforms apply in order, center crop first and
	 * then GlideRoundTransform(5, false).
	 */
	private void loadImage(String path, ImageView destView){
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.transform(new CenterCrop(),new GlideRoundTransform(5,false));

		Glide.with(this).load(path)
				.apply(options)
				.into(destView);
	}

	@Override
	public void onClick(View v)
	{
		// One handler serves the two image slots, both delete icons, the popup's two buttons,
		// submit and reapply.
		switch (v.getId()) {
			case R.id.iv_business_license:{
				// An empty slot records itself in tag and opens the popup; a filled slot opens its
				// image in ImageShowFragment instead.
				if (StringUtil.isEmpty(businessLicensePath)){
					tag = R.id.iv_business_license;
					// The popup is anchored to the bottom centre of the window, offset 100 pixels
					// on the y axis.
					menuWindow.showAtLocation((View) findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
				}else {
					//展示图片
					ImageShowFragment imageShowFragment = new ImageShowFragment();
					Bundle bundle = new Bundle();
					bundle.putString("path", businessLicensePath);
					imageShowFragment.setArguments(bundle);
					imageShowFragment.show(getFragmentManager(), "SurveyDataFilterFragment");
				}
			}
				break;

			case R.id.iv_invoice:{
				if (StringUtil.isEmpty(invoicePath)){
					tag = R.id.iv_invoice;
					menuWindow.showAtLocation((View) findViewById(R.id.consLay_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
				}else {
					//展示图片
					ImageShowFragment imageShowFragment = new ImageShowFragment();
					Bundle bundle = new Bundle();
					bundle.putString("path", invoicePath);
					imageShowFragment.setArguments(bundle);
					imageShowFragment.show(getFragmentManager(), "SurveyDataFilterFragment");
				}
			}
				break;

			case R.id.pickPhotoBtn:
				menuWindow.dismiss();
				// Starts a gallery pick with request code 99, which onActivityResult handles.
				CommonUtil.selectPicture(this,99);
				break;
			case R.id.takePhotoBtn:
				menuWindow.dismiss();
				String path = AppConfig.Picture_path;
				// A random UUID name gives each shot its own file under AppConfig.Picture_path.
				// The path is stored before the camera starts because the request-98 branch of
				// onActivityResult reads it.
				String fname = UUID.randomUUID() + ".jpg";
				File file = new File(path, fname);
				tempFilePath = file.getAbsolutePath();
				CommonUtil.takePicture(file, this,98);
				break;
			case R.id.del_business_license:
				deleteImage(R.id.del_business_license);
				break;
			case R.id.del_invoice:
				deleteImage(R.id.del_invoice);
				break;
			case R.id.btn_commit_apply:
				// Sends the trimmed text of the four fields and both image paths; an image that
				// was removed is sent as an empty string, and one never added is sent as null.
				partnerApplyPresenter.sendPartnerApply(edt_partner_name.getText().toString().trim(),
						et_contact_man.getText().toString().trim(),
						et_contact_man_phone.getText().toString().trim(),
						et_pattner_address.getText().toString().trim(),
						businessLicensePath,
						invoicePath);
				break;

			case R.id.btn_apply_again:
				//重新认证
				setViewByAuthorized(false,"","",false);
				break;
		}
	}

	private void deleteImage(final int imgId){
		// The first listener clears the slot that matches imgId, and the second only dismisses the
		// dialog.
		ToastHelper.showdialog(this, "确定删除该图片？", "删除", R.mipmap.ic_delete_img, null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (imgId == R.id.del_business_license) setShowLicenseImg(false,"");

				if (imgId == R.id.del_invoice) setShowInvoiceImg(false,"");

			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void setCommitEnable(boolean enable) {
		if (enable){
			btn_commit_apply.setEnabled(true);
		}else {
			btn_commit_apply.setEnabled(false);
		}
	}
}
