package de.cyvatia.android.task.manager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyvatia.android.core.data.HelpItem;
import de.cyvatia.android.task.manager.R;

/**
 * This is the adapter class for the list of help items.
 */
public class HelpMainAdapter extends BaseAdapter
{
   /**
    * The context is used to inflate rows and to load the fallback icon.
    */
   private Context  m_context;   // The context as provided in the constructor
   /**
    * This array is fixed when the adapter is constructed; its order is the order of the help
    * entries on screen.
    */
   private HelpItem m_items[];   // The array of help items built in the constructor
   
   // ------------------------------------------------------------------------------------------------
   // HelpMainAdapter
   // ------------------------------------------------------------------------------------------------
   /**
    * The constructor saves the context and initialises the array of items.<br>
    * 
    * @param context
    *          The context denotes the Activity for which the information is needed.
    */
   public HelpMainAdapter(Context context)
   {
      // All icons and strings are resolved once here, so a later change of locale or resources is
      // not reflected until a new adapter is created.
      this.m_context = context;
      // Each entry pairs an icon, a label and a help text. Only the icon and the label are shown
      // by setValues; the help text is reachable through getItem.
      this.m_items = new HelpItem[]
      {
         new HelpItem(context.getResources().getDrawable(R.drawable.package_other) , context.getString(R.string.task_manager_task_manager_item_label_applications), context.getString(R.string.task_manager_task_manager_item_help_applications)),
         new HelpItem(context.getResources().getDrawable(R.drawable.fileview_detailed) , context.getString(R.string.task_manager_task_manager_item_label_processes_and_services) , context.getString(R.string.task_manager_task_manager_item_help_processes_and_services)),
         new HelpItem(context.getResources().getDrawable(R.drawable.fileview_multicolumn) , context.getString(R.string.task_manager_task_manager_item_label_tasks) , context.getString(R.string.task_manager_task_manager_item_help_tasks)),
         new HelpItem(context.getResources().getDrawable(R.drawable.trashcan_empty_alt) , context.getString(R.string.task_manager_task_manager_item_label_stop) , context.getString(R.string.task_manager_task_manager_item_help_stop)),
         new HelpItem(context.getResources().getDrawable(R.drawable.applications_system) , context.getString(R.string.task_manager_task_manager_item_label_configure) , context.getString(R.string.task_manager_task_manager_item_help_configure)),
         new HelpItem(context.getResources().getDrawable(R.drawable.application_vnd_ms_excel) , context.getString(R.string.task_manager_task_manager_item_label_ignore_list) , context.getString(R.string.task_manager_task_manager_item_help_ignore_list)),
         new HelpItem(context.getResources().getDrawable(R.drawable.application_vnd_ms_powerpoint) , context.getString(R.string.task_manager_task_manager_item_label_stop_list) , context.getString(R.string.task_manager_task_manager_item_help_stop_list)),
         new HelpItem(context.getResources().getDrawable(R.drawable.battery) , context.getString(R.string.task_manager_task_manager_item_label_battery) , context.getString(R.string.task_manager_task_manager_item_help_battery)),
         new HelpItem(context.getResources().getDrawable(R.drawable.media_flash) , context.getString(R.string.task_manager_task_manager_item_label_memory) , context.getString(R.string.task_manager_task_manager_item_help_memory)),
         new HelpItem(context.getResources().getDrawable(R.drawable.cpu) , context.getString(R.string.task_manager_task_manager_item_label_system) , context.getString(R.string.task_manager_task_manager_item_help_system))
      };
   }
   
   // ------------------------------------------------------------------------------------------------
   // getCount
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the number of items, i.e. the size of the array of items.
    * 
    * @return The number of items is returned.
    * 
    * @see android.widget.Adapter#getCount()
    */
   public int getCount()
   {
      // There are always ten entries, the fixed length of the array built in the constructor.
      return this.m_items.length;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getItem
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the information for the item at the given location of the list.
    * 
    * @param position
    *          The position of the information is provided.
    * 
    * @return The information of the item is returned.
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   public Object getItem(int position)
   {
      // The caller gets the HelpItem itself, which gives it access to the help text that the row
      // does not show.
      return this.m_items[ position ];
   }
   
   // ------------------------------------------------------------------------------------------------
   // getItemId
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the ID of the item, which is always <code>0</code>.
    * 
    * @param position
    *          The position of the information is provided.
    * 
    * @return The ID is returned.
    * 
    * @see android.widget.Adapter#getItemId(int)
    */
   public long getItemId(int position)
   {
      // Every item has ID 0, so callers must work by position.
      return 0;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getView
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the view for the given position. If a view already exists to be used for the
    * item field values get set otherwise a new view gets inflated from the <code>help_item.xml</code>
    * layout file. Then the item field values are set too.
    * 
    * @param position
    *          The position on which the layout resides (among other important information like which
    *          item with all its details) is provided.
    * @param convertView
    *          The old view to be updated. Should be the same type as returned by
    *          {@link #getItemViewType(int)}. If this is <code>null</code> a new should be inflated.
    * @param parent
    *          The parent that this view will eventually be attached to.
    * 
    * @return The already existing view will be returned or a newly inflated view will get returned.
    * 
    * @see android.widget.Adapter#getView(int, View, ViewGroup)
    */
   public View getView(int position, View convertView, ViewGroup parent)
   {
      // Recycled rows are refilled in full, because setValues overwrites both the icon and the
      // label.
      if ( convertView != null )
      {
         // ------------------------------------------------------------------------------------------------
         // Change the contents of an already inflated layout.
         // ------------------------------------------------------------------------------------------------
         this.setValues(position, convertView);
      }
      else
      {
         // ------------------------------------------------------------------------------------------------
         // Inflate the layout.
         // ------------------------------------------------------------------------------------------------
         LayoutInflater inflater = (LayoutInflater) this.m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         
         // ------------------------------------------------------------------------------------------------
         // Get a view which represents the row and then change the contents of the "inflated" layout.
         // ------------------------------------------------------------------------------------------------
         View helpCell = inflater.inflate(R.layout.help_item, null);
         // The row is filled before it is returned, matching the recycled-row path.
         this.setValues(position, helpCell);
         convertView = helpCell;
      }
      
      return convertView;
   }
   
   // ------------------------------------------------------------------------------------------------
   // setValues
   // ------------------------------------------------------------------------------------------------
   /**
    * This method is used for setting the item field values to show.
    * 
    * @param position
    *          The position on which the layout resides (among other important information like which
    *          item with all its details) is provided.
    * @param helpCell
    *          The cell view.
    */
   private void setValues(int position, View helpCell)
   {
      // ------------------------------------------------------------------------------------------------
      // Get the help item information and set the information on the screen.
      // ------------------------------------------------------------------------------------------------
      HelpItem helpItem = this.m_items[ position ];
      
      // These IDs must exist in help_item, which this adapter shares with HelpMenuAdapter.
      ImageView helpIcon = (ImageView) helpCell.findViewById(R.id.helpIcon);
      TextView helpLabel = (TextView) helpCell.findViewById(R.id.helpLabel);
      
      
      // A null icon falls back to the app's own icon so that a recycled cell never shows a stale
      // image.
      Drawable icon = helpItem.getHelpIcon();
      if (icon == null)
         icon = this.m_context.getResources().getDrawable(R.drawable.app_icon);
      // A null or empty label becomes an empty string, which also clears any text left in a
      // recycled cell.
      String label = helpItem.getHelpLabel();
      if ( (label == null) || (label.length() == 0) )
         label = "";
      
      helpIcon.setImageDrawable(icon);
      helpLabel.setText(label);
   }
}
