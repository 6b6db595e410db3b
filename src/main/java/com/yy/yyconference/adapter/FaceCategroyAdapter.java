/*
 * Pager adapter for the emoji panel. In meeting mode (FRAGMENT_TYPE_MEETTING), page 0 holds the
 * built-in faces and page n shows face folder n-1 from folderPaths. Any other type shows a single
 * chat-function page. The tab strip calls loadTabIcon for each tab's icon. For a folder tab, the
 * icon is the first image file found in that folder, scaled to 40 by 40. setFolderPaths replaces
 * the folder list and refreshes the pages.
 */
package com.yy.yyconference.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.ImageView;

import com.yy.yyconference.R;
import com.yy.yyconference.fragment.StandardFacePageFragment;
import com.yy.yyconference.fragment.meettinglive.chatfragment.ChatFunctionFragment;
import com.yy.yyconference.fragment.meettinglive.chatfragment.FacePageFragment;
import com.yy.yyconference.listener.FaceSelectListener;
import com.yy.yyconference.utils.BitmapUtils;
import com.yy.yyconference.widget.FacePagerSlidingTabStrip;

import java.io.File;
import java.util.List;

public class FaceCategroyAdapter extends FragmentStatePagerAdapter implements FacePagerSlidingTabStrip.TabIconProvider {

    public static final int FRAGMENT_TYPE_MEETTING = 1;
    private List<String> folderPaths;
    private FaceSelectListener faceListener;
    private final int type;

    public FaceCategroyAdapter(FragmentManager fm, int fragmentType){
        super(fm);
        type = fragmentType;
    }

    @Override
    public void loadTabIcon(int position, ImageView iv) {
        // 判断是否自带表情
        if(position != 0){
            // Shifts past the built-in tab, so tab 2 maps to folderPaths index 1.
            position -= 1;
            File file = new File(folderPaths.get(position));
            String fileName = null;
            // Stops at the first .png, .jpg or .jpeg name. If none match, fileName is left as the
            // last name listed.
            for(int i = 0;i < file.list().length;i++){
                fileName = file.list()[i];
                if(fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")){
                    break;
                }
            }
            Bitmap bm = BitmapUtils.scale(BitmapFactory.decodeFile(file.getAbsolutePath() + "/" + fileName), 40, 40);
            iv.setImageBitmap(bm);
        }else{
            iv.setImageResource(R.drawable.ic_emoji);

        }
    }

    @Override
    public int getCount() {
        if(type == FRAGMENT_TYPE_MEETTING){ // 会议直播的PagAdapter，要在前面加一个自带表情
            // A null folder list still gives one page for the built-in faces; three folders give
            // four pages.
            return (folderPaths == null ? 0 : folderPaths.size()) + 1;
        } else { // 单聊会话界面的PagerAdapter
            return 1;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(type == FRAGMENT_TYPE_MEETTING) {
            if (position == 0) {
                fragment = new StandardFacePageFragment();
                ((StandardFacePageFragment) fragment).setFaceSelectListener(faceListener);
            } else {
                fragment = new FacePageFragment();
                ((FacePageFragment) fragment).setFaceSelectListener(faceListener);
                Bundle paraBundle = new Bundle();
                // Position 1 reads folderPaths index 0, the first folder.
                paraBundle.putString("face_folder_path", folderPaths.get(position - 1));
                fragment.setArguments(paraBundle);
            }
        } else {
            // Outside meeting mode, the single page receives the face listener as its menu
            // listener.
            fragment = new ChatFunctionFragment();
            ((ChatFunctionFragment)fragment).setMenuListener(faceListener);
        }
        return fragment;
    }

    /**
     * Only fragments created after this call receive the new listener, since getItem passes it at
     * creation.
     */
    public void setFaceListener(FaceSelectListener listener){
        this.faceListener = listener;
    }

    public void setFolderPaths(List<String> list){
        this.folderPaths = list;
        notifyDataSetChanged();
    }
}
