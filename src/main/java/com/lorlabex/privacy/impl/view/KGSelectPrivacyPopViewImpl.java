/*
 * Builds a privacy popup in which the user ticks each policy item in a list before the start
 * button becomes usable, or accepts them all with a second button. initView first turns the JSON
 * array into SelectPrivacyData rows, then lays out the panel, a RecyclerView bound to those rows
 * and the two bottom buttons, leaving the start button greyed and unclickable. Row taps arrive in
 * onItemClick, which either opens an item's link in a KGPrivacyWebView or flips its tick and calls
 * canClickToGame to recompute the start button from checkAllAgree. setAllSelected ticks every row
 * and refreshes the list.
 */
package com.lorlabex.privacy.impl.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlabex.privacy.impl.view.SelectPrivacyAdapter.SelectPrivacyData;
import com.lorlabex.privacy.impl.view.SelectPrivacyAdapter.SelectPrivacyHolder;
import com.lorlabex.privacy.util.ScaleUtil;
import com.lorlabex.privacy.view.KGSelectPrivacyPopView;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.UIUtil;
import com.lorlabex.tools.VTools;
import com.lorlabex.tools.imgloader.ImgLoader;
import com.lorlabex.tools.imgloader.transgorm.TransformTo9Patch;
import com.lorlabex.tools.widget.recyclerview.KGHolder;
import com.lorlabex.tools.widget.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KGSelectPrivacyPopViewImpl extends KGSelectPrivacyPopView implements OnItemClickListener, View.OnClickListener {

	/**
	 * The array is handed to the superclass; initSelectPrivacyData later reads it through the
	 * inherited mPrivacyArray.
	 */
	public KGSelectPrivacyPopViewImpl(JSONArray jar) {
		super(jar);
	}

	/**
	 * Row models shared by position with the adapter: onItemClick indexes this list with the
	 * adapter position, so it has to keep the order the adapter was given.
	 */
	private List<SelectPrivacyData> selectPrivacyData;

	/**
	 * Background image of the start button, kept apart from toGameTv so the grey filter can be
	 * applied to the image alone.
	 */
	private ImageView ivToGameBg;

	/**
	 * Zero-saturation filter created once in initView and reapplied by canClickToGame whenever a
	 * row is unticked.
	 */
	private ColorMatrixColorFilter colorFilter;

	/**
	 * Kept as a field so row changes can be pushed through its adapter in onItemClick and
	 * setAllSelected.
	 */
	private RecyclerView privacyRv;

	@Override
	public void initView() {

		// Runs before anything else so the rows exist when the adapter receives them through
		// updateAllData below.
		initSelectPrivacyData();

		Activity activity = KGTools.getActivity();
		this.setBackgroundColor(UIUtil.getColor(activity, "kg_tools__transparent_150"));

		RelativeLayout rlContainer = new RelativeLayout(activity);
		LayoutParams containerLp = new LayoutParams(realSize(670), realSize(440));
		containerLp.addRule(CENTER_IN_PARENT);
		addView(rlContainer, containerLp);

		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__privacy_bg.png").asDrawable().size(containerLp.width, containerLp.height).into(rlContainer);

		final int textMarginHorizontal = realSize(50);

		// title
		TextView tvTitle = new TextView(activity);
		tvTitle.setSingleLine();
		tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvTitle.setTextColor(Color.rgb(230, 216, 188));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(28));
		LayoutParams titleLp = new LayoutParams(containerLp.width - textMarginHorizontal - textMarginHorizontal, textMarginHorizontal);
		titleLp.addRule(ALIGN_PARENT_LEFT);
		titleLp.addRule(ALIGN_PARENT_TOP);
		titleLp.topMargin = realSize(15);
		titleLp.leftMargin = textMarginHorizontal;
		rlContainer.addView(tvTitle, titleLp);
		tvTitle.setText(UIUtil.getString(activity, "kg_privacy_police_title"));

		// close
		closeIv = new ImageView(activity);
		closeIv.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams closeLp = new LayoutParams(realSize(40), realSize(40));
		closeLp.addRule(ALIGN_PARENT_TOP);
		closeLp.addRule(ALIGN_PARENT_RIGHT);
		closeLp.topMargin = realSize(20);
		closeLp.rightMargin = realSize(20);
		rlContainer.addView(closeIv, closeLp);
		closeIv.setOnClickListener(this);
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__pop_close.png").into(closeIv);

		// content
		privacyRv = new RecyclerView(getContext());
		privacyRv.setId(VTools.getId());
		// Nested scrolling is disabled and the over-scroll glow removed, so the list scrolls on
		// its own inside the fixed panel.
		privacyRv.setNestedScrollingEnabled(false);
		// Item animations are switched off so notifyItemChanged after a tick redraws the row at
		// once instead of cross-fading it.
		privacyRv.setItemAnimator(null);
		privacyRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		privacyRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
		// A fixed 560 by 240 window 90 units below the panel top; rows beyond that height scroll.
		RelativeLayout.LayoutParams listLp = new LayoutParams(realSize(560), realSize(240));
		listLp.addRule(ALIGN_PARENT_TOP);
		listLp.addRule(CENTER_HORIZONTAL);
		listLp.topMargin = realSize(90);
		rlContainer.addView(privacyRv, listLp);
		SelectPrivacyAdapter selectPrivacyAdapter = new SelectPrivacyAdapter();
		privacyRv.setAdapter(selectPrivacyAdapter);
		// The listener is set and the rows supplied before notifyDataSetChanged, so the first
		// layout already shows every item.
		selectPrivacyAdapter.setOnItemClickListener(this);
		selectPrivacyAdapter.updateAllData(selectPrivacyData);
		selectPrivacyAdapter.notifyDataSetChanged();

		// Bottom row: the start button sits 50 units in from the left and 20 above the bottom, and
		// the agree-all button follows to its right.
		final int buttonMarginHorizontal = realSize(50);
		final int buttonMarginVertical = realSize(20);

		// to game
		ivToGameBg = new ImageView(activity);
		ivToGameBg.setId(VTools.getId());
		ivToGameBg.setScaleType(ImageView.ScaleType.FIT_XY);
		// This one LayoutParams object is given to both the background image and toGameTv, so the
		// label lies exactly over its image.
		LayoutParams toGameLp = new LayoutParams(realSize(240), realSize(60));
		toGameLp.addRule(ALIGN_PARENT_BOTTOM);
		toGameLp.bottomMargin = buttonMarginVertical;
		toGameLp.leftMargin = buttonMarginHorizontal;
		rlContainer.addView(ivToGameBg, toGameLp);
		// Nine-patch at the current scale, each div pair marking the middle pixel of size i, e.g.
		// i = 240 gives {119, 120}.
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__light_orange_btn.png").asDrawable().transformDrawable(new TransformTo9Patch(ScaleUtil.INSTANCE().currentScale()) {
			@Override
			public int[] getDivX(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}

			@Override
			public int[] getDivY(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}
		}).into(ivToGameBg);

		toGameTv = new TextView(activity);
		toGameTv.setId(VTools.getId());
		toGameTv.setSingleLine();
		toGameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(28));
		toGameTv.setTextColor(Color.rgb(235, 229, 217));
		toGameTv.setGravity(Gravity.CENTER);
		rlContainer.addView(toGameTv, toGameLp);
		// Setting the click listener makes the label clickable, so the setClickable(false) at the
		// end of initView has to come after it to take effect.
		toGameTv.setOnClickListener(this);
		toGameTv.setText(UIUtil.getString(activity, "kg_privacy_police_begin_game"));

		// agree all
		agreeTv = new TextView(activity);
		agreeTv.setId(VTools.getId());
		agreeTv.setSingleLine();
		agreeTv.setGravity(Gravity.CENTER);
		agreeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(28));
		agreeTv.setTextColor(Color.rgb(235, 229, 217));
		LayoutParams agreeLp = new LayoutParams(realSize(310), realSize(60));
		// Placed RIGHT_OF the start label by id, which is why toGameTv gets an id; with unscaled
		// sizes 50 + 240 + 20 + 310 = 620 leaves 50 to the panel's right edge.
		agreeLp.addRule(RIGHT_OF, toGameTv.getId());
		agreeLp.addRule(ALIGN_PARENT_BOTTOM);
		agreeLp.leftMargin = realSize(20);
		agreeLp.bottomMargin = buttonMarginVertical;
		rlContainer.addView(agreeTv, agreeLp);
		agreeTv.setOnClickListener(this);
		agreeTv.setText(UIUtil.getString(activity, "kg_privacy_police_agree_all_policy_and_begin"));
		// Same middle-pixel nine-patch as the start button, drawn behind the agree-all label.
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__green_btn.png").asDrawable().transformDrawable(new TransformTo9Patch(ScaleUtil.INSTANCE().currentScale()) {
			@Override
			public int[] getDivX(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}

			@Override
			public int[] getDivY(int i) {
				return new int[]{i / 2 - 1, i / 2};
			}
		}).into(agreeTv);

		ImageView lineIv = new ImageView(activity);
		lineIv.setScaleType(ImageView.ScaleType.FIT_XY);
		// A full-width, 10-unit-tall divider placed above the agree-all button with a 10-unit gap.
		LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, realSize(10));
		lineLp.addRule(ABOVE, agreeTv.getId());
		lineLp.bottomMargin = realSize(10);
		rlContainer.addView(lineIv, lineLp);
		ImgLoader.load("android_asset://sdk-privacy-policy/sdk__line.png").into(lineIv);



		// grey out the start button until every item is agreed to
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps every colour to grey while keeping its brightness.
		cm.setSaturation(0);
		colorFilter = new ColorMatrixColorFilter(cm);
		ivToGameBg.setColorFilter(colorFilter);
		// Only the label is made unclickable; the image beneath it never gets a listener.
		toGameTv.setClickable(false);
	}

	/**
	 * A null array gives an empty list. Each entry needs string fields value and link; the first
	 * entry lacking one makes getString throw, the error is logged, and rows parsed before it are
	 * kept, so a bad third entry leaves two rows.
	 */
	private void initSelectPrivacyData() {
		List<SelectPrivacyData> privacyPos = new ArrayList<>();
		try {
			if (mPrivacyArray != null) {
				for (int i = 0; i < mPrivacyArray.length(); i++) {
					JSONObject jsonObject = mPrivacyArray.getJSONObject(i);
					SelectPrivacyData po = new SelectPrivacyData();
					po.setMessage(jsonObject.getString("value"));
					po.setLink(jsonObject.getString("link"));
					privacyPos.add(po);
				}
			}
		} catch (Exception e) {
			KGLog.e("[sdk-log-privacy]", "[getPrivacyList|Exception]==>", e);
		}
		// Assigned even after an exception, so the field is not null once initView has started.
		selectPrivacyData = privacyPos;
	}

	/**
	 * Applies checkAllAgree: clears the grey filter and allows clicks when every row is ticked,
	 * otherwise restores both.
	 */
	private void canClickToGame() {
		if (checkAllAgree()) {
			ivToGameBg.clearColorFilter();
			toGameTv.setClickable(true);
		} else {
			ivToGameBg.setColorFilter(colorFilter);
			toGameTv.setClickable(false);
		}
	}

	/**
	 * Returns false at the first unticked row and true otherwise, including for a null or empty
	 * list; for example, states true, false, true stop at index 1.
	 */
	private boolean checkAllAgree() {
		if (selectPrivacyData != null) {
			for (int i = 0; i < selectPrivacyData.size(); i++) {
				if (!selectPrivacyData.get(i).getSelectStatus()) {
					return false;
				}
			}
		}
		return true;
	}

	private int realSize(float size) {
		return ScaleUtil.INSTANCE().realSize(size);
	}

	private float realSizeF(float size) {
		return ScaleUtil.INSTANCE().realSizeF(size);
	}

	@Override
	public void onItemClick(KGHolder holder, View view, int position) {
		SelectPrivacyHolder selectPrivacyHolder = (SelectPrivacyHolder) holder;
		if (view == selectPrivacyHolder.linkIv) {
			// The link comes from the row at the tapped position and is shown in a new
			// KGPrivacyWebView through KGTools.
			KGPrivacyWebView webView = new KGPrivacyWebView(KGTools.getActivity(), selectPrivacyData.get(position).getLink());
			KGTools.showKGView(webView);
		} else if (view == selectPrivacyHolder.selectIvBg) {
			SelectPrivacyData privacyData = selectPrivacyData.get(position);
			// Flips this row's tick, redraws only that row, then recomputes the start button, so
			// the model, the row and the button stay in step.
			privacyData.setSelectStatus(!privacyData.getSelectStatus());
			privacyRv.getAdapter().notifyItemChanged(position);
			canClickToGame();
		}
	}

	@Override
	public void setAllSelected() {
		if (selectPrivacyData != null) {
			for (int i = 0; i < selectPrivacyData.size(); i++) {
				selectPrivacyData.get(i).setSelectStatus(true);
			}
			privacyRv.getAdapter().notifyDataSetChanged();
		}
	}

}
