/*
 * Builds the rows of a scrollable list of privacy options, each showing a checkbox background, a
 * green tick, up to two lines of text and a link icon, all sized through the shared ScaleUtil
 * instance. The adapter creates an empty RelativeLayout per row, and the holder fills it with
 * views once. On each bind, the holder copies one SelectPrivacyData item into the row: its select
 * status sets the tick's visibility and its message sets the text. Callers fill or change the list
 * returned by getData.
 */
package com.lorlabex.privacy.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlabex.privacy.util.ScaleUtil;
import com.lorlabex.tools.VTools;
import com.lorlabex.tools.imgloader.ImgLoader;
import com.lorlabex.tools.imgloader.transgorm.TransformTo9Patch;
import com.lorlabex.tools.widget.recyclerview.KGAdapter;
import com.lorlabex.tools.widget.recyclerview.KGHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectPrivacyAdapter extends KGAdapter<SelectPrivacyAdapter.SelectPrivacyHolder> {

    /**
     * Backing list for the rows; getData hands out this same list object, so items callers add or
     * edit there are what onBindViewHolder reads by position.
     */
    private List<SelectPrivacyData> mData = new ArrayList<>();

    @Override
    public List<SelectPrivacyData> getData() {
        return mData;
    }

    @Override
    public SelectPrivacyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = new RelativeLayout(parent.getContext());
        // Row size is 486 by 60 design units, converted by realSize so the row scales with the
        // rest of the layout.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(realSize(486), realSize(60)));
        return new SelectPrivacyHolder(layout).setAdapter(this);
    }

    @Override
    public void onBindViewHolder(SelectPrivacyHolder holder, int position) {
        holder.bindHolder(mData.get(position), position);
    }

    /**
     * Converts a design-unit size to whole pixels through the shared ScaleUtil instance; realSizeF
     * is the float form used for text size.
     */
    private int realSize(float f) {
        return ScaleUtil.INSTANCE().realSize(f);
    }

    private float realSizeF(float f) {
        return ScaleUtil.INSTANCE().realSizeF(f);
    }

    public class SelectPrivacyHolder extends KGHolder<SelectPrivacyHolder> implements View.OnClickListener {

        private final TextView messageTv;
        public final ImageView linkIv;
        public final ImageView selectIvBg;
        private final ImageView checkIv;

        public SelectPrivacyHolder(View itemView) {
            super(itemView);
            RelativeLayout rlLayout = (RelativeLayout) itemView;

            Context context = itemView.getContext();
            selectIvBg = new ImageView(context);
            selectIvBg.setScaleType(ImageView.ScaleType.FIT_XY);
            // The generated id is required because messageTv is placed with RIGHT_OF this view's
            // id.
            selectIvBg.setId(VTools.getId());
            RelativeLayout.LayoutParams selectIvBgLp = new RelativeLayout.LayoutParams(realSize(35), realSize(35));
            selectIvBgLp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlLayout.addView(selectIvBg, selectIvBgLp);
            ImgLoader.load("android_asset://sdk-privacy-policy/sdk__select_privacy_bg.png")
                .asDrawable()
                .size(selectIvBgLp.width, selectIvBgLp.height)
                .transformDrawable(new TransformTo9Patch(ScaleUtil.INSTANCE().currentScale()) {
                    @Override
                    public int[] getDivX(int originWidth) {
                        return new int[]{originWidth / 2 - 1, originWidth / 2};

                    }

                    @Override
                    public int[] getDivY(int originHeight) {
                        return new int[]{originHeight / 2 - 1, originHeight / 2};
                    }
                })
                .into(selectIvBg);
            // Taps on the checkbox area and on the link icon are both delivered to this holder as
            // its click listener.
            selectIvBg.setOnClickListener(this);

            checkIv = new ImageView(context);
            // With no horizontal rule the tick sits at the row's left edge, over the checkbox
            // background, and is 5 units wider than it.
            RelativeLayout.LayoutParams checkIvLp = new RelativeLayout.LayoutParams(realSize(40), realSize(35));
            checkIvLp.addRule(RelativeLayout.CENTER_VERTICAL);
            rlLayout.addView(checkIv, checkIvLp);
            ImgLoader.load("android_asset://sdk-privacy-policy/sdk__green_tick.png")
                    .into(checkIv);

            messageTv = new TextView(context);
            // Needs an id so linkIv can align its right edge to this view.
            messageTv.setId(VTools.getId());
            messageTv.setMaxLines(2);
            messageTv.setGravity(Gravity.CENTER_VERTICAL);
            // The 30-unit right padding leaves room inside the text view for the 25-unit link icon
            // aligned to its right edge.
            messageTv.setPadding(realSize(10), 0, realSize(30), 0);
            // Pixel units stop the system font scale from being applied on top of the ScaleUtil
            // size.
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSizeF(22));
            messageTv.setTextColor(Color.rgb(173, 164, 147));
            RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, realSize(60));
            tvLp.addRule(RelativeLayout.RIGHT_OF, selectIvBg.getId());
            rlLayout.addView(messageTv, tvLp);

            linkIv = new ImageView(context);
            RelativeLayout.LayoutParams linkIvLp = new RelativeLayout.LayoutParams(realSize(25), realSize(25));
            linkIvLp.addRule(RelativeLayout.CENTER_VERTICAL);
            linkIvLp.addRule(RelativeLayout.ALIGN_RIGHT, messageTv.getId());
            rlLayout.addView(linkIv, linkIvLp);
            ImgLoader.load("android_asset://sdk-privacy-policy/sdk__link_icon.png")
                    .into(linkIv);
            linkIv.setOnClickListener(this);
        }

        public void bindHolder(SelectPrivacyData data, int position) {
            // INVISIBLE keeps the tick's place in the layout, so toggling it does not move the
            // other views.
            checkIv.setVisibility(data.getSelectStatus() ? View.VISIBLE : View.INVISIBLE);
            messageTv.setText(data.getMessage());
        }
    }

    /**
     * One row's state: the checked flag and message are shown by bindHolder, and the link is kept
     * for callers through getLink.
     */
    public static class SelectPrivacyData {
        private boolean selectStatus;
        private String message;
        private String link;

        public boolean getSelectStatus() {
            return selectStatus;
        }

        public void setSelectStatus(boolean selectStatus) {
            this.selectStatus = selectStatus;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
