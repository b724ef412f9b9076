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
public class HelpMenuAdapter extends BaseAdapter
{
   /**
    * The context is used to inflate cells and to load the fallback icon.
    */
   private Context  m_context;   // The context as provided in the constructor
   /**
    * This array is built once in the constructor; its order is the order on screen.
    */
   private HelpItem m_items[];   // The array of help items built in the constructor
   
   // ------------------------------------------------------------------------------------------------
   // HelpMenuAdapter
   // ------------------------------------------------------------------------------------------------
   /**
    * The constructor saves the context and initialises the array of items.<br>
    * 
    * @param context
    *          The context denotes the Activity for which the information is needed.
    */
   public HelpMenuAdapter(Context context)
   {
      // Icons and strings are resolved here, once, for the current configuration.
      this.m_context = context;
      // There are four menu entries. Each help text is carried in the HelpItem but is not drawn by
      // setValues.
      this.m_items = new HelpItem[]
      {
         new HelpItem(context.getResources().getDrawable(R.drawable.ic_menu_preferences) , context.getString(R.string.task_manager_options_menu_preferences), context.getString(R.string.task_manager_options_menu_preferences_help)),
         new HelpItem(context.getResources().getDrawable(R.drawable.ic_menu_help) , context.getString(R.string.task_manager_options_menu_help) , context.getString(R.string.task_manager_options_menu_help_help)),
         new HelpItem(context.getResources().getDrawable(R.drawable.ic_menu_info_details) , context.getString(R.string.task_manager_options_menu_info) , context.getString(R.string.task_manager_options_menu_info_help)),
         new HelpItem(context.getResources().getDrawable(R.drawable.ic_menu_home) , context.getString(R.string.task_manager_options_menu_exit) , context.getString(R.string.task_manager_options_menu_exit_help))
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
      // This is always four, the fixed length of the array built in the constructor.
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
      // The HelpItem is returned, so a click handler can read its help text.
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
      // All items share ID 0; only the position identifies an item.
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
      // Both paths go through setValues, which overwrites every field of the cell.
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
         // The new cell is populated before it is returned.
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
      
      // This adapter uses the same help_item layout and IDs as HelpMainAdapter.
      ImageView helpIcon = (ImageView) helpCell.findViewById(R.id.helpIcon);
      TextView helpLabel = (TextView) helpCell.findViewById(R.id.helpLabel);
      
      
      // A missing icon is replaced with the app icon so that recycled cells show no stale image.
      Drawable icon = helpItem.getHelpIcon();
      if (icon == null)
         icon = this.m_context.getResources().getDrawable(R.drawable.app_icon);
      // A null or empty label is shown as an empty string.
      String label = helpItem.getHelpLabel();
      if ( (label == null) || (label.length() == 0) )
         label = "";
      
      helpIcon.setImageDrawable(icon);
      helpLabel.setText(label);
   }
}
