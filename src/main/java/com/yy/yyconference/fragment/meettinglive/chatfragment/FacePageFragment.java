/*
 * Builds a swipeable emoticon panel from the picture files found in one folder. onCreateView reads
 * the folder path, loadFaces lists and sorts the matching files, and the list is cut into pages of
 * FACES_PER_PAGE, each a GridView backed by FolderFaceAdapter. One RadioButton per page joins the
 * dot group and is kept in indicators. FacePageChangeListener receives this fragment, and
 * FaceItemClickListener gets it together with its page's faces. faceListener stays null until
 * setFaceSelectListener is called.
 */
package com.yy.yyconference.fragment.meettinglive.chatfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yy.yyconference.R;
import com.yy.yyconference.data.Faceicon;
import com.yy.yyconference.listener.FaceSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon page of one downloaded face folder (argument "face_folder_path"): its pictures in
 * 8-column grids of 24 with a dot per grid, a tap reporting the face to the listener.
 */
public class FacePageFragment extends Fragment {

    /**
     * Faces per grid page; with 8 columns a full page is three rows. Page count and slicing both
     * follow from this value.
     */
    private static final int FACES_PER_PAGE = 24;

    /**
     * Null until setFaceSelectListener is called. Nothing in this class sets it.
     */
    FaceSelectListener faceListener;
    /**
     * One dot per page, the index matching the pager position. The array is rebuilt on every
     * onCreateView.
     */
    RadioButton[] indicators;

    public void setFaceSelectListener(FaceSelectListener listener) {
        this.faceListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_frag_face, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.frag_pager_face);
        RadioGroup pointGroup = (RadioGroup) view.findViewById(R.id.frag_point);

        // Without arguments or a readable folder the list is empty, which gives zero pages and an
        // empty pager rather than an error.
        List<Faceicon> faces = loadFaces(getArguments() == null ? null : getArguments().getString("face_folder_path"));
        // Ceiling division: 50 faces give (50 + 23) / 24 = 3 pages holding 24, 24 and 2; exactly
        // 48 faces give 2 pages.
        int pageCount = (faces.size() + FACES_PER_PAGE - 1) / FACES_PER_PAGE;
        final List<GridView> grids = new ArrayList<GridView>();
        indicators = new RadioButton[pageCount];
        for (int page = 0; page < pageCount; page++) {
            // subList is a view into faces, and the clamp to faces.size() keeps the short last
            // page from running past the end.
            List<Faceicon> pageFaces = faces.subList(page * FACES_PER_PAGE,
                    Math.min(faces.size(), (page + 1) * FACES_PER_PAGE));
            GridView grid = new GridView(getActivity());
            grid.setNumColumns(8);
            grid.setAdapter(new FolderFaceAdapter(pageFaces));
            grid.setOnItemClickListener(new FaceItemClickListener(this, pageFaces));
            grids.add(grid);

            RadioButton radio = new RadioButton(getActivity());
            radio.setBackgroundResource(R.drawable.bg_tip_selector);
            // RadioGroup.LayoutParams takes pixels, so each dot is 8 by 8 pixels with a 10-pixel
            // gap on its left.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(8, 8);
            params.leftMargin = 10;
            pointGroup.addView(radio, params);
            // Only the first dot starts checked, matching the pager's initial page 0.
            radio.setChecked(page == 0);
            indicators[page] = radio;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return grids.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the GridView itself, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each grid is built once and reused. destroyItem detaches it, so it has no parent
                // when the pager asks for it again.
                container.addView(grids.get(position));
                return grids.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new FacePageChangeListener(this));
        return view;
    }

    /**
     * One face per picture file of the folder, in name order; the face's text is the file path.
     */
    private static List<Faceicon> loadFaces(String folderPath) {
        List<Faceicon> faces = new ArrayList<Faceicon>();
        // File.list returns null for a path that is not a readable directory. Folding the null
        // path into the same null lets one check cover both cases.
        String[] names = folderPath == null ? null : new File(folderPath).list();
        if (names == null) {
            return faces;
        }
        // Sorting fixes the order, since File.list promises none. It is plain String order, so
        // uppercase names come before lowercase and 10.png before 2.png.
        java.util.Arrays.sort(names);
        for (String name : names) {
            // The suffix checks are case-sensitive, so a file named A.PNG is left out.
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
                Faceicon icon = new Faceicon();
                icon.setName(name);
                icon.setText(new File(folderPath, name).getAbsolutePath());
                faces.add(icon);
            }
        }
        return faces;
    }

    private static class FolderFaceAdapter extends BaseAdapter {
        private final List<Faceicon> faces;

        FolderFaceAdapter(List<Faceicon> faces) {
            this.faces = faces;
        }

        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Object getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the grid offers no recycled view; a recycled one just gets its
            // image replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_face, parent, false);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.itemImage);
            // getText holds the absolute path loadFaces stored, so the image is read straight from
            // that file.
            iv.setImageURI(android.net.Uri.fromFile(new File(faces.get(position).getText())));
            return convertView;
        }
    }
}
