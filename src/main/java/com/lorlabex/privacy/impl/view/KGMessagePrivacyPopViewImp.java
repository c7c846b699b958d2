/*
 * Builds a modal privacy consent popup over a half-transparent backdrop. A centered panel with a
 * background image holds a title, a close icon, a tip message, two underlined policy links, and
 * disagree and agree buttons. Every size passes through ScaleUtil, and the tip text and link
 * labels come from the KGPrivacy config. Each clickable view is stored in a field declared by
 * KGMessagePrivacyPopView and gets this popup as its click listener, so the superclass's handler
 * receives the taps.
 */
package com.lorlabex.privacy.impl.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlabex.privacy.KGConfig;
import com.lorlabex.privacy.KGPrivacy;
import com.lorlabex.privacy.data.PrivacyBean;
import com.lorlabex.privacy.util.ScaleUtil;
import com.lorlabex.privacy.view.KGMessagePrivacyPopView;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.UIUtil;
import com.lorlabex.tools.VTools;
import com.lorlabex.tools.imgloader.ImgLoader;
import com.lorlabex.tools.imgloader.transgorm.TransformTo9Patch;

import org.json.JSONArray;

public class KGMessagePrivacyPopViewImp extends KGMessagePrivacyPopView {

	/**
	 * The JSON array and pop count are only handed to the superclass; initView here reads its
	 * texts from the KGPrivacy config instead.
	 */
	public KGMessagePrivacyPopViewImp(JSONArray jar, long popCount) {
		super(jar, popCount);
	}

	@Override
	public void initView() {
		// All views are created with the current activity from KGTools rather than this view's
		// context, and the backdrop colour comes from a named color resource.
		Activity activity = KGTools.getActivity();
		this.setBackgroundColor(UIUtil.getColor(activity, "kg_tools__transparent_150"));

		RelativeLayout rlContainer = new RelativeLayout(activity);
		// The 670 by 440 panel is the anchor for every child rule below; its scaled width also
		// feeds the title width, so resizing it moves the title bounds too.
		LayoutParams containerLp = new LayoutParams(realSize(670), realSize(440));
		containerLp.addRule(CENTER_IN_PARENT);
		addView(rlContainer, containerLp);

		// The background image is requested at the container's exact scaled width and height, so
		// it covers the whole panel.
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__privacy_bg.png").asDrawable().size(containerLp.width, containerLp.height).into(rlContainer);

		// Shared inset: it is the base of the title's left margin, the title's height, and is
		// subtracted twice from the title width.
		final int textMarginHorizontal = realSize(50);

		// title
		TextView tvTitle = new TextView(activity);
		// The title needs a generated id because the content text is placed BELOW it by that id;
		// RelativeLayout rules cannot refer to a view without one.
		tvTitle.setId(VTools.getId());
		tvTitle.setSingleLine();
		tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvTitle.setTextColor(Color.rgb(230, 216, 188));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(28));
		// The title spans the panel minus two insets; with a scale that leaves sizes unchanged
		// that is 670 - 50 - 50 = 570 wide and 50 tall, and the single-line setting keeps a long
		// title inside that height.
		LayoutParams titleLp = new LayoutParams(containerLp.width - textMarginHorizontal - textMarginHorizontal, textMarginHorizontal);
		titleLp.addRule(ALIGN_PARENT_LEFT);
		titleLp.addRule(ALIGN_PARENT_TOP);
		titleLp.topMargin = realSize(15);
		// The extra 3 scaled units shift this title slightly right of the shared inset, unlike the
		// select popup, which uses the bare inset.
		titleLp.leftMargin = textMarginHorizontal + realSize(3);
		rlContainer.addView(tvTitle, titleLp);
		tvTitle.setText(UIUtil.getString(activity, "kg_privacy_police_jp_privacy_title"));

		// close
		mCloseIv = new ImageView(activity);
		mCloseIv.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams closeLp = new LayoutParams(realSize(40), realSize(40));
		closeLp.addRule(ALIGN_PARENT_TOP);
		closeLp.addRule(ALIGN_PARENT_RIGHT);
		closeLp.topMargin = realSize(20);
		closeLp.rightMargin = realSize(20);
		rlContainer.addView(mCloseIv, closeLp);
		// Registering this popup as listener sends the tap to the superclass handler; keeping the
		// view in mCloseIv makes it distinguishable from the other clickable views.
		mCloseIv.setOnClickListener(this);
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__pop_close.png").into(mCloseIv);

