package de.cyvatia.android.task.manager.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyvatia.android.core.data.ProcessAndService;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.db.TaskManagerColumns;

import java.util.Arrays;
import java.util.Locale;

/**
 * This is the adapter class for the list of processes and services.
 */
public class ProcessesAndServicesListAdapter extends BaseAdapter
{
   /**
    * The context is needed for inflating rows, loading resources and reaching the content resolver
    * in whichList.
    */
   private Context             m_context;                          // The context as provided in the constructor
   /**
    * This is the caller's array, sorted in place. getProcessesAndServices hands the same array
    * back, so an element's selection state read there matches what the rows display.
    */
   private ProcessAndService[] m_processesAndServices;             // The array of processes and services as provided in the constructor
   /**
    * This stays null until the first row is bound, because the theme's label colors are only known
    * from an inflated TextView.
    */
   private ColorStateList      m_defaultColors;                    // The default color as retrieved from the first label
   
   // ------------------------------------------------------------------------------------------------
   // ProcessesAndServicesListAdapter
   // ------------------------------------------------------------------------------------------------
   /**
    * The constructor saves the context and array of processes and services and sorts the array of
    * processes and services. The default color is set to <code>null</code>, as soon as we fetch it
    * with the first label we will have it.<br>
    * 
    * @param context
    *          The context denotes the Activity for which the information is needed.
    * @param processesAndServices
    *          The array of processes and services contains the processes and services.
    */
   public ProcessesAndServicesListAdapter(Context context, ProcessAndService[] processesAndServices)
   {
      this.m_context = context;
      this.m_processesAndServices = processesAndServices;
      this.m_defaultColors = null;
      // Sorting needs ProcessAndService to be Comparable and throws on null elements or a null
      // array.
      Arrays.sort(this.m_processesAndServices);
   }
   
