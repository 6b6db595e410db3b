/*
 * Lets the user pick a file and returns its path to the caller as the activity result. The rows
 * come from the upload list that UploadManager hands out, and the adapter draws that list
 * directly. Directory scans queue matching files into newFiles and post a task per match to the
 * main-thread handler, which applies them later. Listener and helper objects hold a reference to
 * this activity and call back into its package-private methods (containsPath, scanFiles,
 * buildDirectoryEntries, removeMissingFiles, finishWithFile). The launching intent must carry an
 * "explorer_title" extra and a data URI. A RoomHttpSession listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.upload.UploadManager;
import com.yy.yyconference.utils.FileSizeUtils;
import com.yy.yyconference.utils.FileUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileExplorerActivity extends BaseConfActivity {
	FileExplorerActivity.FileAdapter adapter;
	ListView listView;
	TextView emptyView;
	PtrYYLogoHeaderFramelayout swipeContainer;
    /**
     * This is the list object that UploadManager.getUploadInfos() returns, not a list built here.
     * Each row is keyed by its "info" path string, which containsPath and removeMissingFiles
     * compare and check against the file system.
     */
    List<Map<String, Object>> fileItems = UploadManager.getInstance().getUploadInfos();
    /**
     * A staging list for scan results. Writers lock on the list itself before adding, so any
     * reader must take the same lock.
     */
    List<Map<String, Object>> newFiles = new ArrayList();
    String currentPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Bound to the thread that creates the activity. scanFiles posts adder tasks through it, and
     * onDestroy clears them.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on. The status and navigation bars are then
        // tinted with main_color so the content drawn behind them stays readable.
        if(android.os.Build.VERSION.SDK_INT>= 19){
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            com.readystatesoftware.systembartint.SystemBarTintManager mTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setNavigationBarTintColor(getResources().getColor(R.color.main_color));
        }
        this.setContentView(R.layout.activity_file_explorer);
        Intent intent = getIntent();
        // Requires both extras and a data URI on the intent. Without either, onCreate throws
        // before any view is set up.
        String title = intent.getExtras().getString("explorer_title");
        currentPath = intent.getData().getPath();
        this.setTitle(title);

        emptyView = (TextView) findViewById(R.id.textView);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new FileExplorerActivity.FileAdapter(FileExplorerActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        
        swipeContainer = (PtrYYLogoHeaderFramelayout) findViewById(R.id.swipe_container);
        swipeContainer.setPtrHandler(new FileExplorerRefreshListener(this));

        // An idle uploader triggers an automatic refresh 400 ms later. Otherwise the empty view
        // just follows the current size of the shared list.
        if(UploadManager.getInstance().isIdle()) {
            new Handler().postDelayed(new FileExplorerAutoRefresh(this), 400);
        } else if(fileItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        RoomHttpSession.getInstance().addRoomListener(httpCallback);
    }//end of onCreate


    /**
     * Runs in two passes: first collect the rows whose "info" path no longer exists, then remove
     * them. Removing inside the for-each over fileItems would throw
     * ConcurrentModificationException. The adapter is notified only when at least one row went;
     * for example, 3 rows with 1 deleted file gives 1 removal and 1 notify.
     */
    final void removeMissingFiles() {
        try {
            List<Map<String, Object>> removeItems = new ArrayList();
            for (Map<String, Object> item: fileItems) {
                File file = new File((String) item.get("info"));
                if(!file.exists()) {
                    removeItems.add(item);
                }
            } //end of for

            if(removeItems.size() > 0) {
                for (Map item: removeItems) {
                    // remove(Object) matches by Map equality, so it drops the first row with equal
                    // contents.
                    fileItems.remove(item);
                }//end of for
                adapter.notifyDataSetChanged();
            }//end of if

        }catch (Exception e) {

        }
    }


    /**
     * Caches a row's sub-views in the view tag so recycled rows skip findViewById.
     */
    public final class ViewHolder {
	    public ImageView icon;
	    public TextView titleView;
        public TextView infoView;
        public TextView sizeView;
    }

    public class FileAdapter extends BaseAdapter {  
    	 
        private LayoutInflater inflater;
 
        public FileAdapter(Context context) {  
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() { 
            return fileItems.size(); 
        }  

        @Override  
        public Object getItem(int index) { 
            return null;  
        }  

        @Override  
        public long getItemId(int index) {
            return 0;
        }  
          
        @Override  
        public View getView(int position, View view, ViewGroup parent) {
        	FileExplorerActivity.ViewHolder holder;
            // Inflates only when there is no recycled row; a recycled row brings its holder back
            // through getTag.
            if(view == null) {
                holder = new FileExplorerActivity.ViewHolder();
                view = inflater.inflate(R.layout.item_file_explorer, null);
  
                holder.icon = (ImageView)view.findViewById(R.id.img);
                holder.titleView = (TextView)view.findViewById(R.id.title);
                holder.infoView = (TextView)view.findViewById(R.id.info);
                holder.sizeView= (TextView)view.findViewById(R.id.size);

                view.setTag(holder);  
            } else {
                holder = (FileExplorerActivity.ViewHolder)view.getTag();
            }
            // Each row must carry an Integer "img" drawable id and String "title" and "size". A
            // row without "img" throws on unboxing. "info" is not shown.
            holder.icon.setBackgroundResource((Integer)fileItems.get(position).get("img"));
            holder.titleView.setText((String)fileItems.get(position).get("title"));
            holder.sizeView.setText((String)fileItems.get(position).get("size"));
            return view;
        }
    }


    @Override
    public void onDestroy() {
        if(handler != null) {
            // Drops queued adder tasks so none runs against the adapter after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        RoomHttpSession.getInstance().removeRoomListener(httpCallback);
    }

    /**
     * 返回按钮
     * @param view
     */
    public void onBack(View view){
           finish();
    }


    /**
     * A linear scan over the shared list comparing "info" strings exactly. A row whose "info" is
     * null throws NullPointerException.
     */
    final boolean containsPath(String path) {
        boolean exist = false;
        for(Map<String, Object> map: fileItems) {
            if(((String) map.get("info")).equals(path)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Walks the tree depth-first. listFiles returns null for a non-directory or unreadable path,
     * which ends that branch quietly. The returned value is the shared fileItems list, not the
     * rows found, which go to newFiles instead.
     */
    List<Map<String, Object>> scanFiles(String path) {
        File f = new File(path);
        File[] files = f.listFiles();
        if(files != null){
            for(int i = 0; i < files.length; i ++){
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", files[i].getName());
                map.put("info", files[i].getPath());
                if(files[i].isDirectory()){
                    // Each nested level posts its own matches; the recursive call's return value
                    // is not used.
                    scanFiles(files[i].getPath());
                } else {
                    String ext = FileUtils.getFileType(files[i].getPath());
                    // Only the first two FileUtils.FILE_TYPES entries are accepted, and these
                    // rows get the PPT icon.
                    if(ext.equals(FileUtils.FILE_TYPES[0][1]) || ext.equals(FileUtils.FILE_TYPES[1][1])) {
                        map.put("size", FileSizeUtils.getSizeText(files[i].getPath()));
                        map.put("img", R.drawable.ic_ppt_big);
                        // The add is locked on newFiles, and the adder task is posted afterwards
                        // so the row is already queued when it runs.
                        synchronized (newFiles) {
                            newFiles.add(map);
                            Logger2.debug("new item,path:" + files[i].getPath());
                        }
                        handler.post(new FileExplorerPendingAdder(this));
                    }
                }//end of else
            }//end of for
        }
        return fileItems;
    }

    /**
     * Lists one level of currentPath. A "../" row pointing at the parent comes first unless the
     * path is exactly "/sdcard". For example, "/sdcard/Download" with 2 entries yields 3 rows, the
     * first with info "/sdcard". Directories and files get separate icons, and every entry gets a
     * size text.
     */
    List<Map<String, Object>> buildDirectoryEntries() {
        List<Map<String, Object>> directItems = new ArrayList<Map<String, Object>>();
           File f = new File(currentPath);
           File[] files=f.listFiles();  
	          
	       // An exact string match, so "/sdcard/" or any other spelling of the storage root still
	       // gets a "../" row. At "/", getParent returns null and that row's info is null.
	       if(!currentPath.equals("/sdcard")){
               Map<String, Object> map = new HashMap<String, Object>();
               map.put("title", "../");
               map.put("info", f.getParent());
               map.put("img", R.drawable.ic_file_floder_type);
               directItems.add(map);
	       }
	          
           if(files != null){
               for(int i = 0; i < files.length; i ++){
                  Map<String, Object> map = new HashMap<String, Object>();
                  map.put("title", files[i].getName());
                  map.put("info", files[i].getPath());
                  map.put("size", FileSizeUtils.getSizeText(files[i].getPath()));
                  if(files[i].isDirectory()){
                      map.put("img", R.drawable.ic_file_floder_type);  
                  }else{
                      map.put("img", R.drawable.ic_file_doc_type);
                  }
                  directItems.add(map);
               }//end of for
           }//end of if
           return directItems;
    }

    /**
     * Returns RESULT_OK and closes only when the file exists and its size is above 0. A missing or
     * empty file shows a toast and keeps the picker open. An exception from the size check is only
     * printed.
     */
    final void finishWithFile(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("results", "Thanks Thanks");

        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);

        File file = new File(path);

        if (file.exists()) {
            try {
                if(FileSizeUtils.getFileSize(file) > 0) {
                    mIntent.setDataAndType(Uri.fromFile(new File(path)), "vnd.android.cursor.dir/lysesoft.andexplorer.file");
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    YYConferenceApplication.showToast("文件大小为0，不能上传");
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            YYConferenceApplication.showToast(R.string.file_not_exist);
        }
    } //end of finishWithFile


    /**
     * Built during field initialisation, so it captures this activity before onCreate runs.
     */
    private  AdapterView.OnItemClickListener itemClickListener =
            new FileExplorerItemClickListener(FileExplorerActivity.this);

    private RoomHttpSession.RoomListener httpCallback = new FileExplorerFinishCallback(this);
}
