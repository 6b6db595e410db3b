/*
 * Builds a paged emoji picker. initData loads the full icon list, and initWidget splits it into
 * pages of FACES_PER_PAGE icons. Each page is an 8-column GridView with its own adapter and click
 * listener over that page's sublist, plus one radio dot, with the first dot checked. initWidget
 * reads faces, so it depends on initData having run first. The finished grids go to
 * FacePagerAdapter, which only adds and removes these prebuilt views. Page changes go to a
 * listener built with this fragment, and faceSelectListener is set from outside through
 * setFaceSelectListener.
 */
package com.yy.yyconference.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yy.yyconference.R;
import com.yy.yyconference.adapter.FaceAdapter;
import com.yy.yyconference.data.FaceRule;
import com.yy.yyconference.data.Faceicon;
import com.yy.yyconference.listener.FaceSelectListener;

import java.util.List;

import org.kymjs.kjframe.ui.SupportFragment;

public class StandardFacePageFragment extends SupportFragment {

    /**
     * With 8 columns per grid, a full page of 24 icons fills three rows.
     */
    private static final int FACES_PER_PAGE = 24;

    private ViewPager facePager;
    private RadioGroup pointGroup;

    private List<Faceicon> faces;
    private Activity activity;
    private GridView[] gridViews;
    /**
     * Package-visible, one dot per page, indexed by the same page number as gridViews.
     */
    RadioButton[] pointButtons;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.chat_frag_face, null);
    }

    @Override
    protected void initData() {
        super.initData();
        faces = FaceRule.buildFaceIcons();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // 实例化表情面板上的ViewPager
        facePager = (ViewPager) view.findViewById(R.id.frag_pager_face);
        pointGroup = (RadioGroup) view.findViewById(R.id.frag_point);
        int faceCount = faces.size();
        // Ceiling division: 50 faces give 50/24 = 2 plus 1 for the remainder of 2, so 3 pages; 48
        // give exactly 2; 0 give 0 pages and an empty pager.
        int pageCount = faceCount / FACES_PER_PAGE
                + (faceCount % FACES_PER_PAGE == 0 ? 0 : 1);
        gridViews = new GridView[pageCount];
        pointButtons = new RadioButton[pageCount];
        for (int page = 0; page < pageCount; page++) {

            int start = FACES_PER_PAGE * page;
            int end = start + FACES_PER_PAGE;
            // Clips the last page: with 50 faces, page 2 runs from 48 to 72, and end is cut back
            // to 50.
            if (end > faceCount) {
                end = faceCount;
            }
            // subList returns a view of faces rather than a copy, so faces must not be
            // structurally changed after the pages are built.
            List<Faceicon> page_face = faces.subList(start, end);

            // 每一个GridView作为一个View对象添加到ViewPager集合中
            GridView gridView = new GridView(activity);
            FaceAdapter adapter = new FaceAdapter(gridView, page_face);

            gridView.setNumColumns(8);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setBackgroundResource(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(Gravity.CENTER);
            gridView
                    .setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            // The listener gets this page's sublist, so a grid position maps into it: position 3
            // on page 1 is overall face 27.
            gridView.setOnItemClickListener(new StandardFaceItemClickListener(this, page_face));
            gridViews[page] = gridView;

            // 添加圆点
            RadioButton radio = new RadioButton(activity);
            radio.setBackgroundResource(R.drawable.bg_tip_selector);

            // LayoutParams sizes are in pixels, so each dot is 8 by 8 pixels with a 10-pixel left
            // margin regardless of screen density.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    8, 8);
            params.leftMargin = 10;
            pointGroup.addView(radio, params);

            // Only the first dot starts checked, matching the pager's initial page 0.
            if (page == 0) {
                radio.setChecked(true);
            }
            pointButtons[page] = radio;
        }
        FacePagerAdapter faceAdapter = new FacePagerAdapter(gridViews);
        facePager.setAdapter(faceAdapter);
        // The listener is built with this fragment and can reach pointButtons because that field
        // is package-visible.
        facePager.setOnPageChangeListener(new StandardFacePageChangeListener(this));
    }

    public void setFaceSelectListener(FaceSelectListener faceSelectListener) {
        this.faceSelectListener = faceSelectListener;
    }

    /**
     * Null until setFaceSelectListener is called.
     */
    FaceSelectListener faceSelectListener;

    /**
     * Holds all pages up front: instantiateItem adds the prebuilt grid for a position and returns
     * it, and destroyItem removes it, so the same view can be added again later.
     */
    public class FacePagerAdapter extends PagerAdapter {
        private final GridView[] gridPages;

        public FacePagerAdapter(GridView[] gridPages) {
            this.gridPages = gridPages;
        }

        @Override
        public int getCount() {
            return gridPages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the PagerAdapter default, which treats every page as unchanged when the data
            // set changes.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(gridPages[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridPages[position]);
            return gridPages[position];
        }
    }

}
