/*
 * Shows the signed-in account and the key usage of the cipher device, and opens the screens for
 * switching account, unregistering, changing the password and cipher settings. onDeferredInit
 * fills the account labels and starts loadCipher. loadCipher reads the total and consumed bytes on
 * an executor thread and updates the progress views on the UI thread. When no key is available it
 * either shows a message or calls pullCipher. On success the pullCipher callbacks reload
 * CipherCache and call loadCipher again; on failure they show the error through updateCipherText.
 * Logout goes through a confirmation dialog, clears the stored account and token, and restarts at
 * SplashActivity in a new task.
 */
package com.sd.quantum.email.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.cipher.CipherInquire;
import com.sd.quantum.email.cipher.CipherPullResult;
import com.sd.quantum.email.cipher.CipherPuller;
import com.sd.quantum.email.service.MessageSyncService;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.CipherProgress;

import java.util.concurrent.Executor;

import unnamed.DensityUtil;

/**
 * 个人中心：账号信息、密钥用量与登出
 * 
 */
public class MineActivity extends BaseActivity {

	private TextView tvUserAccount, tvHeadAccount, tvTotalCipher,
			tvResidueCipher, tvCipherMineErrInfo;
	private CipherProgress cpResidueCipher;
	private LinearLayout ll_password, llMineKey;
	public AlertDialog logoutDialog;
	/**
	 * Remaining key bytes, equal to total minus consumed. loadCipher writes it on its worker
	 * thread, and both the UI update and the threshold check in pullCipher read it.
	 */
	public long residueCount = 0;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_mine);
		findViewById(R.id.iv_mine_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_Logout).setOnClickListener(clickListener);
		findViewById(R.id.btn_switch).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.btn_unregister)).setOnClickListener(clickListener);
		findViewById(R.id.ll_mine_cipher).setOnClickListener(clickListener);
		ll_password = findViewById(R.id.ll_password);
		ll_password.setOnClickListener(clickListener);
		tvUserAccount = findViewById(R.id.tv_user_account);
		tvHeadAccount = findViewById(R.id.tv_head_account);
		tvTotalCipher = findViewById(R.id.tv_total_cipher);
		tvResidueCipher = findViewById(R.id.tv_residue_cipher);
		cpResidueCipher = findViewById(R.id.cp_residue_cipher);
		tvCipherMineErrInfo = findViewById(R.id.tv_cipher_mine_err_info);
		llMineKey = findViewById(R.id.ll_mine_key);
		TextView tvEmailAddress = findViewById(R.id.tv_email_address);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.iv_mine_back:
				MineActivity.this.onBackPressed();
				break;
			case R.id.btn_Logout:// 注销账号
				showLogoutDialog();
				break;
			case R.id.btn_switch:// 切换账号
				intent = new Intent(MineActivity.this, ChangeUserActivity.class);
				startActivity(intent); 
				break;
			case R.id.btn_unregister: // 注销
				intent = new Intent(MineActivity.this,V2UnregisterActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_mine_cipher:
				startActivity(new Intent(MineActivity.this,
						CipherAndOrgActivity.class));
				break;
			case R.id.ll_password:
				startActivity(new Intent(MineActivity.this, ChangePasswordActivity.class));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 登出用户清理缓存
	 */
	private void logout() {
		MessageSyncService messageSyncService = new MessageSyncService();
		messageSyncService.stopPolling();
		SharePreferenceUtil.setUserAccount(MineActivity.this, "");
		SharePreferenceUtil.setAccountToken(MineActivity.this, "");
		Intent intent = new Intent(MineActivity.this, SplashActivity.class);
		// NEW_TASK together with CLEAR_TASK removes every activity of the current task, so back
		// cannot return to this screen after logout.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * 登出提醒
	 */
	private void showLogoutDialog() {
		// A second tap while the dialog is open returns here instead of opening another dialog.
		if (logoutDialog != null && logoutDialog.isShowing()) {
			return;
		}
		LinearLayout ll = (LinearLayout) View.inflate(this,
				R.layout.logout_confirm_dialog, null);
		logoutDialog = new AlertDialog.Builder(this).create();
		logoutDialog.setView(ll);
		Window window = logoutDialog.getWindow();
		// A transparent background lets the inflated layout draw its own shape instead of the
		// default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setGravity(Gravity.CENTER);
		logoutDialog.show();
		WindowManager.LayoutParams params = window.getAttributes();
		// Integer math runs left to right. For a 1920 px screen height, 1920 / 4 = 480, and times
		// 3 gives 1440 px; the offset below is 1920 / 9 = 213 px.
		params.height = DensityUtil.getScreenHeight(this) / 4 * 3;
		params.y = DensityUtil.getScreenHeight(this) / 9;
		window.setAttributes(params);
		logoutDialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutDialog.dismiss();
					}
				});
		logoutDialog.findViewById(R.id.ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming runs logout, which ends by starting SplashActivity on a
						// cleared task.
						logout();
					}
				});
	}

	/**
	 * 获取 加密机 密钥 用量
	 */
	private void loadCipher() {
		Runnable loadingRun;
		Executor executor;
		executor = resetExecutor();
		loadingRun = new Runnable() {
			public void run() {
				// When ukeyType is "0", the read is skipped until CipherCache.hardKeyIsAuth is
				// set; other types go straight on to the queries.
				if (CipherCache.ukeyType.equals("0")) {
					if (!CipherCache.hardKeyIsAuth) {
						return;
					}
				}
				final long total = CipherInquire.getTotal();
				final long consume = CipherInquire.getConsume();
				// For example, a total of 10240 and a consume of 2048 give a residueCount of 8192.
				MineActivity.this.residueCount = total - consume;
				runOnUiThread(new Runnable() {
					public void run() {
						// A total of zero or less means no key is loaded. Type "0" shows one of
						// two messages, chosen by isHardKey; any other type tries pullCipher.
						if (total <= 0) {
							if (CipherCache.ukeyType.equals("0")) {
								if (CipherCache.isHardKey) {
									showMessage(getResources().getString(
											R.string.main_security_medium_eight),
											false);
								} else {
									showMessage(getResources().getString(
											R.string.main_security_medium_nine),
											false);
								}
							} else {
								pullCipher();
							}
						} else {
							tvTotalCipher.setText("/  " + total + "B");
							tvResidueCipher.setText(residueCount + "B");
							// The float cast happens before the division, so 8192 of 10240 yields
							// 80.0 rather than the 0 that long division would give.
							cpResidueCipher
									.setProgress((float) residueCount / total * 100);
						}
					}
				});
				StringBuilder sb = new StringBuilder("total ==");
				sb.append(total);
				sb.append("  counsume===");
				sb.append(consume);
			}
		};
		executor.execute(loadingRun);
	}

	/**
	 * 拉取密钥
	 */
	private void pullCipher() {
		// More than 8192 remaining bytes counts as enough, and pulling stops here with a message.
		// With exactly 8192 the pull still goes ahead.
		if (residueCount > 8192) {
			showMessage(getResources().getString(R.string.cipher_sufficient),
					false);
			return;
		}
		// Both result and error dismiss the progress dialog opened here as their first step.
		showProgressDialog2(MineActivity.this, getResources().getString(
				R.string.main_tip), false, false);
		CipherPuller.pullCipher(MineActivity.this, 10240,
				2,
				new CipherPuller.PullerCallBack() {

					@Override
					public void result(final CipherPullResult cipherPullResult) {
						StringBuilder sb = new StringBuilder("result===");
						sb.append(cipherPullResult);
						dismissProgressDialog(true);
						// A result of 0 means success. CipherCache is reloaded and initialised
						// again, and loadCipher reruns with the new totals only after its success
						// callback.
						if (cipherPullResult.getResult() == 0) {
							showMessage(
									getResources().getString(
											R.string.main_successful_tip_two), true);
							CipherCache.reload();
							CipherCache.init(MineActivity.this,
									new CipherCache.LoadCallBack() {

										@Override
										public void success() {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// Passing false hides the error text and shows the
													// usage views again.
													updateCipherText(false,
															cipherPullResult
																	.getMsg());
													loadCipher();
												}

											});
										}

										@Override
										public void failed(int error,
												String errMsg) {
											showMessage(errMsg, true);
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// If init fails, the error area still shows the
													// puller's message rather than errMsg; errMsg goes
													// only to showMessage.
													updateCipherText(
															true,
															cipherPullResult
																	.getMsg());
												}

											});
										}
									});
						} else {
							// Any non-zero result hides the usage views and shows the puller's
							// message under the error heading.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									updateCipherText(true,
											cipherPullResult.getMsg());
								}

							});
							showMessage(cipherPullResult.getMsg(), true);
						}
					}

					@Override
					public void error(final String errInfo) {
						// Failures reported through error take the same path as a non-zero result,
						// but with errInfo as the text.
						dismissProgressDialog(true);
						showMessage(errInfo, true);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								updateCipherText(true, errInfo);
							}

						});
					}
				});
	}

	/**
	 * 刷新密钥区域：showKey 为 true 时隐藏密钥用量并显示错误信息
	 */
	private void updateCipherText(boolean showKey, String errInfo) {
		// The error text is the main_err_tip string, then a line break, then errInfo.
		if (showKey) {
			llMineKey.setVisibility(View.GONE);
			cpResidueCipher.setVisibility(View.GONE);
			tvCipherMineErrInfo.setVisibility(View.VISIBLE);
			tvCipherMineErrInfo.setText(getResources().getString(
					R.string.main_err_tip)
					+ "\n" + errInfo);

		} else {
			llMineKey.setVisibility(View.VISIBLE);
			cpResidueCipher.setVisibility(View.VISIBLE);
			tvCipherMineErrInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDeferredInit() {
		super.onDeferredInit();
		// The same stored account fills both the header and the account row.
		String account = SharePreferenceUtil.getUserAccount(MineActivity.this);
		tvUserAccount.setText(account);
		tvHeadAccount.setText(account);
		loadCipher();
	}

}
