/*
 * List adapter for the company edit menu, whose rows depend on the user's role level. The
 * constructor builds three fixed menus from string and drawable resources: founder (edit, manage),
 * manager (manage, exit) and vip (exit). It shows the founder menu first. loadMenuForRole swaps in
 * one of these lists. getView binds each MenuItem's icon and title into a recycled row, and
 * removeItem drops a row from the current items and redraws.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;

import java.util.ArrayList;

public class CompanyEditAdapter  extends BaseListAdapter<CompanyEditAdapter.MenuItem> {

    // menu type
    public static final short TYPE_EDIT = 0;
    public static final short TYPE_MANAGE = 1;
    public static final short TYPE_EXIT = 2;

    private LayoutInflater inflater = null;

    /**
     * Prebuilt menus, one per role; loadMenuForRole hands one of them to the base adapter as its
     * items.
     */
    ArrayList<MenuItem> founderMenu = new ArrayList<MenuItem>();
    ArrayList<MenuItem> managerMenu = new ArrayList<MenuItem>();
    ArrayList<MenuItem> vipMenu = new ArrayList<MenuItem>();

    public CompanyEditAdapter(){
            founderMenu.add(new MenuItem(R.drawable.ic_item_edit, YYConferenceApplication.context().getResources().getString(R.string.company_item_edit) , TYPE_EDIT));
            founderMenu.add(new MenuItem(R.drawable.ic_item_manage_meeting, YYConferenceApplication.context().getResources().getString(R.string.company_item_manage), TYPE_MANAGE));

            managerMenu.add(new MenuItem(R.drawable.ic_item_manage_meeting, YYConferenceApplication.context().getResources().getString(R.string.company_item_manage), TYPE_MANAGE));
            managerMenu.add(new MenuItem(R.drawable.ic_item_exit_company, YYConferenceApplication.context().getResources().getString(R.string.company_item_exit), TYPE_EXIT));

            vipMenu.add(new MenuItem(R.drawable.ic_item_exit_company, YYConferenceApplication.context().getResources().getString(R.string.company_item_exit), TYPE_EXIT));

        // The founder menu is shown until loadMenuForRole selects another.
        setItems(founderMenu);
        inflater = LayoutInflater.from(YYConferenceApplication.context());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when there is no view to recycle; the holder caches the two
        // child lookups so recycled rows skip findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_company_edit_item, parent ,false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MenuItem menuItem = getItem(position);
        // A null item leaves a recycled row showing its previous icon and title.
        if(menuItem != null){
            viewHolder.icon.setImageDrawable(YYConferenceApplication.context().getResources().getDrawable(menuItem.iconRes));
            viewHolder.titleText.setText(menuItem.title);
        }

        return convertView;
    }

    /**
     * The position indexes whichever menu list is currently set as items.
     */
    public void removeItem(int position){
                items.remove(position);
        notifyDataSetChanged();
    }

    private class ViewHolder{
                 public ImageView icon;
                 public TextView titleText;
        }


        /**
         * Role 255 selects founder, 200 manager and 100 vip. Any other value keeps the current
         * menu; for example, role 200 shows manage and exit.
         */
        public void loadMenuForRole(int role){
               if(role == 255){
                         setItems(founderMenu);
           }else if(role == 200){
                         setItems(managerMenu);
           }else if(role == 100){
                         setItems(vipMenu);
           }
       }

        /**
         * One menu row: a drawable resource id, the display title and one of the TYPE_ codes.
         */
        public class MenuItem{
                public int iconRes;
                  public String title;
                 public short type;

                 public MenuItem(int iconRes,String title, short type){
                   this.iconRes = iconRes;
                        this.title = title;
                         this.type = type;
                    }
            }
}
