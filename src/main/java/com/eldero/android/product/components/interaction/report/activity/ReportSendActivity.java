/*
 * Runs the screen for composing and sending a report: body text, an optional contact string, a
 * category chosen from a radio group, a public/private checkbox, and at most one video or else an
 * image plus an audio file. prepareParams loads the category list and login id, initWidget builds
 * the progress dialog, and initData wires the result handler and all listeners. onActivityResult
 * records picked or captured files in imageFile, audioFile and videoFile and toggles the upload
 * buttons' clickability. On submit, onClick packs these files into an array and starts ReportBif's
 * SubmitRevelation task, whose outcome comes back as a message to the handler.
 */
package com.eldero.android.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.product.view.SubmitChooseDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 爆料发送界面
 */
@ContentView(R.layout.report_send)
public class ReportSendActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	private TextView top_title;
	@ViewInject(R.id.revelation_text)
	private EditText revelationText;
	@ViewInject(R.id.text_num)
	private TextView text_num;
	@ViewInject(R.id.img)
	private ImageView img;
	@ViewInject(R.id.video)
	private ImageView video;
	@ViewInject(R.id.audio)
	private ImageView yinpin;
	@ViewInject(R.id.rg_tab)
	private RadioGroup radioGroup;
	@ViewInject(R.id.upfile)
	private LinearLayout upfile;
	@ViewInject(R.id.cb)
	private CheckBox cb;
	@ViewInject(R.id.fact_revelation_deit)
	private EditText lxfs;
	// 上传文件按钮
	@ViewInject(R.id.revelation_up_img)
	private ImageView up_img;// 上传图片
	@ViewInject(R.id.revelation_up_video)
	private ImageView up_video;// 上传视频
	@ViewInject(R.id.revelation_up_audio)
	private ImageView up_audio;// 上传音频
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_submit_btn)
	private ImageView submit;
	private Bitmap bitmap;
	private Handler handler;
	private UserModel userBlf;
	private ArrayList<ReportSortsEntity> sortList = new ArrayList<ReportSortsEntity>();// 导航分栏数据
	public String revelationName;
	public int sortId;
	private ReportBif revelationService;
	private File imageFile = null;
	private File audioFile = null;
	private File videoFile = null;
	private MaterialDialog md;
	private String ispublic = "1";
	private String lgname;
	private UserInfoEntity uesrentity;
	private File file;
	private File[] filed;
	private String classid;
	private boolean isEmoji = false;
	private String tmp;

	@Override
	public void prepareParams() {
		super.prepareParams();
		// Requires the launching intent to carry a bundle "tragetBundle" holding a serializable
		// "sortList"; initData later calls size() on this list.
		sortList = (ArrayList<ReportSortsEntity>)getIntent().getBundleExtra("tragetBundle").getSerializable("sortList");
		userBlf = new UserModel();
		uesrentity = userBlf.getUserInfo();
		if (uesrentity != null) {
			// lgname stays null when no user info is stored and is then passed to the submit task
			// as null.
			lgname = uesrentity.getLoginid();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		btn_rl.setVisibility(View.VISIBLE);
		arrowbackbtn.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		top_title.setText("我要问");
	    // Indeterminate progress dialog, shown when a submit starts and dismissed by the handler
	    // for any reply.
	    md = new MaterialDialog.Builder(this)
			.theme(Theme.LIGHT)
			.content(R.string.please_wait_report)
			.progress(true, 0)
			.progressIndeterminateStyle(false)
			.build();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		super.initData();
		// Every message dismisses the progress dialog first; what 456 shows the text, flags the
		// list for refresh and closes the screen, what 111 only shows the text, and any other code
		// shows the network-error string.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				md.dismiss();
				String mesg = (String) msg.obj;
				if (msg.what == 456) {
					// Static flag read by the report list so it reloads after a successful send.
					ReportListFragment.isneedrefesh = true;
					Toast.makeText(ReportSendActivity.this, mesg,
							Toast.LENGTH_SHORT).show();
					revelationText.setText("");
					new OtherUtil().closeSoftInput(ReportSendActivity.this);
					finish();
				} else if (msg.what == 111) {
					Toast.makeText(ReportSendActivity.this, mesg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ReportSendActivity.this,
							getString(R.string.bad_net), Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		revelationService = new ReportBif(this, handler);
		// Preselects the first category: classid "7" gives sortId 7, an empty or null classid
		// leaves sortId at 0, and a non-numeric one makes parseInt throw.
		if (sortList.size() > 0) {
			if (sortList.get(0).getClassid() != null
					&& !"".equals(sortList.get(0).getClassid())) {
				sortId = Integer.parseInt(sortList.get(0).getClassid());
			}
			revelationName = sortList.get(0).getClassname();
			if (this != null) {
				this.initRadioGroup(sortList);
			}
		}
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
		up_img.setOnClickListener(this);
		up_video.setOnClickListener(this);
		up_audio.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means not public ("0"); the default "1" holds until the box is first
				// checked.
				if (isChecked)
					ispublic = "0";
				else
					ispublic = "1";
			}
		});
		// Long-press removes the audio attachment; the attachment strip stays visible while an
		// image is still attached, and video picking is re-enabled.
		yinpin.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (imageFile == null) {
					upfile.setVisibility(View.GONE);
				}
				yinpin.setVisibility(View.GONE);
				up_video.setClickable(true);
				audioFile = null;
				return false;
			}
		});
		// A video is always the only attachment, so removing it hides the strip unconditionally
		// and re-enables image and audio picking.
		video.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				upfile.setVisibility(View.GONE);
				video.setVisibility(View.GONE);
				up_audio.setClickable(true);
				up_img.setClickable(true);
				videoFile = null;
				return false;
			}
		});
		// Mirror of the audio case: the strip stays while audio remains attached.
		img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (audioFile == null) {
					upfile.setVisibility(View.GONE);
				}
				img.setVisibility(View.GONE);
				imageFile = null;
				up_video.setClickable(true);
				return false;
			}
		});
		// The three callbacks share isEmoji and tmp: beforeTextChanged snapshots the text only
		// while no emoji is pending, so tmp holds the last emoji-free text, and afterTextChanged
		// restores it.
		revelationText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 过滤表情
				if (before == 0 || (count > 0 && !isEmoji)) {
					// Scans from the edit start to the end of the text, so characters after the
					// cursor are checked too, not just the inserted ones.
					CharSequence input = s.subSequence(start, s.length());
					isEmoji = StringUtil.containsEmoji(input.toString());
				} else {
					isEmoji = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!isEmoji) {
					tmp = s.toString();
				}
			}

			public void afterTextChanged(Editable s) {
				int num = 0;// 更新计数
				if (isEmoji) {
					// setText re-enters the watcher: beforeTextChanged keeps tmp because isEmoji
					// is true, onTextChanged takes the else branch (isEmoji still true) and clears
					// isEmoji, and the nested afterTextChanged updates the counter before this
					// call continues.
					revelationText.setText(tmp);
					revelationText.setSelection(tmp.length());
					revelationText.invalidate();
					MyToast.getInstance().showToast("不支持表情输入", ReportSendActivity.this);
				} else {
					num = s.length();
					// Shows 250 minus the length, e.g. 40 characters gives "还可以输入210字"; above 250
					// the label keeps its last value.
					if (num <= 250) {
						num = 250 - num;
						text_num.setText("还可以输入" + num + "字");
					}
				}
			}
		});
	}

	/**
	 * ReportBif builds the radio buttons; the listener stores the checked button's view id as
	 * sortId, which onClick later sends as classid.
	 */
	private void initRadioGroup(ArrayList<ReportSortsEntity> sortList) {
		revelationService.initRadioGroup(radioGroup, this, sortList);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group
						.findViewById(checkedId);
				sortId = radioButton.getId();
				revelationName = radioButton.getText().toString();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The number passed to SubmitChooseDialog selects image (1), audio (2) or video (3); its
		// results come back through onActivityResult by request code.
		if (v.getId() == R.id.revelation_up_img) {
			SubmitChooseDialog dialog = new SubmitChooseDialog(this, 1);
			dialog.show();
		} else if (v.getId() == R.id.revelation_up_audio) {
			SubmitChooseDialog dialog = new SubmitChooseDialog(this, 2);
			dialog.show();
		} else if (v.getId() == R.id.revelation_up_video) {
			SubmitChooseDialog dialog = new SubmitChooseDialog(this, 3);
			dialog.show();
		} else if (v.getId() == R.id.top_back_rl) {
			new OtherUtil().closeSoftInput(ReportSendActivity.this);
			finish();
		} else if (v.getId() == R.id.top_btn_rl && !OtherUtil.isFastDoubleClick()) {
			String content = revelationText.getText().toString().trim();
			String phonenum = lxfs.getText().toString();
			if ("".equals(content)) {
				Toast.makeText(this, "没有任何报料内容", Toast.LENGTH_SHORT)
						.show();
			} else if ("".equals(phonenum)||phonenum.length()<=30) {
				md.show();
				// Sent as "0" when the first category had no id and no other category was picked.
				classid = String.valueOf(sortId);
				// A video, when set, is sent alone and any image or audio is ignored.
				if (this.videoFile != null) {
					filed = new File[] { videoFile };
				} else {
					if (imageFile != null && audioFile != null) {
						filed = new File[] { imageFile, audioFile };
					} else if (imageFile != null && audioFile == null) {
						filed = new File[] { imageFile };
					} else if (imageFile == null && audioFile != null) {
						filed = new File[] { audioFile };
					} else {
						filed = null;
					}
				}
				// Attachments are either one video alone or up to one image plus one audio; the
				// long-click and pick handlers toggle clickability to keep these exclusive. If
				// nothing is attached, filed is null, as on a first submit without attachments.
				revelationService.new SubmitRevelation(lgname, content, filed,
						classid, ispublic, phonenum).execute();
			} else {
				Toast.makeText(this, "联系方式过长请重新输入", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; any exception inside is printed and swallowed, and
		// views already made visible stay visible.
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == SubmitChooseDialog.IMAGE_CODE) {
					Uri originalUri = data.getData(); // 获得图片的uri
					if (originalUri != null) {
						upfile.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);

						file = FileUtil.changeTheUri2File(this, originalUri);
						imageFile = file;
						// The preview is decoded with the options returned by
						// OtherUtil.getBitmapBounds for this path.
						BitmapFactory.Options bfOptions = OtherUtil
								.getBitmapBounds(file.getPath());
						bitmap = BitmapFactory.decodeFile(file.getPath(),
								bfOptions);
						img.setImageBitmap(bitmap); // 为imageview 设置图片
						// Video picking stays disabled while an image is attached.
						up_video.setClickable(false);
					}
				} else if (requestCode == SubmitChooseDialog.CAPTURE_CODE) {
					if (resultCode == RESULT_OK) {
						// RESULT_OK == -1
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							upfile.setVisibility(View.VISIBLE);
							img.setVisibility(View.VISIBLE);
							// The camera returns only a small bitmap in the "data" extra; it is
							// shown as a thumbnail and also written out as the upload file.
							bitmap = (Bitmap) bundle.get("data");

							img.setImageBitmap(bitmap); // 设置缩略图
							
							FileOutputStream fos = null;
							file = new File("/mnt/sdcard/Camera/");
							if(!file.exists()){
								file.mkdirs();
							}
							// Fixed file name, so each capture overwrites the previous one.
							String fileName = "/mnt/sdcard/Camera/pic"+".jpg";
							try {
								fos = new FileOutputStream(fileName);
								// JPEG at quality 100.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										fos);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								try {
									fos.flush();
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							
							// imageFile points at the saved JPEG, not at any content URI.
							imageFile = new File(fileName);
							up_video.setClickable(false);
						}
					}

				} else if (requestCode == SubmitChooseDialog.VIDEO_CODE) { // 手机视频
					if (resultCode == RESULT_OK) {
						Uri originalUri = data.getData(); // 获得视频的uri
						if (originalUri != null) {
							upfile.setVisibility(View.VISIBLE);
							video.setVisibility(View.VISIBLE);
							file = FileUtil.changeTheUri2File(this,
									originalUri);
							videoFile = file;
							// A video blocks both image and audio picking.
							up_img.setClickable(false);
							up_audio.setClickable(false);
						}
					}

				} else if (requestCode == SubmitChooseDialog.TAKE_VIDEO_CODE) { // 视频录制
					if (resultCode == RESULT_OK) {
						upfile.setVisibility(View.VISIBLE);
						video.setVisibility(View.VISIBLE);
						// Unlike the gallery branch, a null URI is not checked here and leads to
						// the outer catch.
						Uri originalUri = data.getData(); // 获得视频的uri
						file = FileUtil.changeTheUri2File(this, originalUri);
						videoFile = file;
						up_img.setClickable(false);
						up_audio.setClickable(false);
					}
				} else if (requestCode == SubmitChooseDialog.TAKE_AUDIO_CODE) {// 音频录制
					if (resultCode == RESULT_OK) {
						Uri originalUri = data.getData(); // 获得音频的uri
						String url = originalUri.toString();
						upfile.setVisibility(View.VISIBLE);
						yinpin.setVisibility(View.VISIBLE);

						// file: URIs are split on "sound_recorder", and the decoded remainder is
						// appended to a fixed recorder directory, e.g.
						// ".../sound_recorder/rec%201.mp3" gives u[1] "/rec 1.mp3"; a URI without
						// that marker makes u[1] throw, which the outer catch absorbs.
						if (url.startsWith("file")) {
							String[] u = url.split("sound_recorder");
							u[1] = Uri.decode(u[1]);
							file = new File("/mnt/sdcard/MIUI/sound_recorder"
									+ u[1]);
						} else {
							file = FileUtil.changeTheUri2File(this,
									originalUri);
						}
						// audioFile is replaced only when a file was resolved, but video picking
						// is disabled either way.
						if (file != null) {
							audioFile = file;
						}
						up_video.setClickable(false);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