		// content
		TextView tvContent = new TextView(activity);
		tvContent.setId(VTools.getId());
		tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(18));
		tvContent.setTextColor(Color.parseColor("#CBC1AD"));
		// The tip message box is a fixed 540 by 130, centered 40 units below the title; text
		// longer than fits is cut off rather than growing the panel.
		LayoutParams contentLp = new LayoutParams(realSize(540), realSize(130));
		contentLp.addRule(BELOW, tvTitle.getId());
		contentLp.addRule(CENTER_HORIZONTAL);
		contentLp.topMargin = realSize(40);
		rlContainer.addView(tvContent, contentLp);
		// The tip text is read from the KGPrivacy singleton's config, so that config has to be set
		// before initView runs.
		KGConfig privacyConfig = KGPrivacy.getInstance().mConfig;
		tvContent.setText(privacyConfig.tipMessage);

		// terms of use
		int agreementColor = Color.parseColor("#EFAD6C");

		mUsePrivacy = new TextView(activity);
		mUsePrivacy.setId(VTools.getId());
		mUsePrivacy.setGravity(Gravity.CENTER_HORIZONTAL);
		mUsePrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(20));
		mUsePrivacy.setTextColor(agreementColor);
		// Both link lines reuse the content box's width and are stacked by id: terms below the
		// content, the privacy link below the terms, each 20 units apart.
		LayoutParams termsLp = new LayoutParams(contentLp.width, realSize(25));
		termsLp.addRule(BELOW, tvContent.getId());
		termsLp.addRule(CENTER_HORIZONTAL);
		termsLp.topMargin = realSize(20);
		rlContainer.addView(mUsePrivacy, termsLp);
		// The returned bean is used without a null check, so the config needs an entry under this
		// key before the popup is built; its value becomes the visible label.
		PrivacyBean pb = privacyConfig.getPrivacyBean("TERMS_OF_USE");
		SpannableString span = new SpannableString(pb.getValue());
		// The underline span covers the whole label, from 0 to its length, with no flags; the tap
		// itself is handled by the listener set below.
		span.setSpan(new UnderlineSpan(), 0, span.length(), 0);
		mUsePrivacy.setText(span);
		mUsePrivacy.setOnClickListener(this);

		// privacy agreement
		mPrivacyAgreement = new TextView(activity);
		mPrivacyAgreement.setGravity(Gravity.CENTER_HORIZONTAL);
		mPrivacyAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(20));
		mPrivacyAgreement.setTextColor(agreementColor);
		LayoutParams privacyLp = new LayoutParams(contentLp.width, realSize(25));
		privacyLp.addRule(BELOW, mUsePrivacy.getId());
		privacyLp.addRule(CENTER_HORIZONTAL);
		privacyLp.topMargin = realSize(20);
		rlContainer.addView(mPrivacyAgreement, privacyLp);
		// Looked up under a different literal key than the terms entry; the same need for a
		// non-null bean applies.
		pb = privacyConfig.getPrivacyBean("《隐私条款》");
		span = new SpannableString(pb.getValue());
		span.setSpan(new UnderlineSpan(), 0, span.length(), 0);
		mPrivacyAgreement.setText(span);
		mPrivacyAgreement.setOnClickListener(this);

		// Bottom buttons sit 70 units in from the left and right edges and 20 above the bottom;
		// with unscaled sizes that leaves 670 - 2*70 - 2*240 = 50 between them.
		final int buttonMarginHorizontal = realSize(70);
		final int buttonMarginVertical = realSize(20);

		// disagree
		LayoutParams disagreeLp = new LayoutParams(realSize(240), realSize(60));
		disagreeLp.addRule(ALIGN_PARENT_BOTTOM);
		disagreeLp.addRule(ALIGN_PARENT_LEFT);
		disagreeLp.bottomMargin = buttonMarginVertical;
		disagreeLp.leftMargin = buttonMarginHorizontal;

		mDisagreeTv = new TextView(activity);
		mDisagreeTv.setId(VTools.getId());
		mDisagreeTv.setSingleLine();
		mDisagreeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(28));
		mDisagreeTv.setTextColor(Color.rgb(235, 229, 217));
		mDisagreeTv.setGravity(Gravity.CENTER);
		// The 2-unit bottom padding lifts the centered label slightly within the button image.
		mDisagreeTv.setPadding(0, 0, 0, realSize(2));
		rlContainer.addView(mDisagreeTv, disagreeLp);
		mDisagreeTv.setOnClickListener(this);
		mDisagreeTv.setText(UIUtil.getString(activity, "kg_privacy_police_jp_disagree"));

		// The button art is converted to a nine-patch at the current scale; getDivX and getDivY
		// each return one pair marking the middle pixel of size i, for example i = 120 gives {59,
		// 60}.
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__light_orange_btn.png").asDrawable().transformDrawable(new TransformTo9Patch(ScaleUtil.INSTANCE().currentScale()) {
			@Override
			public int[] getDivX(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}

			@Override
			public int[] getDivY(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}
		}).into(mDisagreeTv);

		// agree
		mAgreeTv = new TextView(activity);
		mAgreeTv.setId(VTools.getId());
		mAgreeTv.setSingleLine();
		mAgreeTv.setGravity(Gravity.CENTER);
		mAgreeTv.setPadding(0, 0, 0, realSize(2));
		mAgreeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(28));
		mAgreeTv.setTextColor(Color.rgb(235, 229, 217));
		LayoutParams agreeLp = new LayoutParams(realSize(240), realSize(60));
		agreeLp.addRule(ALIGN_PARENT_BOTTOM);
		agreeLp.addRule(ALIGN_PARENT_RIGHT);
		agreeLp.rightMargin = buttonMarginHorizontal;
		agreeLp.bottomMargin = buttonMarginVertical;
		rlContainer.addView(mAgreeTv, agreeLp);
		mAgreeTv.setOnClickListener(this);
		mAgreeTv.setText(UIUtil.getString(activity, "kg_privacy_police_jp_agree"));

		// Same middle-pixel nine-patch treatment as the disagree button, applied to the green
		// image behind the agree label.
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__green_btn.png").asDrawable().transformDrawable(new TransformTo9Patch(ScaleUtil.INSTANCE().currentScale()) {
			@Override
			public int[] getDivX(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}

			@Override
			public int[] getDivY(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}
		}).into(mAgreeTv);
	}

	/**
	 * Converts a design size into pixels through the shared ScaleUtil instance; every layout
	 * width, height and margin above goes through it.
	 */
	private int realSize(float size) {
		return ScaleUtil.INSTANCE().realSize(size);
	}

	/**
	 * Float variant used for text sizes, which are set in raw pixels (COMPLEX_UNIT_PX) so they
	 * follow the same scale as the layout.
	 */
	private float realSizeF(float size) {
		return ScaleUtil.INSTANCE().realSizeF(size);
	}


}