   // ------------------------------------------------------------------------------------------------
   // getCount
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the number of processes and services, i.e. the size of the array of processes
    * and services.
    * 
    * @return The number of processes and services is returned.
    * 
    * @see android.widget.Adapter#getCount()
    */
   public int getCount()
   {
      // Every position passed to the other methods lies between 0 and length - 1.
      return this.m_processesAndServices.length;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getItem
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the information for the process or service at the given location of the list.
    * 
    * @param position
    *          The position of the information is provided.
    * 
    * @return The information of the process or service is returned.
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   public Object getItem(int position)
   {
      return this.m_processesAndServices[ position ];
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
      // All rows share ID 0, so item IDs cannot identify a row.
      return 0;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getView
   // ------------------------------------------------------------------------------------------------
   /**
    * This method returns the view for the given position. If a view already exists to be used for the
    * item field values get set otherwise a new view gets inflated from the
    * <code>processes_and_services_row.xml</code> layout file. Then the item field values are set too.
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
      // Recycled rows must be fully rewritten, including the label color and the list tag, because
      // both change between items.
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
         View processesAndServicesRow = inflater.inflate(R.layout.processes_and_services_row, null);
         this.setValues(position, processesAndServicesRow);
         convertView = processesAndServicesRow;
      }
      
      return convertView;
   }
   
   // ------------------------------------------------------------------------------------------------
   // getProcessesAndServices
   // ------------------------------------------------------------------------------------------------
   /**
    * This method does simply return the complete array of processes and services.<br>
    * 
    * @return An array containing all processes and services is returned.
    */
   public ProcessAndService[] getProcessesAndServices()
   {
      // The live array is returned, not a copy; changes made by the caller show up at the next
      // redraw.
      return this.m_processesAndServices;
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
    * @param processesAndServicesRow
    *          The process or service row view.
    *          
    * @see #whichList(ProcessAndService)
    * @see TaskManagerColumns
    */
   private void setValues(int position, View processesAndServicesRow)
   {
      // ------------------------------------------------------------------------------------------------
      // Get the process or service information and set the information on the screen.
      // ------------------------------------------------------------------------------------------------
      ProcessAndService processAndService = this.m_processesAndServices[ position ];
      
      // These five IDs must exist in processes_and_services_row, otherwise the matching setter
      // throws.
      ImageView processAndServiceIcon = (ImageView) processesAndServicesRow.findViewById(R.id.processAndServiceIcon);
      TextView processAndServiceLabel = (TextView) processesAndServicesRow.findViewById(R.id.processAndServiceLabel);
      TextView processAndServiceDetails = (TextView) processesAndServicesRow.findViewById(R.id.processAndServiceDetails);
      ImageView processAndServiceSystem = (ImageView) processesAndServicesRow.findViewById(R.id.processAndServiceSystem);
      TextView processAndServiceList = (TextView) processesAndServicesRow.findViewById(R.id.processAndServiceList);
      
      Drawable icon = processAndService.getProcessAndServiceIcon();
      if ( icon == null )
         icon = this.m_context.getResources().getDrawable(R.drawable.fileview_detailed);
      String label = processAndService.getProcessAndServiceLabel();
      if ( (label == null) || (label.length() == 0) )
         label = "";
      String details = processAndService.getProcessAndServiceDetails();
      if ( (details == null) || (details.length() == 0) )
         details = "";
      
      processAndServiceIcon.setImageDrawable(icon);
      processAndServiceLabel.setText(label);
      processAndServiceDetails.setText(details);
      
      // GONE removes the badge's space, unlike the INVISIBLE used in the application lists, so row
      // widths differ between system and non-system entries.
      processAndServiceSystem.setVisibility(ImageView.GONE);
      if ( processAndService.isSystem() )
         processAndServiceSystem.setVisibility(ImageView.VISIBLE);
      
      // This runs a content provider query for every bound row, on the thread that calls getView.
      String list = this.whichList(processAndService);
      // Only the stored values "ignore" and "stop" produce a tag. Any other value or a missing
      // entry clears the text, so a recycled row shows no stale tag.
      if ( (list != null) && (list.equals("ignore")) )
         processAndServiceList.setText(this.m_context.getText(R.string.ignore_list));
      else if ( (list != null) && (list.equals("stop")) )
         processAndServiceList.setText(this.m_context.getText(R.string.stop_list));
      else
         processAndServiceList.setText("");

      // The colors are captured before any row is turned yellow. Capturing them afterwards would
      // record yellow as the default and leave deselected rows yellow.
      if (this.m_defaultColors == null)
         this.m_defaultColors = processAndServiceLabel.getTextColors();
      
      // Both branches set a color, so a recycled row that was selected returns to the default
      // color.
      if (processAndService.isSelected())
         processAndServiceLabel.setTextColor(Color.YELLOW);
      else if (this.m_defaultColors != null)
         processAndServiceLabel.setTextColor(this.m_defaultColors);
   }
   
   // ------------------------------------------------------------------------------------------------
   // whichList
   // ------------------------------------------------------------------------------------------------
   /**
    * This method retrieves which list the process or service is in.
    * 
    * @param processAndService
    *          Information about the process or service.
    * 
    * @return For the information about the list the <code>packageList</code> is returned, or
    *         <code>null</code> if the package is in no list.
    *         
    * @see #setValues(int, View)
    * @see TaskManagerColumns
    */
   private String whichList(ProcessAndService processAndService)
   {
      Cursor cursor = null;

      try
      {
         // The query looks up a single column, packageList, for rows whose packageName equals this
         // item's package name.
         Uri uri = TaskManagerColumns.CONTENT_URI;
         String[] projection =
         {
            "packageList"
         };
         // The format only joins the column name with "=?", so the locale has no effect on the
         // result; the value is passed as a bound argument.
         String selection = String.format( Locale.PRC , "%s=?" , "packageName" );
         // String.valueOf turns a null package name into the text "null" rather than passing null
         // as the argument.
         String[] selectionArgs =
         {
            String.valueOf( processAndService.getPackageName() )
         };
         // If the resolver returns null, the method simply returns null.
         cursor = this.m_context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
   
         // Only the first matching row is read; any further matches are ignored.
         if ( (cursor != null) && (cursor.moveToFirst()) )
            return cursor.getString( cursor.getColumnIndex( "packageList" ) );
      }
      finally
      {
         // The cursor is closed on every path, including the early return and any exception thrown
         // by the query.
         if (cursor != null)
            cursor.close();
      }

      // A null result means the package is in no list, and the caller clears the tag text.
      return null;
   }
}
